/*
 * Holds a list of strings read from a disabled_logs JSON field, bound through Gson's
 * SerializedName annotation.
 */
package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

data class DisabledLogs(

    @SerializedName("disabled_logs") val disabledLogs: List<String> = emptyList()
)
