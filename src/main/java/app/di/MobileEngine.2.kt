package app.di

import com.belnevio.InMobileFailedException
import com.belnevio.MLScoringLog
import com.belnevio.MMEConstants
import com.belnevio.RootLog
import kotlinx.coroutines.withContext

@PublishedApi
internal class MobileEngine internal constructor(
    private val api: ApiCore,
    private val stateManager: StateManager,
    val payloads: Payloads,
    private val network: Network,
    private val dispatchers: CoroutineDispatchers
) {

    suspend fun suspendUnregistration(): Unit = withContext(dispatchers.io) {
        runCatching {
            val config = stateManager.currentConfig()
            // Without a register URL nothing is sent to the server, but the state refresh below
            // still runs.
            if (config.registerURL != null) {
                val data = payloads.suspendUnregistration()
                network.upload(config.registerURL, data)
            }
        }.onFailure {
            logger.e(it) { "Unregistration with the server failed. Cleanup will proceed anyway." }
        }
        // Runs whether or not the upload succeeded, because runCatching above swallows every
        // failure, so local cleanup always follows an unregistration attempt.
        api.refreshState()
    }

    suspend fun suspendEventSubmission(
        logs: List<MMEConstants.Logs>,
        params: Map<String, String>,
        uri: String,
        disclosures: Map<MMEConstants.DISCLOSURES, Boolean>,
        mle: MMEConstants.MLEventType
    ): Map<String, Any> = withContext(dispatchers.io) {
        collectDeviceData(logs, params, uri, disclosures, mle)
    }

    suspend fun suspendRootDetectionState(fetch: Boolean): RootLog = withContext(dispatchers.io) {
        rootLog(fetch)
    }

    suspend fun suspendScoringLogRequest(mle: MMEConstants.MLEventType): MLScoringLog =
        withContext(dispatchers.io) { api.getMlScoringLog(mle) }

    suspend fun suspendGetSigfileString(uri: String): String? =
        withContext(dispatchers.io) { api.getSigfile(uri) }

    /**
     * Runs on the caller's dispatcher, unlike suspendEventSubmission, which switches to the io
     * dispatcher first.
     */
    suspend fun collectDeviceData(
        logs: List<MMEConstants.Logs>,
        params: Map<String, String>,
        uri: String,
        disclosures: Map<MMEConstants.DISCLOSURES, Boolean>,
        mle: MMEConstants.MLEventType
    ): Map<String, Any> = api.collectDeviceData(logs, params, uri, disclosures, mle)

    suspend fun rootLog(fetch: Boolean): RootLog = api.getRootLog(fetch)

    companion object {
        // Looked up from the dependency container; fails when setup() has not been called yet.
        val instance: MobileEngine by lazy {
            // If the lookup throws, lazy caches nothing, so a later access retries once setup()
            // has been called.
            runCatching {
                DiContext.koin.scopeRegistry.rootScope.get<MobileEngine>(MobileEngine::class, null, null)
            }.getOrElse {
                logger.e(it) { "Failed to locate an instance of InMobileImpl" }
                throw InMobileFailedException("InMobile.setup() needs to be called before using InMobile.")
            }
        }
    }
}
