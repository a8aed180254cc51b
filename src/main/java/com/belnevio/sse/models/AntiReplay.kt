/*
 * Pairs a message identifier with a Long timestamp; neither field has a default.
 */
package com.belnevio.sse.models

data class AntiReplay(
    val messageId: String,
    val messageTs: Long,
)
