/*
 * Holds an error type in a mutable field that can change after construction.
 */
package com.belnevio.sse.models

data class ErrorData(
    var type: String,
)
