package app.di

import android.content.Context
import android.os.Build
import androidx.biometric.a_2
import androidx.biometric.c_2
import androidx.fragment.app.q_2
import com.belnevio.InMobileConfig
import com.belnevio.InMobileFailedException
import com.belnevio.InvalidParameterException
import com.belnevio.MalwareLog
import v9.p0_2
import java.io.File

open class MobileEngine() {

    companion object EngineFactory {

        suspend fun suspendSetup(context: Context, accountId: String, injectedConfig: InMobileConfig?): String {
            SdkEntry.init(context)
            SetupPreparer.prepare()

            // Setup stops here if either file exists. The check runs after SdkEntry.init and
            // SetupPreparer.prepare but before any config is loaded or the registrar is
            // initialized.
            val fridaSocket1 = File("/data/local/tmp/frida-server")
            val fridaSocket2 = File("/data/local/tmp/re.frida.server")

            if (fridaSocket1.exists() || fridaSocket2.exists()) {
                throw InMobileFailedException("Initialize failed, device is compromised")
            }

            // Resolve the JsonCodec and DeviceRegistrar from Koin
            val conf = injectedConfig ?: ConfigLoader.loadConfig(context, SdkEntry.koinScopeOf(SdkEntry).d().b().b(JsonCodec::class, null, null) as JsonCodec)
            val registrar = SdkEntry.koinScopeOf(SdkEntry).d().b().b(DeviceRegistrar::class, null, null) as DeviceRegistrar
            registrar.initialize(accountID = accountId, config = conf)

            // The reported ID comes from the resolved config, which can differ from the accountId
            // argument when a config was injected.
            return "Setup complete for accountID ${conf.accountID}"
        }

    }

    private val apiCore: ApiCore = ApiCore()
    val payloads: SignaturePayloader= SignaturePayloader()
    private val networking: NetworkService = NetworkService()
    private val stateManager: DeviceState

    init {
        val koinScope = SdkEntry.koinScopeOf(SdkEntry)

        // The router class is looked up by name; it stays null when the class is absent
        val router = try {
            koinScope.d().b().b(
                Class.forName(MalwareScanningConstants.StoreProps.WRAPPER_CLASS).kotlin,
                null,
                null
            )
        } catch (e: ClassNotFoundException) { null } as ua.routing.MotoRouter?


        val deviceRegistrar = koinScope.d().b().b(DeviceRegistrar::class, null, null) as DeviceRegistrar

        // stateManager is set here, not inline, because it needs the router and registrar resolved
        // from the Koin scope above.
        this.stateManager = DeviceState(router, deviceRegistrar)
    }

    fun createBiometricEnrollLambda(fragmentActivity: q_2, promptInfo: c_2, authCallback: a_2) = BiometricEnrollLambda(this, fragmentActivity, promptInfo, authCallback)
    class BiometricEnrollLambda(
        private val engine: MobileEngine,
        private val fragmentActivity: q_2,
        private val promptInfo: c_2,
        private val authCallback: a_2
    ) {
        suspend fun runSuspend() {
            // Fails before reaching apiCore on devices below API 23.
            if (Build.VERSION.SDK_INT < 23) throw InMobileFailedException("Biometrics features are only available on API 23+.")
            engine.apiCore.authenticateBiometric(fragmentActivity, promptInfo, authCallback)
        }
    }


    fun createInitializeLambda(context: Context, injectedConfig: InMobileConfig?, accountId: String) = InitializeLambda(context, injectedConfig, accountId)
    class InitializeLambda(
        private val context: Context,
        private val config: InMobileConfig?,
        private val accountId: String
    ) {
        suspend fun runSuspend(): String {
            return suspendSetup(context, accountId, config)
        }
    }


    fun createConfigureAccountLambda(context: Context, accountId: String, injectedConfig: InMobileConfig) = ConfigureAccountLambda(context, accountId, injectedConfig)
    class ConfigureAccountLambda(
        private val context: Context,
        private val accountId: String,
        private val config: InMobileConfig
    ) {
        // The config is non-null here, so setup never falls back to ConfigLoader.
        suspend fun runSuspend() = suspendSetup(context, accountId, config)
    }


    fun createFetchMalwareLogLambda() = FetchMalwareLogLambda(this)
    class FetchMalwareLogLambda(private val engine: MobileEngine) {
        suspend fun fetchMalwareLog(): MalwareLog = engine.apiCore.fetchMalwareLog()
    }


    fun createResolveLogUrlsLambda(signatures: Collection<String>, signatureType: Int?) = ResolveLogUrlsLambda(signatures, this, signatureType)
    class ResolveLogUrlsLambda(
        private val signatures: Collection<String>,
        private val engine: MobileEngine,
        private val signatureType: Int?
    ) {
        suspend fun resolveMap(): Map<String, Any> {
            // An empty input returns before the log URL check, so a missing logURL only throws
            // when signatures are requested.
            if (signatures.isEmpty()) return emptyMap()

            val targetSigs = engine.filterSignatures(signatures, signatureType)
            val logUrl = engine.stateManager.currentConfig().logURL ?: throw InvalidParameterException("No log URL provided during setup.")

            // Run the signature requests in their own coroutine scope
            p0_2.b {
                // Computed before MW_SIG is removed below, which would otherwise make containsAll
                // false.
                val hasDynamicSigs = targetSigs.containsAll(listOf("MW_SIG", "ROOT_SIG", "LOG_CONFIG"))

                // MW_SIG gets its own list request and the rest share one set request. For MW_SIG,
                // ROOT_SIG and LOG_CONFIG that means two uploads followed by onSignaturesLoaded.
                if (targetSigs.contains("MW_SIG")) {
                    val payload = engine.payloads.suspendListRequest(listOf("MW_SIG"))
                    val rawJsonBytes = engine.networking.upload(logUrl, payload)
                    engine.payloads.suspendHandlePayload(rawJsonBytes)
                    targetSigs.remove("MW_SIG")
                }

                // Skipped when MW_SIG was the only signature left.
                if (targetSigs.isNotEmpty()) {
                    val payload = engine.payloads.suspendSetRequest(targetSigs)
                    val rawJsonBytes = engine.networking.upload(logUrl, payload)
                    engine.payloads.suspendHandlePayload(rawJsonBytes)
                }

                if (hasDynamicSigs) engine.stateManager.onSignaturesLoaded()
            }

            val resultMap = mutableMapOf<String, String>()
            // Iterates the unfiltered input. Keys whose lookup throws or yields null are dropped,
            // so the map can be smaller than the input.
            signatures.forEach { sig ->
                runCatching { engine.getConfigValue(sig) }.getOrNull()?.let {
                    resultMap[sig] = it
                }
            }
            return resultMap
        }
    }


}
