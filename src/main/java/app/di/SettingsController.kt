/*
 * Turns the values read from inmobile.properties into an InMobileConfig, decoding
 * serverKeysMessage as UTF-8 JSON into InMobileServerKeys through the shared codec.
 */
package app.di

import com.belnevio.InMobileConfig
import com.belnevio.InMobileServerKeys

/**
 * Builds the InMobileConfig from the values read out of inmobile.properties.
 */
class SettingsController(private val json: JsonCodec) {
    /**
     * automaticUpdateInterval becomes sigListUpdateInterval, and accountGuid becomes the config's
     * accountID.
     */
    fun createConfig(
        accountGuid: String,
        registerUrl: String,
        logUrl: String,
        applicationId: String?,
        serverKeysMessage: ByteArray,
        mweb3: String?,
        automaticUpdateInterval: Int?
    ): InMobileConfig = InMobileConfig(
        accountID = accountGuid,
        serverKeys = json.fromJson(String(serverKeysMessage, Charsets.UTF_8), InMobileServerKeys::class.java),
        appID = applicationId,
        registerURL = registerUrl,
        logURL = logUrl,
        sigListUpdateInterval = automaticUpdateInterval
    )
}
