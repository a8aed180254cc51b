/*
 * Gson-mapped envelope holding a string encrypted body with its header and integrity parts.
 */
package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so Kotlin callers must supply all three.
 */
data class Payload (    @SerializedName("encryptedBody")
                        var encryptedBody: String,
                        @SerializedName("header")
                        var header: PayloadHeader,
                        @SerializedName("integrity")
                        var integrity: PayloadIntegrity
)
