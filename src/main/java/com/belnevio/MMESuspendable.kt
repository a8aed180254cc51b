/*
 * Declares a deprecated coroutine interface to the SDK, with suspend functions for setup,
 * registration, building and parsing payloads, biometric prompts, device-state checks, list
 * versions and named whiteBox items, plus a networking property. Every member is marked
 * @Deprecated at the default warning level, so existing callers still compile. All members except
 * the four whiteBox functions and the networking property name an MME.instance call as their
 * replacement for IDE migration. The @Throws annotations expose InMobileException as a declared
 * exception to Java callers.
 */
package com.belnevio

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity

/**
 * The replacement points callers at the singleton MME.instance instead of an implementation of
 * this interface.
 */
@Deprecated(message = "Suspendable methods are now available directly through MME",
    replaceWith = ReplaceWith(
        expression = "MME.instance",
        imports = ["com.belnevio.MME"]
    )
)
interface MMESuspendable {

    /**
     * The replacement call takes a context that this signature does not, so migrating adds an
     * argument the caller must supply.
     */
    @Deprecated(message = "Suspendable functions now available through MME",
        replaceWith = ReplaceWith(
            expression = "MME.instance.init(context, accountGUID, serverKeysMessage, applicationID, advertisingID)",
            imports = ["com.belnevio.MME"]
        )
    )
    /**
     * Defaults declared on interface parameters are inherited by implementations, which in Kotlin
     * cannot redeclare them, so changing a default here changes every implementation's behaviour.
     */
    @Throws(InMobileException::class)
    suspend fun init(
        accountGUID: String,
        serverKeysMessage: ByteArray,
        applicationID: String? = null,
        advertisingID: String? = null,
    )

    /**
     * MME offers this check as a blocking call, so the replacement wraps it in
     * withContext(Dispatchers.IO) to keep it off the caller's thread while still suspending.
     */
    @Deprecated(message = "Most suspendable functionality is now available directly through MME. For registration checks, MME has a non-suspending variant.",
        replaceWith = ReplaceWith(
            expression = "withContext(Dispatchers.IO) { MME.instance.isRegistered() }",
            imports = ["com.belnevio.MME", "kotlinx.coroutines.Dispatchers", "kotlinx.coroutines.withContext"]
        )
    )
    @Throws(InMobileException::class)
    suspend fun isRegistered(): Boolean

    @Deprecated(message = "Suspendable functions now available through MME",
        replaceWith = ReplaceWith(
            expression = "MME.instance.generateRegistrationPayload(deviceToken, customLog)",
            imports = ["com.belnevio.MME"]
        )
    )
    /**
     * Both arguments may be omitted, so a call with no arguments is valid and passes null for
     * each.
     */
    @Throws(InMobileException::class)
    suspend fun generateRegistrationPayload(
        deviceToken: String? = null,
        customLog: Map<String, String>? = null,
    ): ByteArray

    @Deprecated(message = "Suspendable functions now available through MME", replaceWith = ReplaceWith(
        expression = "MME.instance.handlePayload(opaqueObject)",
        imports = ["com.belnevio.MME"]
    ))
    /**
     * The result is an untyped map, so callers must cast each value themselves.
     */
    @Throws(InMobileException::class)
    suspend fun handlePayload(opaqueObject: ByteArray): Map<String, Any>

    @Deprecated(message = "Suspendable functions now available through MME",
        replaceWith = ReplaceWith(
            expression = "MME.instance.generateLogPayload(logSelectionList, customLog, transactionID, disclosureMap, eventType)",
            imports = ["com.belnevio.MME"]
        )
    )
    /**
     * disclosureMap is typed as a MutableMap keyed by MMEConstants.DISCLOSURES, so callers must
     * pass a mutable map rather than a read-only one.
     */
    @Throws(InMobileException::class)
    suspend fun generateLogPayload(
        logSelectionList: List<String>? = null,
        customLog: Map<String, String>? = null,
        transactionID: String? = null,
        disclosureMap: MutableMap<MMEConstants.DISCLOSURES, Boolean>? = null,
        eventType: MMEConstants.MLEventType? = null,
    ): ByteArray

