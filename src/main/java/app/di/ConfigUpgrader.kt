/*
 * Migrates stored SDK configuration from older storage layouts into the current form, run through
 * migrate(). migrate reads the schema number from greyBox, and migrateLegacy picks a path by that
 * number: the oldest layout is read from clearBox, and the next layout is read from a JSON object
 * in greyBox. Each path builds an InMobileConfig and hands it to stateDao. The new schema number
 * is written only after the migration step returns.
 */
package app.di

import com.belnevio.InMobileConfig
import com.belnevio.InMobileServerKeys
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Handles migration of InMobile configuration between SDK versions.
 *
 * Schema versions:
 * - 0 : Pre-10.8 — individual config values in KeyValueStore / GreyBox.
 * - 1 : 10.8     — init parameters stored as JSON in GreyBox.
 * - 2 : current  — [InMobileConfig] handed to the state store.
 */
internal class ConfigUpgrader(
    private val clearBox: KeyValueStore,
    private val greyBox: ColorboxStorage,
    private val stateDao: ConfigStore,
) {

    fun migrate() {
        var version: Int = 0
        val storedVersion: Int? = greyBox.getInt(IK_SCHEMA_VERSION)
        version = storedVersion ?: version
        // A missing stored number counts as 0, so a fresh or oldest install takes the legacy path;
        // a stored 2 skips migration. Errors from building the config are caught and logged inside
        // migrateLegacy, so the number is still updated after a failed upgrade.
        if (version != SCHEMA_VERSION) {
            migrateSchema(version)
            greyBox.setInt(IK_SCHEMA_VERSION, SCHEMA_VERSION)
        }
    }

    private fun migrateSchema(i: Int) {
        migrateLegacy(i)
    }

    private fun migrateLegacy(i: Int) {
        // Any value below 1, including negatives, takes the oldest path. A stored value above 2
        // matches neither branch and only has its number reset to 2.
        if (i < 1) {
            // Migrate from old pre-10.8 format (individual config values in KeyValueStore)
            val result: Result<InMobileConfig> = runCatching {
                // A missing account GUID or key set makes !! throw inside runCatching, which leads
                // to the log in onFailure rather than a crash.
                val accountGuid: String = clearBox.transform(AK_ACCOUNT_GUID)!!
                val serverKeys: InMobileServerKeys = clearBox.load(AK_KEYS, InMobileServerKeys.serializer())!!
                // The literal string "null" is dropped to a null applicationId when the config is
                // built below.
                val applicationId: String? = clearBox.transform(AK_APPLICATION_ID)
                InMobileConfig(
                    accountGuid,
                    serverKeys,
                    applicationId?.takeIf { it != "null" },
                    greyBox.transform("a_advertId"),
                )
            }
            result.onSuccess { cfg -> stateDao.setInitParams(cfg) }
            result.onFailure { e ->
                Logger.info("InMobileConfig could not be upgraded from pre-10.8 form")
                Logger.error(e)
            }

            // Handle legacy fields
            if (greyBox.contains(GK_REGISTERED_STATE)) {
                // getBoolean may return null; comparing with true treats that as not registered.
                if (greyBox.getBoolean(GK_REGISTERED_STATE) == true) {
                    greyBox.setBoolean(GK_REGISTERED_STATE_INTERNAL, true)
                    greyBox.setBoolean(GK_INSTRUCTION_SET_RECEIVED, true)
                }
                // The old flag is removed whether it was true or false, so this block runs only
                // once.
                greyBox.remove(GK_REGISTERED_STATE)
            }

            // Clean up old keys
            clearBox.remove(AK_APPLICATION_ID)
            // The cleanup runs even when the config could not be built, so a failed upgrade of
            // this form cannot be retried later.
            clearBox.remove(AK_ACCOUNT_GUID)
            clearBox.remove(AK_KEYS)
            greyBox.remove("a_advertId")
            clearBox.remove("a_publicSDKToServerKey")
            clearBox.remove("a_publicVerificationKey")
        } else if (i == 1) {
            // Migrate from the 10.8 format (init parameters stored as JSON in GreyBox)
            val result: Result<InMobileConfig> = runCatching {
                // A missing JSON object raises an error that is logged through onFailure.
                val initParams: JsonObject = greyBox.load("s_initParams", JsonObject.serializer())
                    ?: error("No previous config found")
                val accountGuid: String = initParams["accountGuid"]!!.jsonPrimitive.content
                val json: Json = Json.Default
                // Each key is stored as a JSON array of byte values; it is decoded to bytes and
                // then re-encoded as a Base64 string.
                val encryptionKey: String = Base64Codec.encode(
                    json.decodeFromJsonElement(ByteArraySerializer(), initParams["serverEncryptionPubKey"]!!)
                )
                val signingKey: String = Base64Codec.encode(
                    json.decodeFromJsonElement(ByteArraySerializer(), initParams["serverSigningPubKey"]!!)
                )
                // Only the two key strings come from the stored JSON; the algorithm and other
                // fields are fixed literals.
                val serverKeys = InMobileServerKeys(encryptionKey, "RSA", "dummy", "RSA-PSS-SHA256", signingKey, "RSA")
                val applicationId: String? =
                    initParams["applicationId"]?.jsonPrimitive?.content?.takeIf { it != "null" }
                val advertisingId: String? = initParams["advertisingId"]?.jsonPrimitive?.content
                InMobileConfig(
                    accountGuid,
                    serverKeys,
                    applicationId,
                    advertisingId,
                )
            }
            result.onSuccess { cfg -> stateDao.setInitParams(cfg) }
            result.onFailure { e ->
                Logger.info("InMobileConfig could not be upgraded from 10.8 form")
                Logger.error(e)
            }
        }
    }

    companion object {

        /**
         * The value written after any migration, and the only stored value that skips migration.
         */
        private const val SCHEMA_VERSION = 2

        // --- Schema version key ---
        private const val IK_SCHEMA_VERSION = "i_schema"

        // --- GreyBox registration keys ---
        private const val GK_REGISTERED_STATE = "a_registeredState"
        private const val GK_REGISTERED_STATE_INTERNAL = "b_registeredState"
        private const val GK_INSTRUCTION_SET_RECEIVED = "b_instructionSetReceived"

        // --- Legacy (pre-10.8) KeyValueStore keys ---
        private const val AK_APPLICATION_ID = "L0D4^32"
        private const val AK_ACCOUNT_GUID = "K9M4b(q"
        private const val AK_KEYS = "Q@843cU"
    }
}
