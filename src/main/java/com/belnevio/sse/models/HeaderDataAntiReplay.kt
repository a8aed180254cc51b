/*
 * Carries a message ID and time as strings; the messageId-history value defaults to "N/A" when
 * omitted from a Kotlin constructor call.
 */
package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

data class HeaderDataAntiReplay(
    @SerializedName("messageId")
    val messageId: String,
    @SerializedName("time")
    val time: String,
    @SerializedName("messageId-history")
    val messageIdhistory: String = "N/A",
)
