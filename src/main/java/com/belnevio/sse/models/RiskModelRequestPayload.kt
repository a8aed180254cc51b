/*
 * Risk-model request payload: a nullable type plus a list of integer models.
 */
package com.belnevio.sse.models

data class RiskModelRequestPayload(
    override var type: String?,

    val models: List<Int>
) : IAppObjectData
