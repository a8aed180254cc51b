package app.di

import android.content.Context
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.belnevio.InMobileCallback
import com.belnevio.InMobileConfig
import com.belnevio.MMEConstants
import com.belnevio.MMEConstants.MLEventType
import com.belnevio.MMENetworking
import com.belnevio.RootLog

/**
 * Facade for the InMobile API; every call is run through [ApiWrapper] with its API code and log tag.
 */
class MobileEngine(
    private val apiCore: SdkCoordinator,
    private val network: MultipartUploader,
    private val networking: MMENetworking,
    private val payloads: PayloadSender,
    private val stateManager: DeviceRegistrar
) {

    companion object EngineFactory {
        /**
         * The default lazy mode initializes once under synchronization, and every later read
         * returns the same object.
         */
        val instance: MobileEngine by lazy<MobileEngine> {
            TODO("Assumed code implementation")
        }

        /**
         * With callback last and not defaulted, Java gets overloads that omit baseUrl and cfg from
         * the end but always take the callback.
         */
        @JvmOverloads
        fun setup(
            context: Context,
            baseUrl: String? = null,
            cfg: InMobileConfig? = null,
            callback: InMobileCallback<String>
        ) {
            // Both run on the calling thread before the wrapped call is launched, so an exception
            // from either reaches the caller directly instead of the callback.
            DependencyRegistry.initModules(context)
            ConfigLoader2.load()
            ApiWrapper.launchWithCallback("9004", "InMobile:setup:", callback) {
                configureAccount(context, baseUrl, cfg)
            }
        }

        suspend fun suspendSetup(
            context: Context,
            baseUrl: String? = null,
            cfg: InMobileConfig? = null
        ): Any? = ApiWrapper.runSuspend("9003", "InMobile:suspendSetup:") {
            initialize(context, cfg, baseUrl)
        }

        private suspend fun initialize(
            context: Context,
            cfg: InMobileConfig?,
            baseUrl: String?
        ): Any? {
            TODO("Assumed code implementation")
        }

        private suspend fun configureAccount(
            context: Context,
            baseUrl: String?,
            cfg: InMobileConfig?
        ): Any? {
            TODO("Assumed code implementation")
        }
    }

    suspend fun suspendLocalModelState(event: MLEventType): Any? =
        ApiWrapper.runSuspend("9015", "InMobile:suspendLocalModelState:") {
            localModelState(event)
        }

    fun localModelState(event: MLEventType, callback: InMobileCallback<Any>) {
        // The one-argument call resolves to the private suspend overload, not back to this method.
        // The same holds for the paired public and private methods below.
        ApiWrapper.launchWithCallback("9016", "InMobile:localModelState:", callback) {
            localModelState(event)
        }
    }

    private suspend fun localModelState(event: MLEventType): Any? = null

    fun biometricsAuthenticate(
        activity: FragmentActivity,
        info: BiometricPrompt.PromptInfo,
        cb: BiometricPrompt.AuthenticationCallback
    ) {
        ApiWrapper.awaitApiCall("9018", "InMobile:biometricsAuthenticate:") {
            biometricsAuthenticateSuspend(activity, info, cb)
        }
    }

    private suspend fun biometricsAuthenticateSuspend(
        activity: FragmentActivity,
        promptInfo: BiometricPrompt.PromptInfo,
        callback: BiometricPrompt.AuthenticationCallback
    ) {
        TODO("Assumed code implementation")
    }

    /**
     * The cast throws if the wrapped call yields null or anything other than a Boolean.
     */
    fun isBiometricsEnrolled(): Boolean =
        ApiWrapper.awaitApiCall("9017", "InMobile:isBiometricsEnrolled:") {
            isBiometricsEnrolledSuspend()
        } as Boolean

    private suspend fun isBiometricsEnrolledSuspend(): Boolean {
        TODO("Assumed code implementation")
    }

    /**
     * Nothing is cached. Each read goes through awaitApiCall to stateManager.
     */
    val isRegistered: Boolean
        get() = ApiWrapper.awaitApiCall("9009", "InMobile:isRegistered:") {
            isRegisteredSuspend()
        } as Boolean

    /**
     * Reads stateManager's current flag.
     */
    private suspend fun isRegisteredSuspend(): Boolean = stateManager.isRegistered

    suspend fun suspendListUpdate(listName: String, hash: String): String =
        ApiWrapper.runSuspend("7005", "InMobile:listUpdate:") {
            listUpdate(listName, hash)
        } as String

    private suspend fun listUpdate(listName: String, hash: String): String {
        TODO("Assumed code implementation")
    }

    /**
     * The filtering runs inside the wrapped call, so its version lookups fall under this call's
     * code and tag. The status is forwarded unchanged to filterSignatures.
     */
    suspend fun collectListMetaData(lists: Collection<String>, status: Int? = null): Map<String, Any> =
        ApiWrapper.runSuspend("7005", "InMobile:listUpdate:") {
            listMetaData(filterSignatures(lists, status))
        } as Map<String, Any>

    private suspend fun listMetaData(lists: Set<String>): Map<String, Any> {
        TODO("Assumed code implementation")
    }

    fun listVersion(listType: String): String? =
        ApiWrapper.awaitApiCall("9010", "InMobile:listVersion:") {
            listVersionSuspend(listType)
        } as String?

    private suspend fun listVersionSuspend(listType: String): String? {
        TODO("Assumed code implementation")
    }

    suspend fun suspendMalwareDetectionState(): Any? =
        ApiWrapper.runSuspend("9013", "InMobile:suspendMalwareDetectionState:") {
            malwareDetectionState()
        }

    private suspend fun malwareDetectionState(): Any? {
        TODO("Assumed code implementation")
    }

    fun malwareDetectionState(callback: InMobileCallback<Any>) {
        ApiWrapper.launchWithCallback("9014", "InMobile:malwareDetectionState:", callback) {
            malwareDetectionState()
        }
    }

    suspend fun suspendRegister(
        metaData: Map<String, String>? = null,
        queue: Boolean = false,
        registrationId: String? = null
    ): Any? = ApiWrapper.runSuspend("9005", "InMobile:suspendRegister:") {
        suspendRegisterSuspend(metaData, queue, registrationId)
    }

    private suspend fun suspendRegisterSuspend(
        metaData: Map<String, String>?,
        queue: Boolean,
        registrationId: String?
    ): Any? {
        TODO("Assumed code implementation")
    }

    @JvmOverloads
    fun register(metaData: Map<String, String>? = null, callback: InMobileCallback<Map<String, Any>>) {
        ApiWrapper.launchWithCallback("9006", "InMobile:register:", callback) {
            // The callback form never queues and never passes a registration id. Use
            // suspendRegister for those.
            suspendRegisterSuspend(metaData, false, null)
        }
    }

    suspend fun suspendRootDetectionState(detailed: Boolean = false): Any? =
        ApiWrapper.runSuspend("9011", "InMobile:suspendRootDetectionState:") {
            rootDetectionState(detailed)
        }

    private suspend fun rootDetectionState(detailed: Boolean): Any? {
        TODO("Assumed code implementation")
    }

    @JvmOverloads
    fun rootDetectionState(detailed: Boolean = false, callback: InMobileCallback<RootLog>) {
        // The value is passed as detailed to the private overload. Java callers that omit it get
        // false.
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
            // A List is accepted here and passed on as a Collection. This is the same body that
            // collectDeviceData runs.
            collectDeviceDataBody(lists, metaData, msisdn, disc, event)
        }
    }

    /**
     * The wrapped result is discarded, and callers get Unit.
     */
    suspend fun suspendUnregister() {
        ApiWrapper.runSuspend("9029", "InMobile:unregister:") {
            suspendUnregisterSuspend()
        }
    }

    private suspend fun suspendUnregisterSuspend() {
        TODO("Assumed code implementation")
    }

    fun unregister(callback: InMobileCallback<Map<String, Any>>) {
        ApiWrapper.launchWithCallback("9030", "InMobile:unregister:", callback) {
            unregisterSuspend()
        }
    }

    private suspend fun unregisterSuspend(): Any? {
        TODO("Assumed code implementation")
    }

    suspend fun collectDeviceData(
        lists: Collection<MMEConstants.Logs>? = null,
        metaData: Map<String, String>? = null,
        msisdn: String? = null,
        disc: Map<MMEConstants.DISCLOSURES, Boolean>? = null,
        event: MLEventType? = null
    ): Any? = ApiWrapper.runSuspend("9007", "InMobile:suspendSendDeviceData:") {
        collectDeviceDataBody(lists, metaData, msisdn, disc, event)
    }

    private suspend fun collectDeviceDataBody(
        lists: Collection<MMEConstants.Logs>?,
        metaData: Map<String, String>?,
        msisdn: String?,
        disc: Map<MMEConstants.DISCLOSURES, Boolean>?,
        event: MLEventType?
    ): Any? {
        TODO("Assumed code implementation")
    }

    // Drops signature lists whose local version already equals the remote one,
    // unless the given status asks for a full refresh.
    private fun filterSignatures(lists: Collection<String>, status: Int? = null): Set<String> {
        // The copy also drops duplicate names. An empty input gives an empty set.
        val set = lists.toMutableSet()
        // Only a positive status is passed to shouldRefreshAll. A null, zero or negative status
        // always filters, and a true result keeps every requested list.
        if (status == null || status <= 0 || !stateManager.shouldRefreshAll(status)) {
            if (set.contains("MW_SIG")) {
                // Each lookup is its own awaitApiCall under code 9010, so a list that is present
                // costs two wrapped calls.
                val local = listVersion("MW_SIG")
                val remote = listVersion("REMOTE_MW_SIG")
                // A list is dropped only when both versions are non-null and equal. For example,
                // local "12" and remote "12" drops MW_SIG, but null and null keeps it, so a list
                // with no known version is always requested.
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
                // This null check is on the remote side, unlike the two checks above, but the
                // result is the same because equality makes both sides non-null.
                if (remote != null && remote == local) {
                    set.remove("LOG_CONFIG")
                }
            }
        }
        return set
    }

    /**
     * This returns the instance supplied at construction, and every call gives the same object.
     */
    fun getPayloads(): PayloadSender = payloads

    fun getNetworking(): MMENetworking = networking

    class PayloadSender(private val apiCore: SdkCoordinator) {

        suspend fun suspendHandlePayload(payload: ByteArray): Any? =
            ApiWrapper.runSuspend("9025", "InMobile:Payload:suspendHandlePayload:") {
                handlePayload(payload)
            }

        fun handlePayload(payload: ByteArray, callback: InMobileCallback<ByteArray>) {
            ApiWrapper.launchWithCallback("9026", "InMobile:Payload:handlePayload:", callback) {
                handlePayload(payload)
            }
        }

        private suspend fun handlePayload(payload: ByteArray): Any? {
            TODO("Assumed code implementation")
        }

        @JvmOverloads
        fun listCheck(
            lists: Collection<String>,
            disclosures: String? = null,
            callback: InMobileCallback<ByteArray>
        ) {
            ApiWrapper.launchWithCallback("9022", "InMobile:Payload:listRequest:", callback) {
                listRequest(lists, disclosures)
            }
        }

        /**
         * This runs the same listRequest body under the same code and tag as listCheck and differs
         * only in taking a List.
         */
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

        private suspend fun listRequest(lists: Collection<String>, disclosures: String?): Any? {
            TODO("Assumed code implementation")
        }

        suspend fun suspendListRequest(lists: Collection<String>, disclosures: String? = null): Any? =
            ApiWrapper.runSuspend("9021", "InMobile:Payload:suspendListRequest:") {
                listRequest(lists, disclosures)
            }

        /**
         * This has the same body, code and tag as suspendListRequest.
         */
        suspend fun suspendListCheck(lists: Collection<String>, disclosures: String? = null): Any? =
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
        ): Any? = ApiWrapper.runSuspend("9023", "InMobile:Payload:suspendLogs:") {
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
            // The six-argument call resolves to the private logs, because the public overload
            // always needs a callback.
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
        ): Any? {
            TODO("Assumed code implementation")
        }

        suspend fun suspendRegistration(
            metaData: Map<String, String>? = null,
            queue: Boolean = false,
            registrationId: String? = null
        ): Any? = ApiWrapper.runSuspend("9019", "InMobile:Payload:suspendRegistration:") {
            registration(metaData, queue, registrationId)
        }

        @JvmOverloads
        fun registration(
            metaData: Map<String, String>? = null,
            queue: Boolean = false,
            registrationId: String? = null,
            callback: InMobileCallback<ByteArray>
        ) {
            // queue defaults to false and registrationId to null, matching suspendRegistration.
            ApiWrapper.launchWithCallback("9020", "InMobile:Payload:registration:", callback) {
                registration(metaData, queue, registrationId)
            }
        }

        private suspend fun registration(
            metaData: Map<String, String>?,
            queue: Boolean,
            registrationId: String?
        ): Any? {
            TODO("Assumed code implementation")
        }

        /**
         * The cast throws if the wrapped call yields something other than a ByteArray or null.
         */
        suspend fun suspendUnregistration(): ByteArray? =
            ApiWrapper.runSuspend("9027", "InMobile:Payload:suspendUnregistration:") {
                unregistration()
            } as ByteArray?

        fun unregistration(callback: InMobileCallback<ByteArray>) {
            ApiWrapper.launchWithCallback("9028", "InMobile:Payload:unregistration:", callback) {
                unregistration()
            }
        }

        private suspend fun unregistration(): ByteArray? {
            TODO("Assumed code implementation")
        }
    }
}