    @Deprecated(message = "Suspendable functions now available through MME",
        replaceWith = ReplaceWith(
            expression = "MME.instance.generatePendingMessagesRequest(uID)",
            imports = ["com.belnevio.MME"]
        )
    )
    @Throws(InMobileException::class)
    suspend fun generatePendingMessagesRequest(uID: String? = null): ByteArray

    @Deprecated(message = "Suspendable functions now available through MME",
        replaceWith = ReplaceWith(
            expression = "MME.instance.generateListRequestPayload(requestSelectionList, version)",
            imports = ["com.belnevio.MME"]
        )
    )
    /**
     * The list and delta requests both take a required selection list, but the version argument is
     * named version here and toVersion in the delta request.
     */
    @Throws(InMobileException::class)
    suspend fun generateListRequestPayload(
        requestSelectionList: List<String>,
        version: String? = null,
    ): ByteArray

    @Deprecated(message = "Suspendable functions now available through MME",
        replaceWith = ReplaceWith(
            expression = "MME.instance.generateDeltaRequestPayload(requestSelectionList, toVersion)",
            imports = ["com.belnevio.MME"]
        )
    )
    @Throws(InMobileException::class)
    suspend fun generateDeltaRequestPayload(
        requestSelectionList: List<String>,
        toVersion: String? = null,
    ): ByteArray

    @Deprecated(message = "Suspendable functions now available through MME",
        replaceWith = ReplaceWith(
            expression = "MME.instance.generateCustomerResponsePayload(inAuthenticateMessage, response, eventId, priority)",
            imports = ["com.belnevio.MME"]
        )
    )
    /**
     * Of the four arguments only priority is optional. The message, response and eventId must
     * always be supplied.
     */
    @Throws(InMobileException::class)
    suspend fun generateCustomerResponsePayload(
        inAuthenticateMessage: InAuthenticateMessage,
        response: String,
        eventId: String,
        priority: String? = null,
    ): ByteArray

    @Deprecated(message = "Suspendable functions now available through MME",
        replaceWith = ReplaceWith(
            expression = "MME.instance.authenticate(activity, promptInfo, callback)",
            imports = ["com.belnevio.MME"]
        )
    )
    /**
     * Results come back through the supplied callback rather than a return value, so this function
     * returns Unit.
     */
    @Throws(InMobileException::class)
    suspend fun authenticate(
        activity: FragmentActivity,
        promptInfo: BiometricPrompt.PromptInfo,
        callback: BiometricPrompt.AuthenticationCallback,
    )

    @Deprecated(message = "Suspendable functions now available through MME",
        replaceWith = ReplaceWith(
            expression = "MME.instance.requireAuthentication(activity, promptInfo)",
            imports = ["com.belnevio.MME"]
        )
    )
    /**
     * Unlike authenticate, this takes no callback and returns the AuthenticationResult directly to
     * the suspended caller.
     */
    @Throws(InMobileException::class)
    suspend fun requireAuthentication(
        activity: FragmentActivity,
        promptInfo: BiometricPrompt.PromptInfo,
    ): BiometricPrompt.AuthenticationResult

    /**
     * As with isRegistered, the replacement moves a blocking MME call onto the IO dispatcher.
     */
    @Deprecated(message = "Suspendable functions now available through MME",
        replaceWith = ReplaceWith(
            expression = "withContext(Dispatchers.IO) { MME.instance.isBiometricsEnrolled() }",
            imports = ["com.belnevio.MME", "kotlinx.coroutines.Dispatchers", "kotlinx.coroutines.withContext"]
        )
    )
    @Throws(InMobileException::class)
    suspend fun isBiometricsEnrolled(): Boolean

    /**
     * The replacement is spelled unregister, with a lowercase r, and takes a context argument, so
     * migration changes both the name and the argument list.
     */
    @Deprecated(message = "Suspendable functions now available through MME",
        replaceWith = ReplaceWith(
            expression = "MME.instance.unregister(context)",
            imports = ["com.belnevio.MME"]
        )
    )
    /**
     * Unregistering returns a byte payload rather than Unit.
     */
    @Throws(InMobileException::class)
    suspend fun unRegister(): ByteArray

