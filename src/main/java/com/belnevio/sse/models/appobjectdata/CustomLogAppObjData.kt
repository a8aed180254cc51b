/*
 * Custom log event for Gson; name defaults to CustomEvent, and occurredAt serializes as
 * occurred_at.
 */
package com.belnevio.sse.models.appobjectdata

import com.google.gson.annotations.SerializedName

data class CustomLogAppObjData(
    val name: String = "CustomEvent",
    @SerializedName("occurred_at")
    val occurredAt: String,
    val vars: Map<String, String>
)
