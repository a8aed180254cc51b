/*
 * A single instance that builds SDK requests with the engine's payload builder and uploads them to
 * a caller-supplied server URL through engine.network. For list updates and logs, the server's
 * reply goes back through suspendHandlePayload and is returned as a map. Unregistration instead
 * ignores the reply and then has apiCore re-check device state. Operations with no engine
 * counterpart throw InMobileFailedException at once. Within this class only unregister runs
 * SdkEntry.init itself.
 */
package com.belnevio

import android.content.Context
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import app.di.MobileEngine
import app.di.SdkEntry
import com.belnevio.MMEConstants.DISCLOSURES
import com.belnevio.MMEConstants.MLEventType

/**
 * The server-facing entry point. Requests are built by the SDK's payload builder and sent to the
 * given server URL; the calls the engine has no counterpart for throw [InMobileFailedException].
 */
class MMEController private constructor() {

    companion object {
        val instance: MMEController by lazy { MMEController() }
    }

    // Looked up on each call, so the engine is resolved only after SdkEntry.init has run.
    private val engine: MobileEngine get() = MobileEngine.instance

    private fun unsupported(name: String): Nothing = throw InMobileFailedException("MMEController.$name is not supported")

    suspend fun getRootDetectionState(): RootLog = engine.suspendRootDetectionState()

    suspend fun getMalwareDetectionState(): MalwareLog = engine.suspendMalwareDetectionState()

    /**
     * The steps run in order: init, then upload of the unregistration payload, then the
     * device-state check; if the upload throws, the check does not run.
     */
    suspend fun unregister(context: Context, serverURL: String) {
        SdkEntry.init(context)
        engine.network.upload(serverURL, engine.payloads.suspendUnregistration())
        engine.apiCore.checkDeviceState()
    }

    fun updateDeviceToken(deviceToken: String, serverURL: String): Unit = unsupported("updateDeviceToken")

    /**
     * Unlike MME.getListVersion, a missing version becomes an InMobileFailedException rather than
     * null.
     */
    fun requestListVersion(signatureFile: String): String =
        engine.listVersion(signatureFile) ?: throw InMobileFailedException("No version stored for $signatureFile")

    /**
     * Null entries are dropped before the request is built, so ["a", null] is sent as ["a"].
     */
    suspend fun requestListUpdate(serverURL: String, requestSelectionList: List<String?>, deltaVersion: String?): Map<String, Any> =
        send(serverURL, engine.payloads.suspendListRequest(requestSelectionList.filterNotNull(), deltaVersion))

    fun initiate(
        context: Context,
        application: String,
        accountGUID: String?,
        serverKeysMessage: String,
        applicationID: Map<String, String>?,
        customerTransactionId: String?,
        securityToken1: ByteArray,
        customerIdentifier: String
    ): Map<String, Any?> = unsupported("initiate")

    suspend fun whiteBoxUpdateItem(itemName: String, data: ByteArray, vararg policies: WhiteboxPolicy) =
        engine.apiCore.updateWhiteboxEntry(itemName, data, policies)

    suspend fun whiteBoxReadItem(itemName: String, vararg policies: WhiteboxPolicy): ByteArray? =
        engine.apiCore.readWhiteboxEntry(itemName, policies)

    suspend fun whiteBoxDestroyItem(itemName: String, vararg policies: WhiteboxPolicy) =
        engine.apiCore.deleteWhiteboxEntry(itemName, policies)

    fun authenticate(activity: FragmentActivity, promptInfo: BiometricPrompt.PromptInfo, callback: BiometricPrompt.AuthenticationCallback) =
        engine.biometricsAuthenticate(activity, promptInfo, callback)

    fun sendCustomerResponse(
        response: String,
        inAuthenticateMessage: InAuthenticateMessage,
        serverURL: String,
        eventId: String?,
        priority: String?
    ): Map<String, Any> = unsupported("sendCustomerResponse")

    /**
     * Null names are dropped and the rest must be exact Logs constant names, or valueOf throws;
     * the false argument is the custom-log flag switched off, so an empty custom map is allowed
     * here.
     */
    suspend fun sendLogs(
        serverURL: String,
        logSelectionList: List<String?>?,
        customMap: Map<String, String>?,
        transactionId: String?,
        disclosureMap: Map<DISCLOSURES, Boolean>?,
        eventType: MLEventType?
    ): Map<String, Any> = send(serverURL, engine.payloads.suspendLogs(
        logSelectionList?.filterNotNull()?.map { MMEConstants.Logs.valueOf(it) }, customMap, transactionId, disclosureMap, false, eventType
    ))

    // The custom-log flag makes the payload builder refuse an empty custom log.
    suspend fun sendCustomLog(
        serverURL: String,
        customLogMap: Map<String, String>,
        transactionId: String?,
        disclosureMap: Map<DISCLOSURES, Boolean>?,
        eventType: MLEventType?
    ): Map<String, Any> = send(serverURL, engine.payloads.suspendLogs(null, customLogMap, transactionId, disclosureMap, true, eventType))

    fun getPendingMessagesFromServer(serverURL: String, uID: String?): List<InAuthenticateMessage>? =
        unsupported("getPendingMessagesFromServer")

    /**
     * Uploads the payload, then hands the server's response bytes to suspendHandlePayload; an
     * exception from either step reaches the caller unchanged.
     */
    private suspend fun send(serverURL: String, payload: ByteArray): Map<String, Any> =
        engine.payloads.suspendHandlePayload(engine.network.upload(serverURL, payload))
}
