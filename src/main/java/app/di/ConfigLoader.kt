/*
 * Reads the SDK configuration from the app's packaged resources, trying three sources in order: a
 * properties file in assets, a JSON file in assets, and then a raw resource with the JSON file's
 * base name. The properties path also reads a separate server-keys JSON asset whose name is given
 * inside the properties file. Any failure, including a missing required key, is caught in
 * loadConfig and rethrown as InvalidConfigException carrying the original message.
 */
package app.di

import android.content.Context
import android.net.Uri
import com.belnevio.InMobileConfig
import com.belnevio.InMobileServerKeys
import com.belnevio.InvalidConfigException
import java.io.IOException
import java.util.Properties

internal object ConfigLoader {
    @Throws(InvalidConfigException::class, IOException::class)
    fun loadConfig(context: Context, serializer: JsonCodec): InMobileConfig {
        try {
            // A null listing counts as neither file being present.
            val assetList = context.assets.list("")

            // Try and load the properties file first
            if (assetList?.contains("inmobile.properties") == true) {
                // When the properties file exists, the JSON sources are never consulted, even if
                // they are also present.
                return context.loadFromProperties(serializer)
            }

            // Fall back to standard JSON Config file
            val inputStream = when {
                assetList?.contains("inmobile_config.json") == true -> {
                    context.assets.open("inmobile_config.json")
                }

                else -> {
                    context.contentResolver.openInputStream(Uri.parse("android.resource://${context.packageName}/raw/inmobile_config"))
                }
            }
            // If the stream is null, nothing is appended and the codec receives an empty string.
            val stringBuilder = StringBuilder().apply {
                // Lines are joined without separators, so the codec sees the whole file as one
                // line.
                inputStream?.use { stream ->
                    stream.bufferedReader().useLines { lines ->
                        lines.forEach { append(it) }
                    }
                }
            }
            return serializer.fromJson(stringBuilder.toString(), InMobileConfig::class.java)
        } catch (e: Exception) {
            // Every exception, including those from require below, ends up here and is rethrown as
            // the config exception.
            e.printStackTrace()
            throw InvalidConfigException("Error loading InMobile config: ${e.message}")
        }
    }

    @Throws(InvalidConfigException::class, IOException::class)
    private fun Context.loadFromProperties(serializer: JsonCodec): InMobileConfig {
        val props = Properties()
        this.assets.open("inmobile.properties").use { props.load(it) }

        // Every double quote is removed from the value, so "abc" and abc read the same.
        val regUrl = props.getProperty("registerUrl")?.replace("\"", "")
        val logUrl = props.getProperty("logUrl")?.replace("\"", "")
        val accountGuid = props.getProperty("accountGuid")?.replace("\"", "")
        val applicationId = props.getProperty("applicationId")?.replace("\"", "")
        val serverKeysFile = props.getProperty("serverKeysMessage")?.replace("\"", "")

        // applicationId is not checked and may be null; a failed require throws
        // IllegalArgumentException, which loadConfig wraps.
        require(!regUrl.isNullOrBlank()) { "registerUrl is null or empty" }
        require(!logUrl.isNullOrBlank()) { "logUrl is null or empty" }
        require(!accountGuid.isNullOrBlank()) { "accountGuid is null or empty" }
        require(!serverKeysFile.isNullOrBlank()) { "serverKeysMessage is null or empty" }

        // Read the entire server keys JSON file under 'assets'
        val bytes = assets.open(serverKeysFile).use { it.readBytes() }
        // An empty server-keys file is rejected here, before the codec tries to parse it.
        if (bytes.isEmpty()) {
            throw Exception("Failed to load serverKeysMessage")
        }
        val serverKeys = serializer.fromJson<InMobileServerKeys>(String(bytes, Charsets.UTF_8), InMobileServerKeys::class.java)

        // The config is built from the checked values, and appID may still be null.
        return InMobileConfig(
            accountID = accountGuid,
            serverKeys = serverKeys,
            appID = applicationId,
            registerURL = regUrl,
            logURL = logUrl
        )
    }
}
