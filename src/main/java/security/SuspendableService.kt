package security

import android.content.Context
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import app.di.ApiWrapper
import app.di.MobileEngine
import com.belnevio.InAuthenticateMessage
import com.belnevio.InMobileException
import com.belnevio.MME
import com.belnevio.MMEConstants
import com.belnevio.MMENetworkingSuspendable
import com.belnevio.MMESuspendable
import com.belnevio.WhiteboxPolicy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implements MMESuspendable by forwarding nearly every call to mme, and adds the stored context
 * wherever mme needs one, so callers never pass a Context themselves; the class is open, so
 * subclasses can override single calls.
 */
internal open class SuspendableService(
    override val networking: MMENetworkingSuspendable,
    private val context: Context,
    private val inMobile: MobileEngine,
    private val mme: MME,
) : MMESuspendable {

    /**
     * The stored context goes first, ahead of the caller's own arguments, which are passed on
     * unchanged.
     */
    override suspend fun init(accountId: String, bytes: ByteArray, serverUrl: String?, applicationId: String?) {
        mme.init(context, accountId, bytes, serverUrl, applicationId)
    }

    /**
     * Like init, this call needs a Context, and the constructor's context is used.
     */
    override suspend fun unRegister() = mme.unRegister(context)

    override suspend fun isRegistered() = mme.isRegistered()

    override suspend fun handlePayload(data: ByteArray) = mme.handlePayload(data)

    /**
     * The ByteArray mme builds is returned as is, with no copy or check here.
     */
    override suspend fun generateRegistrationPayload(userId: String?, customData: Map<String, String>?): ByteArray = mme.generateRegistrationPayload(userId, customData)

    override suspend fun generateLogPayload(
        events: List<String>?,
        customData: Map<String, String>?,
        userId: String?,
        disclosures: MutableMap<MMEConstants.DISCLOSURES, Boolean>?,
        ringFenceGroup: MMEConstants.MLEventType?
    ) = mme.generateLogPayload(
        events,
        customData,
        userId,
        disclosures,
        ringFenceGroup
    )

    override suspend fun generateListRequestPayload(
        types: List<String>,
        version: String?,
    ) = mme.generateListRequestPayload(
            types,
            version,
        )

    /**
     * The return type is declared as ByteArray here, while the list request variant above takes
     * whatever type mme returns.
     */
    override suspend fun generateDeltaRequestPayload(
        types: List<String>,
        version: String?
    ): ByteArray = mme.generateDeltaRequestPayload(types, version)

    override suspend fun generateUpdateDeviceTokenPayload(token: String) = mme.generateUpdateDeviceTokenPayload(token)

    override suspend fun getListVersion(typeString: String) = mme.getListVersion(typeString)

    override suspend fun getLocalModelState(mlEventType: MMEConstants.MLEventType) = mme.getLocalModelState(mlEventType)

    /**
     * This is the one call that goes to inMobile instead of mme, and it is wrapped in
     * ApiWrapper.runSuspend with the code "1014" and a label string; what runSuspend does with
     * these two values is decided there.
     */
    override suspend fun getMalwareDetectionState() =
        ApiWrapper.runSuspend("1014", "MMESuspendable:getMalwareDetectionState:") {
            inMobile.suspendMalwareDetectionState()
        }

    override suspend fun getRootDetectionState(detailed: Boolean) = mme.getRootDetectionState(detailed)

    /**
     * withContext(Dispatchers.IO) runs the check on the IO thread pool rather than the caller's
     * dispatcher, then resumes the caller with the same result.
     */
    override suspend fun isBiometricsEnrolled() = withContext(Dispatchers.IO) { mme.isBiometricsEnrolled() }

    /**
     * The parameter named cryptoObject is a PromptInfo; it and the callback go to mme unchanged,
     * and this method returns nothing, so any outcome reaches the caller only through the
     * callback.
     */
    override suspend fun authenticate(fragmentActivity: FragmentActivity, cryptoObject: BiometricPrompt.PromptInfo, authenticationCallback: BiometricPrompt.AuthenticationCallback) {
        mme.authenticate(fragmentActivity, cryptoObject, authenticationCallback)
    }

    override suspend fun requireAuthentication(fragmentActivity: FragmentActivity, cryptoObject: BiometricPrompt.PromptInfo) = mme.requireAuthentication(fragmentActivity, cryptoObject)

    override suspend fun generatePendingMessagesRequest(date: String?) = mme.generatePendingMessagesRequest(date)

    override suspend fun generateCustomerResponsePayload(
        inAuthMessage: InAuthenticateMessage,
        response: String,
        customerId: String,
        data: String?
    ) = mme.generateCustomerResponsePayload(
            inAuthMessage,
            response,
            customerId,
            data
    )

    /**
     * This uses the same IO-dispatcher pattern as isBiometricsEnrolled, so a caller on the main
     * dispatcher is not held up by this check.
     */
    override suspend fun isDeviceTokenUpdated(token: String) = withContext(Dispatchers.IO) { mme.isDeviceTokenUpdated(token) }

    @Deprecated("WhiteBox functionality will be removed in a future release")
    override suspend fun whiteBoxCreateItem(name: String, bytes: ByteArray, arrWhiteboxPolicies: Array<WhiteboxPolicy>) {
        // The spread operator passes the array's elements as separate vararg arguments, so an
        // empty array passes no policies at all.
        mme.whiteBoxCreateItem(name, bytes, *arrWhiteboxPolicies)
    }

    @Deprecated("WhiteBox functionality will be removed in a future release")
    override suspend fun whiteBoxUpdateItem(name: String, bytes: ByteArray, arrWhiteboxPolicies: Array<WhiteboxPolicy>) {
        mme.whiteBoxUpdateItem(name, bytes, *arrWhiteboxPolicies)
    }

    @Deprecated("WhiteBox functionality will be removed in a future release")
    override suspend fun whiteBoxDestroyItem(name: String, arrWhiteboxPolicies: Array<WhiteboxPolicy>) {
        mme.whiteBoxDestroyItem(name, *arrWhiteboxPolicies)
    }

    // A missing white box file yields null instead of an error.
    @Deprecated("WhiteBox functionality will be removed in a future release")
    override suspend fun whiteBoxReadItem(name: String, arrWhiteboxPolicies: Array<WhiteboxPolicy>): ByteArray? {
        // It starts as null and stays null when the one tolerated exception is swallowed.
        var bytes: ByteArray? = null
        try {
            bytes = mme.whiteBoxReadItem(name, *arrWhiteboxPolicies)
        } catch (e: InMobileException) {
            // Only an exact, case-sensitive match on this message is swallowed; any other message,
            // a null message, or any exception type other than InMobileException still reaches the
            // caller.
            if (e.message != "The file does not exist in white box") {
                throw e
            }
        }
        return bytes
    }
}
