package com.belnevio.sse.models

/**
 * Represent the inputs and outputs of a model
 */
data class Io(
    val inputs: List<String>,
    val outputs: List<String>
)
