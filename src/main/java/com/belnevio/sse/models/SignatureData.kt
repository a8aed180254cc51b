/*
 * A typed, versioned signature set whose entries stay as raw Gson JSON elements.
 */
package com.belnevio.sse.models

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class SignatureData(
    @SerializedName("type")
    var type: String,
    @SerializedName("version")
    var version: String,
    @SerializedName("entry")
    var entry: List<JsonElement> = emptyList()
)
