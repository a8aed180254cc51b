/*
 * Declares a coroutine-based contract that mirrors MMEController operations: white-box item
 * storage, a biometric prompt, initiation, pending messages, root and malware state, the device
 * token, list version and update, logs, customer responses and unregistering. Every function and
 * the interface itself carry @Deprecated at the default warning level, so existing callers still
 * compile but get a warning. Most functions also carry a ReplaceWith that the IDE can apply to
 * move a call onto MMEController.instance. Each function is suspend, so it must be called from a
 * coroutine or from another suspend function.
 */
package com.belnevio

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.belnevio.MMEConstants.DISCLOSURES
import com.belnevio.MMEConstants.MLEventType

/**
 * Suspendable versions of available MMEController functions
 */
@Deprecated(
    message = "Suspendable methods are now available directly through MMEController",
    ReplaceWith(
        "MMEController.instance", "com.belnevio.MMEController"
    )
)
/**
 * Because the whole type is deprecated with a ReplaceWith, any direct reference to it, such as a
 * variable declared with this type, also suggests MMEController.instance.
 */
interface MMEControllerSuspendable {

    /**
     * The four white-box functions give no ReplaceWith, so the IDE shows only the warning and
     * offers no automatic rewrite, and these calls must be migrated by hand.
     */
    @Deprecated(
        message = "WhiteBox functionality will be removed in a future release"
    )
    @Throws(InMobileException::class)
    suspend fun whiteBoxCreateItem(
        itemName: String, data: ByteArray, policies: Array<WhiteboxPolicy>
    )

    @Deprecated(
        message = "WhiteBox functionality will be removed in a future release"
    )
    /**
     * The return type is nullable, so callers must handle a null result as well as a thrown
     * InMobileException.
     */
    @Throws(InMobileException::class)
    suspend fun whiteBoxReadItem(
        itemName: String,
        policies: Array<WhiteboxPolicy>
    ): ByteArray?

    @Deprecated(
        message = "WhiteBox functionality will be removed in a future release"
    )
    @Throws(InMobileException::class)
    suspend fun whiteBoxUpdateItem(
        itemName: String,
        data: ByteArray,
        policies: Array<WhiteboxPolicy>
    )

    @Deprecated(
        message = "WhiteBox functionality will be removed in a future release"
    )
    @Throws(InMobileException::class)
    suspend fun whiteBoxDestroyItem(
        itemName: String,
        policies: Array<WhiteboxPolicy>
    )

    /**
     * The replacement passes the same three arguments in the same order, so an automatic rewrite
     * changes only the receiver.
     */
    @Deprecated(
        message = "Suspendable functions now available through MMEController",
        replaceWith = ReplaceWith(
            "MMEController.instance.authenticate(activity, promptInfo, callback)",
            "com.belnevio.MMEController"
        )
    )
    @Throws(InMobileException::class)
    suspend fun authenticate(
        activity: FragmentActivity,
        promptInfo: BiometricPrompt.PromptInfo,
        callback: BiometricPrompt.AuthenticationCallback
    )

    @Deprecated(
        message = "Suspendable functions now available through MMEController",
        ReplaceWith(
            "MMEController.instance.initiate(application, accountGUID, serverKeysMessage, applicationID, serverURL, callback)",
            "com.belnevio.MMEController"
        )
    )
    /**
     * accountGUID, applicationID and serverURL have defaults but come before required parameters.
     * A caller that skips them must name the later arguments, for example initiate(app,
     * serverKeysMessage = k, signature = s, callback = c).
     */
    @Throws(InMobileException::class)
    suspend fun initiate(
        application: String,
        accountGUID: String? = null,
        serverKeysMessage: String,
        applicationID: Map<String, String>? = null,
        serverURL: String? = null,
        signature: ByteArray,
        callback: String
    ): Map<String, Any?>

    @Deprecated(
        message = "Suspendable functions now available through MMEController",
        replaceWith = ReplaceWith(
            "MMEController.instance.getPendingMessagesFromServer(serverURL, uID)",
            "com.belnevio.MMEController"
        )
    )
    /**
     * Both null and an empty list are possible results by type. When uID is omitted it defaults to
     * null.
     */
    @Throws(InMobileException::class)
    suspend fun getPendingMessagesFromServer(
        serverURL: String,
        uID: String? = null
    ): List<InAuthenticateMessage>?

    @Deprecated(
        message = "Suspendable functions now available through MMEController",
        replaceWith = ReplaceWith(
            "MMEController.instance.getRootDetectionState()",
            "com.belnevio.MMEController"
        )
    )
    /**
     * When forceCheck is omitted, a plain call passes false.
     */
    @Throws(InMobileException::class)
    suspend fun getRootDetectionState(
        forceCheck: Boolean = false
    ): RootLog

