/*
 * Validates the runtime and the caller's input at initialize. It then turns requests for logs,
 * metadata, signature files and behaviour data into opaque payload bytes through the response
 * processor. Server response bytes go back through handlePayload into the root, malware,
 * log-config, ML and remote-config components. Most public calls first go through the device
 * registrar, whose state initialize sets up, either as an entitlement check or as a registration
 * sync. Each request builder collects application objects from one shared factory into a list and
 * encodes that list in a single buildPayload call.
 */
package app.di

import android.os.Build
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.belnevio.InAuthenticateMessage
import com.belnevio.InMobileFailedException
import com.belnevio.InMobileServerKeys
import com.belnevio.InMobileVersionInfo
import com.belnevio.InMobileVersionInfoService
import com.belnevio.InvalidParameterException
import com.belnevio.MLScoringLog
import com.belnevio.MMEConstants
import com.belnevio.MalwareLog
import com.belnevio.RootLog
import com.belnevio.WhiteboxPolicy
import com.belnevio.sse.models.DisabledLogs
import com.belnevio.sse.models.ErrorData
import com.belnevio.sse.models.IApplicationObject
import com.belnevio.sse.models.RegistrationResponse
import com.belnevio.sse.models.Response
import com.belnevio.sse.models.SignatureData
import com.belnevio.sse.models.UbaData
import com.belnevio.sse.models.appobjects.UbaApplicationObject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.io.File
import java.util.ServiceLoader

/**
 * Every collaborator is injected, and the internal constructor limits construction to this module.
 * The class holds no mutable state of its own apart from the shared factory.
 */
