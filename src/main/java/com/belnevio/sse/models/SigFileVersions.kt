/*
 * Gson shape of the latest root, malware and log-config version strings, any of which may be null.
 */
package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

data class SigFileVersions(
    @SerializedName("latest_root_version")
    var latestRootVersion: String?,
    @SerializedName("latest_malware_version")
    var latestMalwareVersion: String?,
    @SerializedName("latest_log_config_version")
    var latestLogConfigVersion: String?
)
