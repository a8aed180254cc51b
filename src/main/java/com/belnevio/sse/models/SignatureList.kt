/*
 * Wraps one SignatureData under the JSON key data.
 */
package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

data class SignatureList(
    @SerializedName("data")
    var data: SignatureData
)