    @Deprecated(message = "Suspendable functions now available through MME",
        replaceWith = ReplaceWith(
            expression = "MME.instance.getLocalModelState(eventType)",
            imports = ["com.belnevio.MME"]
        )
    )
    @Throws(InMobileException::class)
    suspend fun getLocalModelState(eventType: MMEConstants.MLEventType): MLScoringLog

    @Deprecated(message = "Suspendable functions now available through MME",
        replaceWith = ReplaceWith(
            expression = "MME.instance.getRootDetectionState(detectHiddenBinaries)",
            imports = ["com.belnevio.MME"]
        )
    )
    /**
     * Hidden-binary detection is off unless the caller passes true.
     */
    @Throws(InMobileException::class)
    suspend fun getRootDetectionState(detectHiddenBinaries: Boolean = false): RootLog

    @Deprecated(message = "Suspendable functions now available through MME",
        replaceWith = ReplaceWith(
            expression = "MME.instance.getMalwareDetectionState()",
            imports = ["com.belnevio.MME"]
        )
    )
    /**
     * Like getLocalModelState and getRootDetectionState, this returns a typed log object rather
     * than a byte payload.
     */
    @Throws(InMobileException::class)
    suspend fun getMalwareDetectionState(): MalwareLog

    @Deprecated(message = "Suspendable functions now available through MME",
        replaceWith = ReplaceWith(
            expression = "withContext(Dispatchers.IO) { MME.instance.isDeviceTokenUpdated() }",
            imports = ["com.belnevio.MME", "kotlinx.coroutines.Dispatchers", "kotlinx.coroutines.withContext"]
        )
    )
    /**
     * The wrapper with the IO dispatcher follows the same pattern as isRegistered and
     * isBiometricsEnrolled.
     */
    @Throws(InMobileException::class)
    suspend fun isDeviceTokenUpdated(deviceToken: String): Boolean

    @Deprecated(message = "Suspendable functions now available through MME",
        replaceWith = ReplaceWith(
            expression = "MME.instance.generateUpdateDeviceTokenPayload(deviceToken)",
            imports = ["com.belnevio.MME"]
        )
    )
    @Throws(InMobileException::class)
    suspend fun generateUpdateDeviceTokenPayload(deviceToken: String): ByteArray

    @Deprecated(message = "Suspendable functions now available through MME",
        replaceWith = ReplaceWith(
            expression = "MME.instance.getListVersion(listType)",
            imports = ["com.belnevio.MME"]
        )
    )
    /**
     * The nullable String return lets a list type with no version come back as null, so callers
     * must handle that case.
     */
    @Throws(InMobileException::class)
    suspend fun getListVersion(listType: String): String?

    @Deprecated(message = "WhiteBox functionality will be removed in a future release")
    @Throws(InMobileException::class)
    suspend fun whiteBoxCreateItem(name: String, data: ByteArray, policies: Array<WhiteboxPolicy>)

    /**
     * Unlike the other members, the whiteBox functions name no replacement, so IDE migration
     * offers nothing for them. Reads return a nullable ByteArray, and each item operation takes a
     * name and an array of WhiteboxPolicy values.
     */
    @Deprecated(message = "WhiteBox functionality will be removed in a future release")
    @Throws(InMobileException::class)
    suspend fun whiteBoxReadItem(name: String, policies: Array<WhiteboxPolicy>): ByteArray?

    @Deprecated(message = "WhiteBox functionality will be removed in a future release")
    @Throws(InMobileException::class)
    suspend fun whiteBoxDestroyItem(name: String, policies: Array<WhiteboxPolicy>)

    /**
     * The create, update and destroy operations return Unit, so their only failure signal is the
     * declared InMobileException.
     */
    @Deprecated(message = "WhiteBox functionality will be removed in a future release")
    @Throws(InMobileException::class)
    suspend fun whiteBoxUpdateItem(name: String, data: ByteArray, policies: Array<WhiteboxPolicy>)

    val networking: MMENetworkingSuspendable
}