class SdkCoordinator internal constructor(
    private val appVerificationService: AppIdentityProvider2,
    private val crypto: CryptoStore,
    private val dataManager: DataProviderRegistry,
    private val inAuthenticate: AppInfo,
    private val logCollectionService: LogCollector,
    private val malwareService: MalwareScanner,
    private val metadataService: MetadataCollector,
    private val mlService: Tracker,
    private val opaqueObjectService: ResponseProcessor,
    private val remoteConfigRepo: ServerConfig,
    private val rootDetection: RootDetector,
    private val serializer: JsonCodec,
    private val stateManager: DeviceRegistrar,
    private val whiteBoxService: WhiteboxManager
) {

    /**
     * One factory shared by all request builders below; it creates the application objects that
     * are later handed together to buildPayload.
     */
    private val payloadBuilder = AppObjectFactory()

    /**
     * Routes a signature list to the component that owns its type, and a type other than the three
     * matched here is ignored without error. Used both for standalone signature_list objects and
     * for lists nested in a registration response.
     */
    private fun applySignatureListData(signatureListData: SignatureData) {
        when (signatureListData.type) {
            "root" -> {
                rootDetection.updateRootSignatures(signatureListData)
            }
            "malwareV2" -> {
                malwareService.applySignatureData(signatureListData)
            }
            "log_config" -> {
                logCollectionService.updateLogConfig(signatureListData)
            }
        }
    }

    suspend fun initialize(
        wrappedAccountId: String?,
        inMobileServerKeys: ByteArray?,
        stateStorageLocation: String? = null,
        enablementMsg: String? = null
    ) {

        Logger.flush()
        // The environment checks run before the arguments are validated, so a runtime mismatch or
        // a tamper hit fails initialize even when the account id and keys are valid.
        checkEnvironment()

        DeviceChecks.performChecks()
        // A tamper check by file existence only: if either of these two fixed paths exists,
        // initialize throws before any argument is looked at.
        val fridaRunning = arrayListOf("/data/local/tmp/frida-server", "/data/local/tmp/re.frida.server").any { File(it).exists() }

        if (fridaRunning) throw InMobileFailedException("Initialize failed, device is compromised")

        // Null and "" are both rejected; a whitespace-only string such as " " passes here and
        // reaches the Base64 decode below.
        if (wrappedAccountId.isNullOrEmpty())
            throw InvalidParameterException("AccountGUID is null or empty during initialize")

        if (inMobileServerKeys == null || inMobileServerKeys.isEmpty())
            throw InvalidParameterException("ServerKeysMessage is null or empty during initialize")

        // The key bytes are read as UTF-8 JSON text. Any parse failure is logged and replaced by a
        // generic failure, so the caller never sees the original exception type.
        val serverKeys = try {
            serializer.fromJson<InMobileServerKeys>(inMobileServerKeys.toString(Charsets.UTF_8), InMobileServerKeys::class.java)
        } catch (e: Throwable) {
            Logger.dumpThrowable(e)
            throw InMobileFailedException("Failed to deserialize the server keys")
        }

        // The account id is Base64 text and is decoded here. The registrar keeps its state in its
        // own ConfigStore, so a storage location is not passed on.
        stateManager.initialize(
            accountGuid = String(StringCodec.decodeBase64(wrappedAccountId)),
            keys = serverKeys
        )

    }

    /**
     * Returns the bytes of a payload holding the single object from createUnregister, with no
     * metadata argument.
     */
    suspend fun fetchServerKeys(): ByteArray {
        val request = payloadBuilder.createUnregister()
        return opaqueObjectService.buildPayload(listOf(request))
    }

    /**
     * Blank means empty or whitespace only, so " " throws here. Non-blank text must be valid JSON
     * or Gson's parser throws instead, and the parsed tree is wrapped as one "uba"-typed object.
     */
    suspend fun sendUbaPayload(payload: String): ByteArray {
        if (payload.isBlank()) throw InMobileFailedException("Uba Payload is empty")

        val data = UbaData(JsonParser.parseString(payload))
        return opaqueObjectService.buildPayload(listOf(UbaApplicationObject("uba", data)))
    }

    /**
     * Builds the log-upload payload. Entitlements are checked before disclosures are saved. The
     * app-identity object is started in a child coroutine so it runs while device ids and logs are
     * gathered, and it is awaited last. Because this runs inside coroutineScope, a failure in that
     * child cancels the whole call.
     */
    suspend fun sendLogs(
        requestedLoggers: List<LogType>,
        includeIdentifiers: Boolean,
        additionalData: Map<String, String>? = null,
        enablementMessage: String? = null,
        privacyDisclosure: Map<MMEConstants.DISCLOSURES, Boolean>? = null,
        eventType: MMEConstants.MLEventType? = null
    ): ByteArray {

        return coroutineScope {

            stateManager.checkEntitlements(
                entitlements = listOf(Entitlement.INMOBILE, Entitlement.INAUTHENTICATE)
            )

            //store the state of the disclosures
            stateManager.saveDisclosures(privacyDisclosure)

            //check if sending app id
            val appIdentityPromise: Deferred<IApplicationObject>? = if (includeIdentifiers || logCollectionService.isLogListed("android_message_digest"))
                // Started only when identifiers were requested or the log config lists
                // "android_message_digest". Otherwise the promise is null, and no identity object
                // or digest name is added later.
                async {
                    this@SdkCoordinator.appVerificationService.getAppObject()
                }
            else null

            // The GDIS entitlement decides whether drmId is fetched and later added; without it
            // the request list holds only the two base fields.
            val clientEntitledToGdis = stateManager.isEntitled(Entitlement.GDIS)

            //list of data field requests from the store
            val dataFieldRequests = mutableListOf(
                DataFields.DeviceIdFields.afaToken,
                DataFields.DeviceIdFields.gsfId
            ).apply {
                if (clientEntitledToGdis) add(DataFields.DeviceIdFields.drmId)
            }

            //perform data field requests
            val requestedData = dataManager.fetchData(dataFieldRequests)

            //start building the opaque payload
            val payload = mutableListOf<IApplicationObject>()

            //add the afa payload
            requestedData.get(DataFields.DeviceIdFields.afaToken)?.let {
                // Added only when the store returned an afaToken, so without a token the payload
                // can start with the custom event or the log object.
                payload.add(payloadBuilder.createGdis(it))
            }

            //gather the logs
            val logPackage = logCollectionService.collectLogs(requestedLoggers.map { it.logName })

            // The custom event goes before the log object; an empty map is still added, and only
            // null skips it. The log object that follows reports epoch in seconds (timeTakenMs
            // 1500 gives 1.5) and takes its persistent id from gsfId.
            if(additionalData != null) {
                payload.add(payloadBuilder.createCustomEvent(additionalData))
            }

            //create a log object
            payload.add(
                payloadBuilder.createLogs(
                    sdkVersion = VERSION,
                    data = logPackage.logsByName,
                    inmUid = enablementMessage,
                    persistentId = requestedData.get(DataFields.DeviceIdFields.gsfId),
                    checkedAt = logPackage.timestamp,
                    epoch = (logPackage.timeTakenMs / 1000f),
                    logLevel = null
                )
            )

            if (clientEntitledToGdis) {
                val drmId = requestedData.get(DataFields.DeviceIdFields.drmId)
                // The drmId value is passed to createAfaToken and added only when the GDIS
                // entitlement held and a value came back.
                drmId?.let { payload.add(payloadBuilder.createAfaToken(it)) }
            }

            //put together a list of disabled logs for disclosure
            val disabledLogs = logPackage.disabledLogs.toList()
            // names of the collected logs
            val enabledLogs = logPackage.logsByName.keys.toMutableList()

            // check if we have an appIdentityPromise waiting
            appIdentityPromise?.also { promise ->
                enabledLogs.add("android_message_digest")
                // The digest name is appended to enabledLogs even though it was not among the
                // collected logs, so the metadata lists it. Awaiting rethrows any failure of the
                // identity lookup.
                payload.add(promise.await())
            }

            // generate the metadata object
            val metaData = metadataService.collectMetadata(
                enablementMessage, DisabledLogs(disabledLogs), enabledLogs
            )

            // Metadata is built last so it reflects both the disabled logs and the final enabled
            // list.
            opaqueObjectService.buildPayload(payload, metaData)
        }
    }

    /**
     * Builds the registration payload. The registrar is synced first. The public key is
     * Base64-encoded in a child coroutine while six device id fields are fetched, and it is
     * awaited only when the registration object is built. Object order is custom event, device
     * token, GDIS, then registration.
     */
    suspend fun sendMetadataRequest(
        options: Map<String, String>? = null,
        deviceToken: InAuthenticateEnrollment? = null
    ): ByteArray {

        return coroutineScope {

            //make sure we're registered
            stateManager.syncRegistration()

            val opaquePayload = mutableListOf<IApplicationObject>()

            val publicKey = async {
                Base64Codec.encode(this@SdkCoordinator.crypto.publicKey.encoded)
            }

            val data = dataManager.fetchData(
                listOf(
                    DataFields.DeviceIdFields.afaToken,
                    DataFields.DeviceIdFields.androidId,
                    DataFields.DeviceIdFields.advertisingId,
                    DataFields.DeviceIdFields.anomaly,
                    DataFields.DeviceIdFields.gsfId,
                    DataFields.DeviceIdFields.resilientId
                )
            )

            //create a custom_event object if we have something to send
            options?.also {
                opaquePayload.add(payloadBuilder.createCustomEvent(it))
            }

            // The enrollment's device token becomes its own object only when an enrollment was
            // passed.
            deviceToken?.let { opaquePayload.add(inAuthenticate.createDeviceTokenObject(it.deviceToken)) }
            // The afa token object is optional. The registration object below sends gsfId both as
            // clientId and under "ia_id_3" and takes the account id from the registrar's config.
            // It reads resilientId through require, while the other ids use get and may be null.
            data.get(DataFields.DeviceIdFields.afaToken)?.let { opaquePayload.add(payloadBuilder.createGdis(it)) }

            opaquePayload.add(
                payloadBuilder.createRegistration(
                    pubKeyEncoded = publicKey.await(),
                    accountGuid = stateManager.getConfig().accountID,
                    clientId = data.get(DataFields.DeviceIdFields.gsfId),
                    pids = mapOf(
                        "androidID" to data.get(DataFields.DeviceIdFields.androidId),
                        "ia_id_2" to data.get(DataFields.DeviceIdFields.advertisingId),
                        "ia_id_3" to data.get(DataFields.DeviceIdFields.gsfId),
                        "anomaly_id_1" to data.get(DataFields.DeviceIdFields.anomaly),
                        "resilientID" to data.require(DataFields.DeviceIdFields.resilientId)
                    )
                )
            )

            // All objects are encoded in one call, with no metadata argument.
            opaqueObjectService.buildPayload(opaquePayload)
        }
    }

    /**
     * Parses server response bytes and applies each contained object in the order received.
     * Registration is synced before the null check, so that sync runs even for empty input. The
     * returned map collects version strings and messages, and a later object writing the same key
     * overwrites an earlier value.
     */
    fun handlePayload(byteArray: ByteArray?): Map<String, Any?> {

        stateManager.syncRegistration()

        if (byteArray == null || byteArray.isEmpty()) throw InvalidParameterException("The payload from the server is null or empty")

        val response = opaqueObjectService.parseResponse(byteArray)

        val returnMap = mutableMapOf<String, Any?>()

        // An object type not listed below is skipped silently.
        response.objs.forEach { opaqueObject: Response.Obj ->
            when (opaqueObject.type) {
                "error" -> {
                    val errorObject = serializer.fromJson<ErrorData>(opaqueObject.data.toString(), ErrorData::class.java)
                    // Only license_expired aborts. It throws mid-loop, so objects after it are not
                    // applied while those before it already were; any other error type is only
                    // logged.
                    if (errorObject.type == "license_expired")
                        throw InMobileFailedException("The SDK license is expired")
                    else
                        Logger.debug("HandlePayload error: ${errorObject.type}")
                }
                "signature_list" -> {
                    val signatureListData = serializer.fromJson<SignatureData>(opaqueObject.data.toString(), SignatureData::class.java)
                    applySignatureListData(signatureListData)
                    // The key is the list type with "malwareV2" renamed. For example, type
                    // "malwareV2" with version "12" stores malware -> "12", while root and
                    // log_config keep their own names.
                    returnMap[signatureListData.type.replace("malwareV2", "malware")] = signatureListData.version
                }
                "registration_response" -> {
                    // Applies a full registration reply. ML models are updated if present, every
                    // nested signature list is applied, their versions are merged into the map,
                    // and registration is synced again afterwards.
                    val registrationResponse = serializer.fromJson<RegistrationResponse>(opaqueObject.data.toString(), RegistrationResponse::class.java)
                    Logger.flush()
                    registrationResponse.mlResponse?.also { mrmResponse -> mlService.updateModels(mrmResponse.data.models) }
                    Logger.flush()
                    registrationResponse.signatureList.forEach { listData ->
                        applySignatureListData(listData.data)
                    }
                    returnMap.putAll(registrationResponse.getVersions())
                    Logger.flush()

                    stateManager.syncRegistration()
                }
                "response_delta" -> returnMap.putAll(malwareService.parseResponse(opaqueObject))
                "mobile_risk_model_response" -> mlService.handleRiskModelResponse(opaqueObject.data.toString())
                "mobile_risk_model_version_response" -> mlService.handleRiskModelVersionResponse(opaqueObject.data.toString())
                "server_instruction_set" -> remoteConfigRepo.setDisabledLogs(opaqueObject.data.toString())
                "server_signature_list_version" -> remoteConfigRepo.setRemoteMwSigVersion(opaqueObject.data.toString())
                "customer_messages" -> {
                    // Stores two values: the raw data text under "result", and the parsed messages
                    // re-serialized as a JSON array under "messages". The TypeToken keeps the
                    // list's element type for Gson.
                    val list = inAuthenticate.parseMessages(opaqueObject)
                    returnMap["result"] = opaqueObject.data.toString()
                    val itemType = object : TypeToken<List<InAuthenticateMessage>>() {}.type
                    returnMap["messages"] = serializer.gson.toJson(list, itemType)
                }
            }
        }

        return returnMap
    }

    /**
     * Builds one request for signature files and outdated risk models. Validation runs in this
     * order: empty list, entitlements, version format, then at least one accepted name. Unknown
     * names alongside an accepted one pass and are dropped during normalizing.
     */
    @Suppress("unused")
    suspend fun fetchSigfileBatch(
        preferredListTypes: List<String>?,
        version: String?
    ): ByteArray {

        if (preferredListTypes.isNullOrEmpty()) {
            throw InvalidParameterException("Request list is null or empty")
        }

        stateManager.checkEntitlements(
            entitlements = listOf(Entitlement.INMOBILE, Entitlement.INAUTHENTICATE)
        )

        if (version != null && !version.matches(versionRegex)) {
            throw InvalidParameterException("Invalid version format")
        }

        // Upper-case and lower-case aliases both count, and a list holding only "model" passes
        // this check.
        if (!( // the list must contain at least one accepted value
                    preferredListTypes.contains("LOG_CONFIG") ||
                            preferredListTypes.contains("ROOT_SIG") ||
                            preferredListTypes.contains("root") ||
                            preferredListTypes.contains("MW_SIG") ||
                            preferredListTypes.contains("malware") ||
                            preferredListTypes.contains("model")
                    )
        ) {
            throw InvalidParameterException("Request list contains an invalid value")
        }

        return coroutineScope {

            val trueList = preferredListTypes.toMutableList()
            // Disabled logs from remote config remove only the upper-case names, and remove drops
            // just the first occurrence. For example, ["ROOT_SIG","MW_SIG"] with malware_info_logs
            // disabled leaves ["ROOT_SIG"].
            remoteConfigRepo.disabledLogs?.also {
                if(it.contains("root_check_logs")) {
                    trueList.remove("ROOT_SIG")
                }
                if(it.contains("malware_info_logs")) {
                    trueList.remove("MW_SIG")
                }
            }

            //normalize list
            val signatureTypeList = trueList.mapNotNull { signatureType ->
                when (signatureType) {
                    "LOG_CONFIG" -> "log_config"
                    "root",
                    "ROOT_SIG" -> "root"
                    "MW_SIG",
                    "malware" -> "malware"
                    else -> null
                }
            }

            // The version is sent only when exactly one type remains, so ["root"] with "4.1"
            // yields one request carrying "4.1". ["root","MW_SIG"], or duplicates such as
            // ["root","ROOT_SIG"], yield one request per entry with a null version. An empty list,
            // as when only "model" was asked for, yields no requests here.
            val signatureRequests = when (signatureTypeList.size) {
                1 -> listOf(payloadBuilder.createSigFileRequest(signatureTypeList.first(), version))
                else -> signatureTypeList.map { s -> payloadBuilder.createSigFileRequest(s, null) }
            }.toMutableList()

            // Models are requested only where the local version differs from the remote one. A
            // single request object lists all such ids, and when none differ nothing is added, so
            // the payload may be empty.
            if (trueList.contains("model")) {
                val riskModelRequests = mlService.getModelVersions()
                    .values
                    .filter { it.version != it.remoteVersion }
                    .map { it.id }

                if (riskModelRequests.isNotEmpty()) {
                    signatureRequests.add(
                        payloadBuilder.createRiskModelRequest(riskModelRequests)
                    )
                }
            }

            opaqueObjectService.buildPayload(signatureRequests)
        }
    }

    @Suppress("unused")
    suspend fun fetchMalwareSigfile(
        preferredListTypes: List<String>?,
        version: String?
    ): ByteArray {
        // The list must hold at least one malware name and nothing else: ["MW_SIG","malware"]
        // passes, but ["MW_SIG","root"] throws.
        val malwareTypes = listOf("MW_SIG", "malware")
        if (preferredListTypes.isNullOrEmpty()) {
            throw InvalidParameterException("Request list is null or empty")
        } else if (!preferredListTypes.containsAny(malwareTypes) || preferredListTypes.any {
                    it !in malwareTypes
            }) {
            throw InvalidParameterException("Request list contains an invalid value")
        }

        stateManager.checkEntitlements(
            entitlements = listOf(Entitlement.INMOBILE, Entitlement.INAUTHENTICATE)
        )

        if (version != null) {
            if (!versionRegex.matches(version)) {
                throw InvalidParameterException("Invalid version format")
            }
        }

        val installedSigFile = malwareService.sigFileMetadata

        // Without installed metadata, or when its version equals "malware", this falls back to a
        // batch request for MW_SIG, which repeats the entitlement and version checks. Otherwise a
        // single delta request is built from the installed type and the requested version.
        return if (installedSigFile == null || installedSigFile.version == "malware") {
            fetchSigfileBatch(listOf("MW_SIG"), version)
        } else {
            val ret = arrayListOf<IApplicationObject>(
                payloadBuilder.createDeltaRequest("MalwareSigfile", installedSigFile.type, version)
            )

            opaqueObjectService.buildPayload(ret)
        }
    }

    /**
     * Entitlements are checked before the scoring log for the event type is returned; the result
     * may be null.
     */
    fun getMlScoringLog(eventType: MMEConstants.MLEventType): MLScoringLog? {
        stateManager.checkEntitlements(
            entitlements = listOf(Entitlement.INMOBILE, Entitlement.INAUTHENTICATE)
        )
        return mlService.getScoringLog(eventType)
    }

    suspend fun fetchMalwareLog(): MalwareLog {
        stateManager.checkEntitlements(
            entitlements = listOf(Entitlement.INMOBILE, Entitlement.INAUTHENTICATE)
        )
        // A missing malware report throws. If the entry is an ExceptionWrapper, its own exception is
        // rethrown instead of the generic corrupt-file error.
        return dataManager.fetchData(listOf(DataFields.malwareReport)).getOrElse(DataFields.malwareReport) {
            if (it is ExceptionWrapper) throw it.exception
            else throw InMobileFailedException("Malware signature file is corrupt")
        }
    }

    @Suppress("unused")
    fun getSigfile(listType: String?): String? {
        // Null, empty and whitespace-only names throw before the registration check.
        if (listType.isNullOrBlank()) throw InvalidParameterException("ListType parameter is null or empty")

        stateManager.ensureRegistered()

        // Each name returns a version or type string for that list, and null is possible where the
        // source has none. "model" returns the toString of the model version collection, and any
        // unknown name throws.
        return when (listType) {
            "MW_SIG" -> {
                malwareService.sigFileMetadata?.type
            }
            "LOG_CONFIG" -> {
                logCollectionService.getLogConfigVersion()
            }
            "model" -> {
                mlService.getModelVersions().values.toString()
            }
            "ROOT_SIG" -> {
                rootDetection.getSigfileVersion()
            }
            "REMOTE_MW_SIG" -> {
                remoteConfigRepo.remoteMwSigVersion
            }
            "REMOTE_ROOT_SIG" -> {
                remoteConfigRepo.remoteRootSigVersion
            }
            "REMOTE_LOG_CONFIG" -> {
                remoteConfigRepo.remoteLogConfigVersion
            }
            else -> { throw InvalidParameterException("Could not find a valid sigfile") }
        }
    }

    suspend fun fetchRootLog(rawResponse: Boolean): RootLog {
        stateManager.checkEntitlements(
            entitlements = listOf(Entitlement.INMOBILE, Entitlement.INAUTHENTICATE)
        )
        // Root log collection runs on the IO dispatcher, so the caller's thread is not blocked;
        // rawResponse is passed through unchanged.
        return withContext(Dispatchers.IO) { rootDetection.collectRootLog(rawResponse) }
    }

    /**
     * Delegates wholly to the registrar's reset, with no entitlement or registration check here.
     */
    suspend fun checkDeviceState() {
        stateManager.reset()
    }

    fun isRegistered(): Boolean {
        return stateManager.isRegistered
    }

    /**
     * Each whitebox method checks entitlements first and drops null policies before delegating.
     * Create maps to writeUnread and update maps to writeFile, so the two writes go through
     * different store calls.
     */
    suspend fun createWhiteboxEntry(name: String, data: ByteArray, policies: Array<out WhiteboxPolicy?>) {
        stateManager.checkEntitlements(
            entitlements = listOf(Entitlement.INMOBILE, Entitlement.INAUTHENTICATE)
        )
        whiteBoxService.writeUnread(name, data, policies.filterNotNull())
    }

    /**
     * Removal passes the name and the non-null policies to removePolicy.
     */
    suspend fun deleteWhiteboxEntry(name: String, policies: Array<out WhiteboxPolicy?>) {
        stateManager.checkEntitlements(
            entitlements = listOf(Entitlement.INMOBILE, Entitlement.INAUTHENTICATE)
        )
        whiteBoxService.removePolicy(name, policies.filterNotNull())
    }

    /**
     * run yields readFile's result, so this method returns whatever readFile returns.
     */
    suspend fun readWhiteboxEntry(name: String, policies: Array<out WhiteboxPolicy?>) = run {
        stateManager.checkEntitlements(
            entitlements = listOf(Entitlement.INMOBILE, Entitlement.INAUTHENTICATE)
        )
        whiteBoxService.readFile(name, policies.filterNotNull())
    }

    suspend fun updateWhiteboxEntry(name: String, data: ByteArray, policies: Array<out WhiteboxPolicy?>) {
        stateManager.checkEntitlements(
            entitlements = listOf(Entitlement.INMOBILE, Entitlement.INAUTHENTICATE)
        )
        whiteBoxService.writeFile(name, data, policies.filterNotNull())
    }

    /**
     * Syncs registration before the getter below runs its own checks.
     */
    fun isBiometricAvailable(): Boolean {
        stateManager.syncRegistration()
        return biometricManager.isAvailable()
    }

    /**
     * No registration sync happens here, unlike isBiometricAvailable; the getter still enforces
     * the library variant, API level and entitlements.
     */
    fun authenticateBiometric(
        activity: FragmentActivity,
        promptInfo: BiometricPrompt.PromptInfo,
        callback: BiometricPrompt.AuthenticationCallback
    ) {
        biometricManager.authenticate(activity, promptInfo, callback)
    }

    /**
     * A getter, not a stored value. Every access re-runs the library-variant, API-level and
     * entitlement checks in that order, then resolves the service from the Koin container. API 23
     * is Build.VERSION_CODES.M.
     */
    private val biometricManager: BiometricService get() {
        if (!LibraryView.supports(LibraryView.Full)) {
            throw InMobileFailedException(
                "Biometrics features are only available " +
                        "in the \"${LibraryView.Full}\" library versions, " +
                        "you are running \"${LibraryView.current()}\"."
            )
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            throw InMobileFailedException("Biometrics features are only available on API 23+.")
        }

        stateManager.checkEntitlements(
            entitlements = listOf(
                Entitlement.INMOBILE, Entitlement.INAUTHENTICATE
            )
        )

        return SdkEntry.koin.get(BiometricService::class, null, null)
    }

    /**
     * Verifies that all runtime version entries found through ServiceLoader share one base
     * version. One entry must carry the runtime module id, and an entry whose
     * getRuntimeVersionInfo returns null is ignored. Every other entry is compared after cutting
     * at the first hyphen: "5.2.0-beta" and "5.2.0" match, while "5.3.0" fails with a message
     * listing all entries sorted by module id.
     */
    private fun checkEnvironment() {

        val runtime = ServiceLoader.load(InMobileVersionInfoService::class.java)
            .mapNotNull { it.getRuntimeVersionInfo () }

        val sibling = runtime.firstOrNull { it.moduleId == "inmobile-runtime" }

        if(sibling == null) {
            throw InMobileFailedException(
                "InMobile runtime version info could not be validated." +
                        "Please verify your InMobile dependency declarations and ensure that the" +
                        "AARs are not modified."
            )
        }

        val outliers = runtime.filter { it != sibling }

        fun normalize(v: InMobileVersionInfo) = v.versionNum.split("-")[0]

        val siblingVer = normalize(sibling)
        if(outliers.any { normalize(it) != siblingVer }) {
            throw InMobileFailedException(
                "InMobile version mismatch found. Expecting base version $siblingVer, "+
                        "found ${runtime.sortedBy { it.moduleId }.joinToString(",", "[", "]") { it.versionDescription }}"
            )
        }

    }

    @Suppress("RegExpSimplifiable")
    companion object {

        /**
         * The replace strips a "-SNAPSHOT" marker, and a literal without one passes through as is.
         * This string is sent as sdkVersion in log objects.
         */
        val VERSION: String = "Android-MME-ST-2023.10.1".replace("-SNAPSHOT", "")

        /**
         * Three alternatives: three, two or one dot-separated digit groups. Callers match the
         * whole string, so a partial match does not count.
         */
        @JvmStatic private val versionRegex: Regex = "((\\d+)\\.(\\d+)\\.(\\d+))|((\\d+)\\.(\\d+))|(\\d+)".toRegex()
    }
}
