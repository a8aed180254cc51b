/*
 * Sets up and tracks this device's registration with the server. initialize runs under a mutex: it
 * checks the signature on the server keys, reloads or regenerates the RSA key pair, opens and
 * migrates storage, starts background tasks, and then decides whether the stored registration
 * state survives. The device counts as registered only when both the registered flag and the
 * instruction-set flag are set. The ensure and check methods throw InMobileFailedException to stop
 * callers that run before initialization or registration. reset takes the same lock to cancel the
 * watcher, delete the keys and clear storage.
 */
package app.di

import com.belnevio.InMobileConfig
import com.belnevio.InMobileFailedException
import com.belnevio.InMobileServerKeys
import com.belnevio.InvalidParameterException
import com.belnevio.MMEConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DeviceRegistrar internal constructor(
    private val scope: CoroutineScope,
    private val crypto: CryptoStore,
    private val migrationManager: ConfigUpgrader,
    private val remoteConfigRepo: ServerConfig,
    private val resilientIdService: InstallIdProvider,
    private val stateStorage: ConfigStore,
    private val storage: EncryptedPrefs,
    private val disclosureService: DisclosureHolder
) : DeviceIdConfig {

    /**
     * Set only at the very end of a successful initialize and cleared by reset, so a failed
     * initialize leaves it false.
     */
    private var initialized = false
    /**
     * The storage watcher; each initialize replaces it and reset cancels it.
     */
    private var job: Job? = null
    private val mutex = Mutex()

    suspend fun reset() {
        // Takes the same lock as initialize, so a reset never interleaves with an initialization
        // in progress.
        mutex.withLock {
            job?.cancel()
            job = null
            crypto.deleteRsaKeyPair()
            storage.clearAll()
            initialized = false
        }
    }

    val isInitialized: Boolean
        get() = initialized

    /**
     * Throws the same exception when not initialized and when the stored init params are missing.
     */
    fun getConfig(): InMobileConfig =
        if (initialized)
            stateStorage.getInitParams()
                ?: throw InMobileFailedException("The device is not initialized")
        else
            throw InMobileFailedException("The device is not initialized")

    /**
     * Throws unless the device is initialized and registered, and also throws when the server
     * config holds no entitlement collection.
     */
    override fun isEntitled(entitlement: Entitlement): Boolean {
        ensureRegistered()
        return (remoteConfigRepo.entitlements
            ?: throw InMobileFailedException("Entitlement info could not be found"))
            .contains(entitlement.key())
    }

    suspend fun initialize(
        accountGuid: String? = null,
        keys: InMobileServerKeys? = null,
        appId: String? = null,
        secondaryId: String? = null,
        config: InMobileConfig? = null
    ) {
        mutex.withLock {
            // Explicit keys win over config.serverKeys, and a bad signature throws before any
            // storage or key state is touched.
            val serverKeys = keys ?: config?.serverKeys
                ?: throw InvalidParameterException("Invalid server keys")

            verifyServerKeys(serverKeys)

            // coroutineScope returns only after every child finishes, so initialized is set after
            // the watcher restart, biometric setup and ID refresh complete; an exception from a
            // child, such as refresh, cancels the rest and propagates.
            coroutineScope {
                // Regenerates the key material when it can't be loaded; true means it was replaced
                val keysReset = async {
                    // Any failure reading the public key is treated as unusable key material.
                    val loaded = runCatching { crypto.publicKey }
                    if (loaded.isFailure) {
                        crypto.deleteRsaKeyPair()
                        crypto.createRsaKeyPair()
                        true
                    } else {
                        false
                    }
                }

                // Storage is opened before migration and before the watcher starts on it.
                storage.open()

                migrationManager.migrate()

                launch {
                    job?.cancel()
                    job = StorageWatcher.start(scope, storage)
                }

                // Biometric problems are only logged and never fail initialization.
                launch {
                    val service = runCatching {
                        SdkEntry.koin.get<BiometricService>()
                    }
                    service.exceptionOrNull()?.let {
                        Logger.warn("BiometricService is not available: $it")
                    }
                    runCatching { service.getOrNull()?.initializeFingerprintList() }
                        .exceptionOrNull()?.let {
                            Logger.warn("Failed to initialize fingerprint list. Changes might not be detected on first collection.")
                            Logger.error(it)
                        }
                }

                launch {
                    resilientIdService.refresh()
                }

                // When config is supplied, accountGuid, appId and secondaryId are ignored.
                val initConfig = config ?: InMobileConfig(
                    accountGuid
                        ?: throw InvalidParameterException("AccountGUID is null or empty during initialize"),
                    serverKeys,
                    appId,
                    secondaryId
                )

                // A failed read counts as no stored config, which clears the registration flags
                // below.
                val storedConfig = runCatching { stateStorage.getInitParams() }.getOrNull()

                // secondaryId is not compared: if only it changes, sameAccount stays true, the
                // params are rewritten and the flags are kept.
                val sameAccount = storedConfig != null &&
                    initConfig.accountID == storedConfig.accountID &&
                    initConfig.appID == storedConfig.appID &&
                    initConfig.serverKeys.encryptionPubKey ==
                    storedConfig.serverKeys.encryptionPubKey &&
                    initConfig.serverKeys.signingPubKey ==
                    storedConfig.serverKeys.signingPubKey

                // A different account or different server keys invalidate the registration state
                if (!sameAccount) {
                    stateStorage.isRegistered = false
                    stateStorage.isInstructionSetReceived = false
                    stateStorage.setInitParams(initConfig)
                } else {
                    if (initConfig != storedConfig) {
                        stateStorage.setInitParams(initConfig)
                    }
                    // In the other branch the flags are cleared anyway, so the key-reset result
                    // matters only here.
                    if (keysReset.await()) {
                        stateStorage.isRegistered = false
                        stateStorage.isInstructionSetReceived = false
                    }
                }
            }

            initialized = true
        }
    }

    /**
     * Each padding scheme is tried with one message form: PSS over the keys plus a newline, then
     * PKCS#1 v1.5 over the bare concatenation; if both fail, the method throws.
     */
    private fun verifyServerKeys(keys: InMobileServerKeys) {
        val rsaKey = StringCodec.decodeBase64("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtWAU5R4madXmWy+9j0oUvJU6g0+2e3YZHAFOoYwj55g0j9f2FIbgdKWzSu/6re7NodctM+uuDV2WPp1s9t1Z+eJnvxU6Xv0mkM4wHbD78aqw+HHPQrw2JSbbQZcUzUgjwrBgca2cyEWnxuXeGt3SJDJJGvt6t5xWYApZLxH7x+Wf51LWHSaDME1I/aMKD+UbweN/ZH8QlO1dfXDaCzfB1ZPegpoIXV1NkrYBrA5tWsqVwaI725RMo7Lxy8Fb9T7nn8Hx76/SwysNVfMIQkDcBywWPPMfetuPZCeLiVgCClrpfyzz80cHVlK4UO+XPLmYgiTiRdoAPg2qj0IPKNvqrQIDAQAB")
        val signature = StringCodec.decodeBase64(keys.signature)
        // The signature may cover the keys with or without a trailing newline
        var valid = crypto.verifyPssSignature(
            rsaKey,
            (keys.signingPubKey + keys.encryptionPubKey + "\n").toByteArray(),
            signature
        )
        if (!valid) {
            valid = crypto.verifyPkcs1Signature(
                rsaKey,
                (keys.signingPubKey + keys.encryptionPubKey).toByteArray(),
                signature
            )
        }
        if (!valid) throw InMobileFailedException("Failed to verify the server keys")
    }

    fun ensureRegistered() {
        ensureInitialized()
        // Requires both flags; syncRegistration alone is not enough.
        if (!isRegistered) {
            throw InMobileFailedException("The device is not registered")
        }
    }

    /**
     * A null argument skips its check. entitlements needs every key present; anyEntitlements needs
     * at least one, and an empty anyEntitlements fails. Example: granted {A}, entitlements [A,B]
     * throws, while anyEntitlements [B,A] passes.
     */
    fun checkEntitlements(
        entitlements: Collection<Entitlement>? = null,
        anyEntitlements: Collection<Entitlement>? = null,
    ) {
        ensureRegistered()
        val entitled = remoteConfigRepo.entitlements
            ?: throw InMobileFailedException("Entitlement info could not be found")

        // An empty granted set fails even when both arguments are null.
        if (entitled.isEmpty())
            throw InMobileFailedException("InMobile or InAuthenticate entitlement missing")

        if (entitlements != null
            && !entitlements.all { entitled.contains(it.key()) }
        ) throw InMobileFailedException("InMobile or InAuthenticate entitlement missing")

        if (anyEntitlements != null
            && !(anyEntitlements.isNotEmpty() && anyEntitlements.any { entitled.contains(it.key()) })
        ) throw InMobileFailedException("InMobile or InAuthenticate entitlement missing")

    }

    fun ensureInitialized() {
        if (!isInitialized) {
            throw InMobileFailedException("The device is not initialized")
        }
    }

    fun markInstructionSetReceived() {
        stateStorage.isInstructionSetReceived = true
    }

    fun updateSigListTime() {
        // Stored as a millisecond string that isSigListStale reads back.
        storage.putPlainValue("sigListUpdatedTime", System.currentTimeMillis().toString())
    }

    val isRegistered: Boolean
        get() = stateStorage.isInstructionSetReceived && stateStorage.isRegistered


    fun syncRegistration() {
        // Sets only one of the two flags that isRegistered needs.
        stateStorage.isRegistered = true
    }

    fun isSigListStale(days: Int): Boolean {
        // The 24L forces Long arithmetic, so days=7 gives 604,800,000 ms with no Int overflow.
        val threshold = days * 24L * 60 * 60 * 1000
        // With no saved time, savedTime is 0, so the list counts as stale for any realistic
        // threshold.
        val savedTime = storage.getPlainString("sigListUpdatedTime")?.toLong() ?: 0L
        return System.currentTimeMillis() - savedTime > threshold
    }

    fun saveDisclosures(map: Map<MMEConstants.DISCLOSURES, Boolean>?) {
        disclosureService.setDisclosures(map)
    }

    /**
     * Throws through getConfig when not initialized, and writes only when equals reports that the
     * mutator changed something.
     */
    fun updateConfig(mutator: (InMobileConfig) -> InMobileConfig) {
        val current = getConfig()
        val updated = mutator(current)
        if (updated != current) {
            stateStorage.setInitParams(updated)
        }
    }


    companion object
}
