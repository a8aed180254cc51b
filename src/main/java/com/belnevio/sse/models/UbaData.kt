/*
 * Keeps the data member as an unparsed Gson JsonElement.
 */
package com.belnevio.sse.models

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class UbaData(
    @SerializedName("data")
    var data: JsonElement
)
