/*
 * Gson shape of server instructions: license entitlements, plus settings that hold disabled logs
 * and a replay-detection status and threshold time.
 */
package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

data class ServerInstructionSet(
    @SerializedName("license")
    var license: License,
    @SerializedName("settings")
    var settings: Settings
) {
    /**
     * Every parameter has a default, so License gets a no-argument constructor, and Gson leaves
     * entitlements an empty list when its key is absent.
     */
    data class License(
        @SerializedName("entitlements")
        var entitlements: List<String> = emptyList()
    )

    data class Settings(
        @SerializedName("disabled_logs")
        var disabledLogs: DisabledLogs? = null,
        @SerializedName("replay_detection")
        var replayDetection: ReplayDetection
    )

    data class ReplayDetection(
        @SerializedName("status")
        var status: String?,
        @SerializedName("threshold_time")
        var thresholdTime: Long
    )
}
