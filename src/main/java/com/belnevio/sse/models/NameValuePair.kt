/*
 * Gson-mapped pair whose value is optional and defaults to null.
 */
package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

data class NameValuePair(
    @SerializedName("name")
    var name: String,
    @SerializedName("value")
    var value: String? = null
)
