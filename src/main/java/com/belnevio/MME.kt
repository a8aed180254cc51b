/*
 * A single process-wide facade over MobileEngine: each method either forwards to the engine, to
 * its payloads builder or to its apiCore, or throws InMobileFailedException for calls it does not
 * support. init and unRegister run SdkEntry.init before touching the engine, and the other methods
 * rely on that having happened. Payload methods return raw bytes for the caller to transmit,
 * whereas MMEController uploads them itself.
 */
package com.belnevio

import android.content.Context
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import app.di.MobileEngine
import app.di.SdkEntry

/**
 * The public entry point. Each call forwards to the SDK's [MobileEngine], its payload builder or
 * its coordinator; the calls the engine has no counterpart for throw [InMobileFailedException].
 */
class MME private constructor() {

    companion object {
        /**
         * Created lazily on first access, with Kotlin's default synchronized lazy; the private
         * constructor keeps this the only instance.
         */
        val instance: MME by lazy { MME() }
    }

    // Looked up on each call, so the engine is resolved only after SdkEntry.init has run.
    private val engine: MobileEngine get() = MobileEngine.instance

    /**
     * The Nothing return type lets unsupported calls declare any result type while they always
     * throw.
     */
    private fun unsupported(name: String): Nothing = throw InMobileFailedException("MME.$name is not supported")

    /**
     * SdkEntry.init runs before apiCore.initialize, so the engine is in place when the account
     * GUID and server keys are handed over.
     */
    suspend fun init(context: Context, accountGUID: String, serverKeysMessage: ByteArray, applicationID: String?, advertisingID: String?) {
        SdkEntry.init(context)
        engine.apiCore.initialize(accountGUID, serverKeysMessage)
    }

    suspend fun unRegister(context: Context): ByteArray {
        SdkEntry.init(context)
        return engine.payloads.suspendUnregistration()
    }

    fun isRegistered(): Boolean = engine.isRegistered

    suspend fun handlePayload(data: ByteArray): Map<String, Any> = engine.payloads.suspendHandlePayload(data)

    suspend fun generateRegistrationPayload(deviceToken: String?, customLog: Map<String, String>?): ByteArray =
        engine.payloads.suspendRegistration(customLog, registrationId = deviceToken)

    /**
     * Each selection must be an exact Logs constant name: "ROOT_INFO" becomes Logs.ROOT_INFO,
     * while "root_info" makes valueOf throw IllegalArgumentException before any payload is built.
     * A null list is passed on as null.
     */
    suspend fun generateLogPayload(
        logSelectionList: List<String>?,
        customLog: Map<String, String>?,
        transactionID: String?,
        disclosureMap: Map<MMEConstants.DISCLOSURES, Boolean>?,
        eventType: MMEConstants.MLEventType?
    ): ByteArray = engine.payloads.suspendLogs(
        logSelectionList?.map { MMEConstants.Logs.valueOf(it) }, customLog, transactionID, disclosureMap, event = eventType
    )

    fun generatePendingMessagesRequest(uID: String?): ByteArray = unsupported("generatePendingMessagesRequest")

    suspend fun generateListRequestPayload(requestSelectionList: List<String>, version: String?): ByteArray =
        engine.payloads.suspendListRequest(requestSelectionList, version)

    suspend fun generateDeltaRequestPayload(requestSelectionList: List<String>, toVersion: String?): ByteArray =
        engine.payloads.suspendListCheck(requestSelectionList, toVersion)

    fun generateCustomerResponsePayload(
        inAuthenticateMessage: InAuthenticateMessage,
        response: String,
        eventId: String,
        priority: String?
    ): ByteArray = unsupported("generateCustomerResponsePayload")

    fun authenticate(activity: FragmentActivity, promptInfo: BiometricPrompt.PromptInfo, callback: BiometricPrompt.AuthenticationCallback) =
        engine.biometricsAuthenticate(activity, promptInfo, callback)

    fun requireAuthentication(activity: FragmentActivity, promptInfo: BiometricPrompt.PromptInfo): BiometricPrompt.AuthenticationResult =
        unsupported("requireAuthentication")

    fun isBiometricsEnrolled(): Boolean = engine.isBiometricsEnrolled()

    /**
     * A null state from the engine becomes an InMobileFailedException naming the event type, so
     * callers never receive null.
     */
    suspend fun getLocalModelState(eventType: MMEConstants.MLEventType): MLScoringLog =
        engine.suspendLocalModelState(eventType) ?: throw InMobileFailedException("No local model state for $eventType")

    suspend fun getRootDetectionState(detectHiddenBinaries: Boolean): RootLog = engine.suspendRootDetectionState(detectHiddenBinaries)

    fun isDeviceTokenUpdated(deviceToken: String): Boolean = unsupported("isDeviceTokenUpdated")

    fun generateUpdateDeviceTokenPayload(deviceToken: String): ByteArray = unsupported("generateUpdateDeviceTokenPayload")

    fun getListVersion(listType: String): String? = engine.listVersion(listType)

    /**
     * The vararg policies arrive as an array and are handed on as that same array; the other
     * whitebox calls do likewise.
     */
    suspend fun whiteBoxCreateItem(name: String, data: ByteArray, vararg policies: WhiteboxPolicy) =
        engine.apiCore.createWhiteboxEntry(name, data, policies)

    suspend fun whiteBoxUpdateItem(name: String, data: ByteArray, vararg policies: WhiteboxPolicy) =
        engine.apiCore.updateWhiteboxEntry(name, data, policies)

    suspend fun whiteBoxDestroyItem(name: String, vararg policies: WhiteboxPolicy) =
        engine.apiCore.deleteWhiteboxEntry(name, policies)

    suspend fun whiteBoxReadItem(name: String, vararg policies: WhiteboxPolicy): ByteArray? =
        engine.apiCore.readWhiteboxEntry(name, policies)
}
