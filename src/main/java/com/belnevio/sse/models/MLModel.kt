package com.belnevio.sse.models

/**
 * Represent model information.
 *
 * @property model_id Id of the model
 * @property name Name of the model
 * @property enabled Boolean if the model is enabled
 * @property model_data Data of the model
 * @property model_version Version of the model
 * @property io Input and output information
 */
data class MLModel(
        val model_id: Int,
        val name: String,
        val enabled: Boolean,
        val model_data: String?,
        val model_version: String,
        val io: Io
)
