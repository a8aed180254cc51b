/*
 * Reads a fixed list of Settings.Global keys, the default input method, the screen-off timeout and
 * an unknown-sources flag into one JSON object inside a one-element array. Values are kept as the
 * strings the content resolver returns, so an unset key shows up as a JSON null rather than being
 * dropped.
 */
package app.di

import android.content.Context
import android.provider.Settings
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.put

/** System settings that tell of a developer's or a tampered device, read as they are stored. */
class SystemSettingsCollector(private val context: Context) :
    AbstractSoleIdSource<JsonArray>(DataFields.LogFields.systemSettingsLogs) {

    override suspend fun fetch(): JsonArray {
        val resolver = context.contentResolver
        return buildJsonArray {
            addJsonObject {
                // Each global key is used verbatim as its own JSON field name, so adding a key to
                // GLOBAL_SETTINGS adds a field with no other change.
                GLOBAL_SETTINGS.forEach { put(it, Settings.Global.getString(resolver, it)) }
                put(Settings.Secure.DEFAULT_INPUT_METHOD, Settings.Secure.getString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD))
                put(Settings.System.SCREEN_OFF_TIMEOUT, Settings.System.getString(resolver, Settings.System.SCREEN_OFF_TIMEOUT))
                // Turned into the string true or false, so every field of this object is a string
                // or null.
                put("unknown_sources_enabled", NetworkUtils.isUnknownSourcesEnabled(context).toString())
            }
        }
    }

    private companion object {
        val GLOBAL_SETTINGS = listOf(
            Settings.Global.ADB_ENABLED,
            Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
            Settings.Global.AIRPLANE_MODE_ON,
            Settings.Global.AUTO_TIME,
            Settings.Global.AUTO_TIME_ZONE,
            Settings.Global.STAY_ON_WHILE_PLUGGED_IN,
            Settings.Global.HTTP_PROXY,
        )
    }
}
