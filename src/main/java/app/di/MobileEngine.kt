/*
 * Exposes the SDK's public operations in three calling styles: suspend functions that return
 * through ApiWrapper.runSuspend, callback functions started through ApiWrapper.launchWithCallback,
 * and plain functions or a property that return through ApiWrapper.awaitApiCall. Each style
 * carries its own API code and log tag. Each one funnels into a private suspend body, which either
 * calls SdkCoordinator or DeviceRegistrar directly or runs an action object inside a fresh
 * coroutineScope. setup or suspendSetup has to run first, because it initializes SdkEntry and the
 * Koin container that instance is looked up from, then loads the config and initializes the
 * DeviceRegistrar. The nested CoordinatorWrapper builds request bytes and parses responses, and
 * the engine's own network calls chain the two steps: build with it, upload through
 * MultipartUploader, and hand the response back to it.
 */
package app.di

import android.content.Context
import android.os.Build
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.belnevio.InMobileCallback
import com.belnevio.InMobileConfig
import com.belnevio.InMobileFailedException
import com.belnevio.InvalidParameterException
import com.belnevio.MLScoringLog
import com.belnevio.MMEConstants
import com.belnevio.MMEConstants.MLEventType
import com.belnevio.MMENetworking
import com.belnevio.MalwareLog
import com.belnevio.RootLog
import kotlinx.coroutines.coroutineScope
import java.io.File

/**
 * Facade for the InMobile API; every call is run through [ApiWrapper] with its API code and log tag.
 */