    @Deprecated(
        message = "Suspendable functions now available through MMEController",
        replaceWith = ReplaceWith(
            "MMEController.instance.getMalwareDetectionState()",
            "com.belnevio.MMEController"
        )
    )
    @Throws(InMobileException::class)
    suspend fun getMalwareDetectionState(): MalwareLog

    @Deprecated(
        message = "Suspendable functions now available through MMEController",
        replaceWith = ReplaceWith(
            "MMEController.instance.updateDeviceToken(deviceToken, serverURL)",
            "com.belnevio.MMEController"
        )
    )
    @Throws(InMobileException::class)
    suspend fun updateDeviceToken(
        deviceToken: String,
        serverURL: String
    )

    /**
     * This replacement is the only one that wraps the call in withContext(Dispatchers.IO).
     * Applying it runs the work on the IO dispatcher, leaving the calling coroutine's own
     * dispatcher free while the work runs.
     */
    @Deprecated(
        message = "Suspendable functions now available through MMEController",
        replaceWith = ReplaceWith(
            "withContext(Dispatchers.IO) { MMEController.instance.requestListVersion(signatureFile) }",
            "com.belnevio.MMEController", "kotlinx.coroutines.Dispatchers", "kotlinx.coroutines.withContext"
        )
    )
    @Throws(InMobileException::class)
    suspend fun requestListVersion(signatureFile: String): String

    @Deprecated(
        message = "Suspendable functions now available through MMEController",
        replaceWith = ReplaceWith(
            "MMEController.instance.requestListUpdate(serverURL, requestSelectionList, deltaVersion)",
            "com.belnevio.MMEController"
        )
    )
    /**
     * Elements of requestSelectionList may be null. deltaVersion defaults to null when omitted.
     */
    @Throws(InMobileException::class)
    suspend fun requestListUpdate(
        serverURL: String,
        requestSelectionList: List<String?>,
        deltaVersion: String? = null
    ): Map<String, Any?>

    /**
     * The result map is typed Map<String, Any>, so its values are non-null. This differs from
     * requestListUpdate, whose values are typed Any?.
     */
    @Deprecated(
        message = "Suspendable functions now available through MMEController",
        replaceWith = ReplaceWith(
            "MMEController.instance.sendCustomLog(serverURL, customLogMap, transactionId, disclosureMap, eventType)",
            "com.belnevio.MMEController"
        )
    )
    @Throws(InMobileException::class)
    suspend fun sendCustomLog(
        serverURL: String,
        customLogMap: Map<String, String>,
        transactionId: String? = null,
        disclosureMap: Map<DISCLOSURES, Boolean>? = null,
        eventType: MLEventType? = null
    ): Map<String, Any>

    @Deprecated(
        message = "Suspendable functions now available through MMEController",
        replaceWith = ReplaceWith(
            "MMEController.instance.sendLogs(serverURL, logSelectionList, customMap, transactionId, disclosureMap, eventType)",
            "com.belnevio.MMEController"
        )
    )
    /**
     * Every parameter except serverURL defaults to null, so sendLogs(url) is a complete call.
     */
    @Throws(InMobileException::class)
    suspend fun sendLogs(
        serverURL: String,
        logSelectionList: List<String?>? = null,
        customMap: Map<String, String>? = null,
        transactionId: String? = null,
        disclosureMap: Map<DISCLOSURES, Boolean>? = null,
        eventType: MLEventType? = null
    ): Map<String, Any>

    @Deprecated(
        message = "Suspendable functions now available through MMEController",
        replaceWith = ReplaceWith(
            "MMEController.instance.sendCustomerResponse(response, inAuthenticateMessage, serverURL, eventId, priority)",
            "com.belnevio.MMEController"
        )
    )
    /**
     * The default for priority reads inAuthenticateMessage.priority from the earlier parameter on
     * each call. Passing null explicitly sends null rather than the message's priority.
     * Implementations inherit these interface defaults and cannot redeclare them.
     */
    @Throws(InMobileException::class)
    suspend fun sendCustomerResponse(
        response: String,
        inAuthenticateMessage: InAuthenticateMessage,
        serverURL: String,
        eventId: String? = null,
        priority: String? = inAuthenticateMessage.priority
    ): Map<String, Any>

    @Deprecated(
        message = "Suspendable functions now available through MMEController",
        replaceWith = ReplaceWith(
            "MMEController.instance.unregister(serverURL)",
            "com.belnevio.MMEController"
        )
    )
    /**
     * unregister returns Unit, so callers learn of a failure only through InMobileException.
     */
    @Throws(InMobileException::class)
    suspend fun unregister(serverURL: String)
}
