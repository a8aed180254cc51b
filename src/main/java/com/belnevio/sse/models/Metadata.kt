/*
 * Gson-mapped record of the app id, protection status, emulator score and name, version, and
 * device identifier and info pairs, plus optional session, disabled-log, excludable and API
 * statistics entries.
 */
package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

/**
 * The generated equals and hashCode compare the two arrays by reference, not by content.
 */
data class Metadata(
    @SerializedName("appID")
    var appID: String?,
    @SerializedName("protectionStatus")
    var protectionStatus: String?,
    @SerializedName("emulatorScore")
    var emulatorScore: Int?,
    @SerializedName("emulatorName")
    var emulatorName: String?,
    @SerializedName("version")
    var version: String,
    @SerializedName("deviceIds")
    var deviceIds: Array<NameValuePair>,
    @SerializedName("deviceInfo")
    var deviceInfo: Array<NameValuePair>,
    @SerializedName("sessionId")
    var sessionId: String? = null,
    @SerializedName("disabledLogs")
    var disabledLogs: DisabledLogs? = null,
    @SerializedName("excludables")
    var excludables: List<String>? = null,
    @SerializedName("apiStats")
    var apiStats: List<NameValuePair>? = null
)