class MobileEngine(
    internal val apiCore: SdkCoordinator,
    internal val network: MultipartUploader,
    private val networking: MMENetworking,
    internal val payloads: CoordinatorWrapper,
    internal val stateManager: DeviceRegistrar
) {

    companion object EngineFactory {
        /**
         * Default lazy is synchronized, so concurrent first accesses share one lookup, and once a
         * lookup succeeds that MobileEngine is returned on every later access.
         */
        val instance: MobileEngine by lazy<MobileEngine> {
            // Looked up from the dependency container; fails when setup() has not been called yet.
            // If the lookup throws, lazy caches nothing, so a later access retries once setup()
            // has been called.
            runCatching {
                SdkEntry.koin.get<MobileEngine>()
            }.getOrElse {
                Logger.info("Failed to locate an instance of InMobileImpl")
                Logger.error(it)
                throw InMobileFailedException("InMobile.setup() needs to be called before using InMobile.")
            }
        }

        @JvmOverloads
        fun setup(
            context: Context,
            baseUrl: String? = null,
            cfg: InMobileConfig? = null,
            callback: InMobileCallback<String>
        ) {
            // Runs on the calling thread before the wrapped call is launched, so an exception
            // from it reaches the caller directly instead of the callback.
            SdkEntry.init(context)
            // The string runSetup returns, such as "Setup complete for accountID X", is the result
            // given to ApiWrapper for the callback. baseUrl travels on as runSetup's accountId
            // parameter.
            ApiWrapper.launchWithCallback("9004", "InMobile:setup:", callback) {
                configureAccount(context, baseUrl, cfg)
            }
        }

        suspend fun suspendSetup(
            context: Context,
            baseUrl: String? = null,
            cfg: InMobileConfig? = null
        ): String = ApiWrapper.runSuspend("9003", "InMobile:suspendSetup:") {
            // Unlike setup, SdkEntry.init runs here only inside the wrapped call, as the first
            // step of runSetup.
            initialize(context, cfg, baseUrl)
        }

        private suspend fun initialize(
            context: Context,
            cfg: InMobileConfig?,
            baseUrl: String?
        ): String = runSetup(context, baseUrl, cfg)

        // The config may be null here, in which case setup falls back to ConfigLoader.
        private suspend fun configureAccount(
            context: Context,
            baseUrl: String?,
            cfg: InMobileConfig?
        ): String = runSetup(context, baseUrl, cfg)

        /**
         * accountId holds whatever setup or suspendSetup received as baseUrl, and it reaches the
         * registrar as accountGuid. The returned message takes its ID from the config instead, so
         * the two values can differ.
         */
        private suspend fun runSetup(context: Context, accountId: String?, injectedConfig: InMobileConfig?): String {
            SdkEntry.init(context)

            // Setup stops here if either file exists. The check runs after SdkEntry.init but
            // before any config is loaded or the registrar is initialized.
            val fridaSocket1 = File("/data/local/tmp/frida-server")
            val fridaSocket2 = File("/data/local/tmp/re.frida.server")

            if (fridaSocket1.exists() || fridaSocket2.exists()) {
                throw InMobileFailedException("Initialize failed, device is compromised")
            }

            // Resolve the JsonCodec and DeviceRegistrar from Koin
            val koin = SdkEntry.koin
            // An injected config takes precedence. Only a null one makes ConfigLoader read the
            // config, decoding it with the JsonCodec from the same Koin container.
            val conf = injectedConfig ?: ConfigLoader.loadConfig(context, koin.get<JsonCodec>())
            val registrar = koin.get<DeviceRegistrar>()
            // Runs only once a config is in hand, so a failing ConfigLoader leaves the registrar
            // uninitialized.
            registrar.initialize(accountGuid = accountId, config = conf)

            return "Setup complete for accountID ${conf.accountID}"
        }
    }

    suspend fun suspendLocalModelState(event: MLEventType): MLScoringLog? =
        ApiWrapper.runSuspend("9015", "InMobile:suspendLocalModelState:") {
            localModelState(event)
        }

    fun localModelState(event: MLEventType, callback: InMobileCallback<MLScoringLog?>) {
        ApiWrapper.launchWithCallback("9016", "InMobile:localModelState:", callback) {
            // Inside the lambda, the one-argument call resolves to the private suspend overload,
            // not to this public function, so there is no recursion. The same holds for the other
            // callback wrappers below.
            localModelState(event)
        }
    }

    private suspend fun localModelState(event: MLEventType): MLScoringLog? = apiCore.getMlScoringLog(event)

    fun biometricsAuthenticate(
        activity: FragmentActivity,
        info: BiometricPrompt.PromptInfo,
        cb: BiometricPrompt.AuthenticationCallback
    ) {
        // The wrapped call returns nothing useful and the result is discarded. The outcome can
        // reach the caller only through cb, which is passed to SdkCoordinator unchanged.
        ApiWrapper.awaitApiCall("9018", "InMobile:biometricsAuthenticate:") {
            biometricsAuthenticateSuspend(activity, info, cb)
        }
    }

    private suspend fun biometricsAuthenticateSuspend(
        activity: FragmentActivity,
        promptInfo: BiometricPrompt.PromptInfo,
        callback: BiometricPrompt.AuthenticationCallback
    ) {
        // The API check comes before any SdkCoordinator call, so below API 23 nothing is started
        // and the exception is raised inside the wrapped call.
        if (Build.VERSION.SDK_INT < 23) throw InMobileFailedException("Biometrics features are only available on API 23+.")
        apiCore.authenticateBiometric(activity, promptInfo, callback)
    }

    fun isBiometricsEnrolled(): Boolean =
        ApiWrapper.awaitApiCall("9017", "InMobile:isBiometricsEnrolled:") {
            isBiometricsEnrolledSuspend()
        } as Boolean

    private suspend fun isBiometricsEnrolledSuspend(): Boolean = apiCore.isBiometricAvailable()

    /**
     * Computed on each read: every access goes through awaitApiCall and asks stateManager again,
     * and nothing is cached here.
     */
    val isRegistered: Boolean
        get() = ApiWrapper.awaitApiCall("9009", "InMobile:isRegistered:") {
            isRegisteredSuspend()
        } as Boolean

    private suspend fun isRegisteredSuspend(): Boolean = stateManager.isRegistered

    /**
     * status only affects filtering. For example, lists [MW_SIG, ROOT_SIG] with a null status and
     * equal local and remote MW_SIG versions reach listMetaData as {ROOT_SIG}.
     */
    suspend fun collectListMetaData(lists: Collection<String>, status: Int? = null): Map<String, Any> =
        ApiWrapper.runSuspend("7005", "InMobile:listUpdate:") {
            listMetaData(filterSignatures(lists, status))
        }

    private suspend fun listMetaData(lists: Set<String>): Map<String, Any> {
        // This also covers the case where filterSignatures dropped every list as current: no
        // upload and no version lookup happen, so up-to-date lists get no entry in the result.
        if (lists.isEmpty()) return emptyMap()

        // A copy is needed because MW_SIG is removed from it, while the result loop below must
        // still walk every key in lists.
        val targetSigs = lists.toMutableSet()
        // Checked before any request is built, so a missing log URL fails before any upload.
        val logUrl = stateManager.getConfig().logURL ?: throw InvalidParameterException("No log URL provided during setup.")

        // Run the signature requests in their own coroutine scope
        coroutineScope {
            // Captured before MW_SIG is removed, and all three keys must be present. For example,
            // {MW_SIG, ROOT_SIG} still uploads twice but never updates the sig-list time.
            val hasDynamicSigs = targetSigs.containsAll(listOf("MW_SIG", "ROOT_SIG", "LOG_CONFIG"))

            // MW_SIG gets its own list request and the rest share one set request. For MW_SIG,
            // ROOT_SIG and LOG_CONFIG that means two uploads followed by updateSigListTime.
            if (targetSigs.contains("MW_SIG")) {
                // A request for MW_SIG alone makes listRequest take its MW_SIG-only branch.
                val payload = payloads.suspendListRequest(listOf("MW_SIG"))
                val rawJsonBytes = network.upload(logUrl, payload)
                payloads.suspendHandlePayload(rawJsonBytes)
                targetSigs.remove("MW_SIG")
            }

            if (targetSigs.isNotEmpty()) {
                // targetSigs no longer holds MW_SIG at this point, so listRequest always takes its
                // batch branch here.
                val payload = payloads.suspendListRequest(targetSigs)
                val rawJsonBytes = network.upload(logUrl, payload)
                payloads.suspendHandlePayload(rawJsonBytes)
            }

            if (hasDynamicSigs) stateManager.updateSigListTime()
        }

        val resultMap = mutableMapOf<String, String>()
        // Keys whose lookup throws or yields null are dropped, so the map can be smaller than the
        // input.
        lists.forEach { sig ->
            runCatching { listVersion(sig) }.getOrNull()?.let {
                resultMap[sig] = it
            }
        }
        return resultMap
    }

    /**
     * Returns whatever SdkCoordinator.getSigfile gives for the key. filterSignatures also calls it
     * with REMOTE_-prefixed keys to get the value it compares the local one against.
     */
    fun listVersion(listType: String): String? =
        ApiWrapper.awaitApiCall("9010", "InMobile:listVersion:") {
            listVersionSuspend(listType)
        }

    private suspend fun listVersionSuspend(listType: String): String? = apiCore.getSigfile(listType)

    suspend fun suspendMalwareDetectionState(): MalwareLog =
        ApiWrapper.runSuspend("9013", "InMobile:suspendMalwareDetectionState:") {
            malwareDetectionState()
        }

    private suspend fun malwareDetectionState(): MalwareLog = apiCore.fetchMalwareLog()

    fun malwareDetectionState(callback: InMobileCallback<MalwareLog>) {
        ApiWrapper.launchWithCallback("9014", "InMobile:malwareDetectionState:", callback) {
            // Resolves to the private no-argument overload, so the callback receives the same
            // MalwareLog that suspendMalwareDetectionState returns.
            malwareDetectionState()
        }
    }

    suspend fun suspendRegister(
        metaData: Map<String, String>? = null,
        queue: Boolean = false,
        registrationId: String? = null
    ): Map<String, Any> = ApiWrapper.runSuspend("9005", "InMobile:suspendRegister:") {
        suspendRegisterSuspend(metaData, queue, registrationId)
    }

    private suspend fun suspendRegisterSuspend(
        metaData: Map<String, String>?,
        queue: Boolean,
        registrationId: String?
    ): Map<String, Any> = coroutineScope { RegisterAction(this@MobileEngine, metaData, queue, registrationId).runWith(this) }

    @JvmOverloads
    fun register(metaData: Map<String, String>? = null, callback: InMobileCallback<Map<String, Any>>) {
        ApiWrapper.launchWithCallback("9006", "InMobile:register:", callback) {
            // The callback form always sends queue = false and no registrationId. Only
            // suspendRegister can set them.
            suspendRegisterSuspend(metaData, false, null)
        }
    }

    suspend fun suspendRootDetectionState(detailed: Boolean = false): RootLog =
        ApiWrapper.runSuspend("9011", "InMobile:suspendRootDetectionState:") {
            rootDetectionState(detailed)
        }

    /**
     * Runs ToggleLambda in a child scope, so any coroutines it starts finish before the RootLog is
     * returned.
     */
    private suspend fun rootDetectionState(detailed: Boolean): RootLog =
        coroutineScope { ToggleLambda(this@MobileEngine, detailed).runSuspend(this) }

    @JvmOverloads
    fun rootDetectionState(detailed: Boolean = false, callback: InMobileCallback<RootLog>) {
        ApiWrapper.launchWithCallback("9012", "InMobile:rootDetectionState:", callback) {
            rootDetectionState(detailed)
        }
    }

    @JvmOverloads
    fun sendDeviceData(
        lists: List<MMEConstants.Logs>? = null,
        metaData: Map<String, String>? = null,
        msisdn: String? = null,
        disc: Map<MMEConstants.DISCLOSURES, Boolean>? = null,
        event: MLEventType? = null,
        callback: InMobileCallback<Map<String, Any>>
    ) {
        ApiWrapper.launchWithCallback("9008", "InMobile:sendDeviceData:", callback) {
            // sendDeviceData and collectDeviceData share this body. Only the API code, the tag and
            // how the result is delivered differ.
            collectDeviceDataBody(lists, metaData, msisdn, disc, event)
        }
    }

    suspend fun suspendUnregister() {
        ApiWrapper.runSuspend("9029", "InMobile:unregister:") {
            suspendUnregisterSuspend()
        }
    }

    private suspend fun suspendUnregisterSuspend() {
        // Both building the payload and uploading it sit inside runCatching, so any failure there,
        // including one from getConfig, is logged and swallowed. A null registerURL skips the
        // server call without logging anything.
        runCatching {
            val config = stateManager.getConfig()
            if (config.registerURL != null) {
                val data = payloads.suspendUnregistration()
                // The response bytes from this upload are not passed to handlePayload.
                network.upload(config.registerURL, data)
            }
        }.onFailure {
            Logger.info("Unregistration with the server failed. Cleanup will proceed anyway.")
            Logger.error(it)
        }
        // Runs whether or not the server call succeeded or was skipped.
        apiCore.checkDeviceState()
    }

    fun unregister(callback: InMobileCallback<Unit>) {
        ApiWrapper.launchWithCallback("9030", "InMobile:unregister:", callback) {
            unregisterSuspend()
        }
    }

    private suspend fun unregisterSuspend() = coroutineScope { SensorCollectLambda(this@MobileEngine).collect(this) }

    suspend fun collectDeviceData(
        lists: Collection<MMEConstants.Logs>? = null,
        metaData: Map<String, String>? = null,
        msisdn: String? = null,
        disc: Map<MMEConstants.DISCLOSURES, Boolean>? = null,
        event: MLEventType? = null
    ): Map<String, Any> = ApiWrapper.runSuspend("9007", "InMobile:suspendSendDeviceData:") {
        collectDeviceDataBody(lists, metaData, msisdn, disc, event)
    }

    private suspend fun collectDeviceDataBody(
        lists: Collection<MMEConstants.Logs>?,
        metaData: Map<String, String>?,
        msisdn: String?,
        disc: Map<MMEConstants.DISCLOSURES, Boolean>?,
        event: MLEventType?
    ): Map<String, Any> {
        // The payload is built first (SdkCoordinator.sendLogs, which checks the entitlements), then
        // uploaded to the log URL of the setup.
        val payload = payloads.suspendLogs(lists, metaData, msisdn, disc, false, event)
        // Unlike listMetaData, the log URL is checked only after suspendLogs has built the
        // payload, so a missing URL fails after that work is done.
        val url = stateManager.getConfig().logURL ?: throw InvalidParameterException("No log URL provided during setup.")
        // The upload response goes straight to handlePayload, and its map becomes the result.
        return payloads.suspendHandlePayload(network.upload(url, payload))
    }

    // Drops signature lists whose local version already equals the remote one,
    // unless the given status asks for a full refresh.
    private fun filterSignatures(lists: Collection<String>, status: Int? = null): Set<String> {
        val set = lists.toMutableSet()
        // Only a positive status is passed to isSigListStale. A null, zero or negative status
        // always filters, and a true result keeps every requested list.
        if (status == null || status <= 0 || !stateManager.isSigListStale(status)) {
            // Example: a local MW_SIG of "7" and a REMOTE_MW_SIG of "7" drop the list. A null
            // local version always keeps it, even when the remote one is null too.
            if (set.contains("MW_SIG")) {
                val local = listVersion("MW_SIG")
                val remote = listVersion("REMOTE_MW_SIG")
                if (local != null && local == remote) {
                    set.remove("MW_SIG")
                }
            }
            if (set.contains("ROOT_SIG")) {
                val local = listVersion("ROOT_SIG")
                val remote = listVersion("REMOTE_ROOT_SIG")
                if (local != null && remote == local) {
                    set.remove("ROOT_SIG")
                }
            }
            if (set.contains("LOG_CONFIG")) {
                val local = listVersion("LOG_CONFIG")
                val remote = listVersion("REMOTE_LOG_CONFIG")
                // This test checks remote for null where the other two check local, but because
                // equality is also required, both null still keeps the list, the same outcome as
                // above.
                if (remote != null && remote == local) {
                    set.remove("LOG_CONFIG")
                }
            }
        }
        return set
    }

    /**
     * Returns the same CoordinatorWrapper the engine uses for its own list, log and unregistration
     * requests.
     */
    fun getPayloads(): CoordinatorWrapper = payloads

    /**
     * networking is used only by this getter. The engine's own uploads go through
     * MultipartUploader.
     */
    fun getNetworking(): MMENetworking = networking

    /**
     * Payload side of the API: it builds request bytes for lists, logs, registration and
     * unregistration, and turns response bytes into maps. It uses the same ApiWrapper pattern as
     * the engine, and each body runs an action object in a child scope.
     */
    class CoordinatorWrapper(internal val apiCore: SdkCoordinator) {

        suspend fun suspendHandlePayload(payload: ByteArray): Map<String, Any> =
            ApiWrapper.runSuspend("9025", "InMobile:Payload:suspendHandlePayload:") {
                handlePayload(payload)
            }

        fun handlePayload(payload: ByteArray, callback: InMobileCallback<Map<String, Any>>) {
            ApiWrapper.launchWithCallback("9026", "InMobile:Payload:handlePayload:", callback) {
                handlePayload(payload)
            }
        }

        /**
         * SubmitBytesAction runs in a child scope, so any work it launches completes before the
         * map is returned.
         */
        private suspend fun handlePayload(payload: ByteArray): Map<String, Any> =
            coroutineScope { SubmitBytesAction(this@CoordinatorWrapper, payload).runWith(this) }

        @JvmOverloads
        fun listCheck(
            lists: Collection<String>,
            disclosures: String? = null,
            callback: InMobileCallback<ByteArray>
        ) {
            // Uses the same API code, tag and body as promoteTimestamps. Only the declared list
            // type differs, Collection here and List there.
            ApiWrapper.launchWithCallback("9022", "InMobile:Payload:listRequest:", callback) {
                listRequest(lists, disclosures)
            }
        }

        @JvmOverloads
        fun promoteTimestamps(
            lists: List<String>,
            disclosures: String? = null,
            callback: InMobileCallback<ByteArray>
        ) {
            ApiWrapper.launchWithCallback("9022", "InMobile:Payload:listRequest:", callback) {
                listRequest(lists, disclosures)
            }
        }

        // A request for MW_SIG alone is built as the malware delta request; any other selection
        // goes out as one signature-file batch.
        private suspend fun listRequest(lists: Collection<String>, disclosures: String?): ByteArray = coroutineScope {
            // Compared as sets, so [MW_SIG, MW_SIG] still counts as MW_SIG alone, while [] or
            // [MW_SIG, ROOT_SIG] take the batch branch. disclosures goes to either action
            // unchanged.
            if (lists.toSet() == setOf("MW_SIG")) UploadLogsLambda(this@CoordinatorWrapper, lists, disclosures).runSuspend(this)
            else DeleteLogsLambda(this@CoordinatorWrapper, lists, disclosures).runSuspend(this)
        }

        suspend fun suspendListRequest(lists: Collection<String>, disclosures: String? = null): ByteArray =
            ApiWrapper.runSuspend("9021", "InMobile:Payload:suspendListRequest:") {
                listRequest(lists, disclosures)
            }

        /**
         * Behaves exactly like suspendListRequest, API code and tag included.
         */
        suspend fun suspendListCheck(lists: Collection<String>, disclosures: String? = null): ByteArray =
            ApiWrapper.runSuspend("9021", "InMobile:Payload:suspendListRequest:") {
                listRequest(lists, disclosures)
            }

        suspend fun suspendLogs(
            lists: Collection<MMEConstants.Logs>? = null,
            metaData: Map<String, String>? = null,
            msisdn: String? = null,
            disc: Map<MMEConstants.DISCLOSURES, Boolean>? = null,
            freeze: Boolean = false,
            event: MLEventType? = null
        ): ByteArray = ApiWrapper.runSuspend("9023", "InMobile:Payload:suspendLogs:") {
            // Resolves to the private overload, since the public logs requires a callback
            // argument.
            logs(lists, metaData, msisdn, disc, freeze, event)
        }

        @JvmOverloads
        fun logs(
            lists: List<MMEConstants.Logs>? = null,
            metaData: Map<String, String>? = null,
            msisdn: String? = null,
            disc: Map<MMEConstants.DISCLOSURES, Boolean>? = null,
            freeze: Boolean = false,
            event: MLEventType? = null,
            callback: InMobileCallback<ByteArray>
        ) {
            ApiWrapper.launchWithCallback("9024", "InMobile:Payload:logs:", callback) {
                logs(lists, metaData, msisdn, disc, freeze, event)
            }
        }

        private suspend fun logs(
            lists: Collection<MMEConstants.Logs>?,
            metaData: Map<String, String>?,
            msisdn: String?,
            disc: Map<MMEConstants.DISCLOSURES, Boolean>?,
            freeze: Boolean,
            event: MLEventType?
        ): ByteArray = coroutineScope {
            // Arguments follow SendLogLambda's constructor order, not this method's: freeze comes
            // first and the wrapper fifth.
            SendLogLambda(freeze, metaData, lists, msisdn, this@CoordinatorWrapper, disc, event).runSuspend(this)
        }

        suspend fun suspendRegistration(
            metaData: Map<String, String>? = null,
            queue: Boolean = false,
            registrationId: String? = null
        ): ByteArray = ApiWrapper.runSuspend("9019", "InMobile:Payload:suspendRegistration:") {
            registration(metaData, queue, registrationId)
        }

        @JvmOverloads
        fun registration(
            metaData: Map<String, String>? = null,
            queue: Boolean = false,
            registrationId: String? = null,
            callback: InMobileCallback<ByteArray>
        ) {
            ApiWrapper.launchWithCallback("9020", "InMobile:Payload:registration:", callback) {
                registration(metaData, queue, registrationId)
            }
        }

        private suspend fun registration(
            metaData: Map<String, String>?,
            queue: Boolean,
            registrationId: String?
        ): ByteArray = coroutineScope {
            // Constructor order differs from the method's: queue and registrationId come before
            // the wrapper, and metaData comes last.
            RequestTokenAction(queue, registrationId, this@CoordinatorWrapper, metaData).runWith(this)
        }

        suspend fun suspendUnregistration(): ByteArray =
            ApiWrapper.runSuspend("9027", "InMobile:Payload:suspendUnregistration:") {
                unregistration()
            }

        fun unregistration(callback: InMobileCallback<ByteArray>) {
            ApiWrapper.launchWithCallback("9028", "InMobile:Payload:unregistration:", callback) {
                unregistration()
            }
        }

        /**
         * FetchBytesAction runs in a child scope with only the wrapper, so the request takes no
         * arguments from the caller.
         */
        private suspend fun unregistration(): ByteArray =
            coroutineScope { FetchBytesAction(this@CoordinatorWrapper).fetchBytes(this) }
    }
}
