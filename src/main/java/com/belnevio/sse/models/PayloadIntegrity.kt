/*
 * Gson-mapped payload signature; when built in Kotlin without them, the code defaults to "N/A" and
 * type to "signature".
 */
package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

data class PayloadIntegrity(
    @SerializedName("signature")
    var signature: String,

    @SerializedName("messageAuthenticationCode")
    val messageAuthenticationCode: String = "N/A",

    @SerializedName("type")
    var type: String = "signature"
)
