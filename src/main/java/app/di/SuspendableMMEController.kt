/*
 * Adapts an MMEController to the suspend-based MMEControllerSuspendable interface by forwarding
 * each call and returning the controller's result unchanged. The only state is the two constructor
 * fields. The Context is added to the unregister and initiate calls, whose callers never pass one.
 * requestListVersion is the only method that switches dispatcher. Every other call runs on
 * whatever dispatcher the calling coroutine uses.
 */
package app.di

import android.content.Context
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.belnevio.InAuthenticateMessage
import com.belnevio.MMEConstants.DISCLOSURES
import com.belnevio.MMEConstants.MLEventType
import com.belnevio.MMEController
import com.belnevio.MMEControllerSuspendable
import com.belnevio.MalwareLog
import com.belnevio.RootLog
import com.belnevio.WhiteboxPolicy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The Context given here is the one every unregister and initiate call uses for the life of this
 * object.
 */
class SuspendableMMEController(
    private val context: Context,
    private val mmeController: MMEController
) : MMEControllerSuspendable {

    override suspend fun getRootDetectionState(forceCheck: Boolean): RootLog {
        // The argument is not passed on; the controller's default applies.
        return mmeController.getRootDetectionState()
    }

    override suspend fun getMalwareDetectionState(): MalwareLog {
        return mmeController.getMalwareDetectionState()
    }

    override suspend fun unregister(customerIdentifier: String) {
        // The stored context is put in front of the caller's identifier because the controller's
        // unregister takes it first.
        mmeController.unregister(context, customerIdentifier)
    }

    override suspend fun updateDeviceToken(customerIdentifier: String, fcmToken: String) {
        mmeController.updateDeviceToken(customerIdentifier, fcmToken)
    }

    override suspend fun requestListVersion(listIdentifier: String): String {
        // The controller call runs on Dispatchers.IO, so a caller on the main dispatcher is
        // suspended, not blocked, while it runs. The String result is handed back as is.
        return withContext(Dispatchers.IO) {
            mmeController.requestListVersion(listIdentifier)
        }
    }

    override suspend fun requestListUpdate(
        listIdentifier: String,
        policies: List<String?>,
        customerIdentifier: String?
    ): Map<String, Any?> {
        // Unlike requestListVersion, this runs on the caller's dispatcher, so a caller on the main
        // thread runs the controller call there too.
        return mmeController.requestListUpdate(listIdentifier, policies, customerIdentifier)
    }

    /**
     * securityToken1 is a ByteArray here, while sendCustomerResponse and sendLogs take it as a
     * nullable String.
     */
    override suspend fun initiate(
        caId: String,
        publicKey: String?,
        jwtAuthToken: String,
        startAttestPayload: Map<String, String>?,
        customerTransactionId: String?,
        securityToken1: ByteArray,
        customerIdentifier: String
    ): Map<String, Any?> {
        // The controller's flag after the payload keeps its default value.
        return mmeController.initiate(
            context,
            caId,
            publicKey,
            jwtAuthToken,
            startAttestPayload,
            customerTransactionId = customerTransactionId,
            securityToken1 = securityToken1,
            customerIdentifier = customerIdentifier
        )
    }

    @Deprecated("WhiteBox functionality will be removed in a future release")
    override suspend fun whiteBoxCreateItem(
        itemId: String,
        encodedItem: ByteArray,
        policies: Array<WhiteboxPolicy>
    ) {
        // Creation is handed to the controller's update call.
        mmeController.whiteBoxUpdateItem(itemId, encodedItem, *policies)
    }

    /**
     * Both create and update end up in the same controller call, so the two are indistinguishable
     * to the controller.
     */
    @Deprecated("WhiteBox functionality will be removed in a future release")
    override suspend fun whiteBoxUpdateItem(
        itemId: String,
        encodedItem: ByteArray,
        policies: Array<WhiteboxPolicy>
    ) {
        // The spread operator passes the array's elements as the controller's vararg policies. An
        // empty array passes no policies.
        mmeController.whiteBoxUpdateItem(itemId, encodedItem, *policies)
    }

    @Deprecated("WhiteBox functionality will be removed in a future release")
    override suspend fun whiteBoxReadItem(
        itemId: String,
        policies: Array<WhiteboxPolicy>
    ): ByteArray? {
        // A null result from the controller is returned to the caller as null.
        return mmeController.whiteBoxReadItem(itemId, *policies)
    }

    @Deprecated("WhiteBox functionality will be removed in a future release")
    override suspend fun whiteBoxDestroyItem(
        itemId: String,
        policies: Array<WhiteboxPolicy>
    ) {
        mmeController.whiteBoxDestroyItem(itemId, *policies)
    }

    override suspend fun authenticate(
        activity: FragmentActivity,
        promptInfo: BiometricPrompt.PromptInfo,
        authenticationCallback: BiometricPrompt.AuthenticationCallback
    ) {
        // Nothing is returned, so the authentication outcome reaches the caller only through the
        // supplied callback.
        mmeController.authenticate(activity, promptInfo, authenticationCallback)
    }

    override suspend fun sendCustomerResponse(
        authResponse: String,
        publicKey: InAuthenticateMessage,
        jwtAuthToken: String,
        customerTransactionId: String?,
        securityToken1: String?
    ): Map<String, Any> {
        return mmeController.sendCustomerResponse(
            authResponse,
            publicKey,
            jwtAuthToken,
            customerTransactionId,
            securityToken1
        )
    }

    override suspend fun sendLogs(
        identifier: String,
        newLogs: List<String?>?,
        data: Map<String, String>?,
        securityToken1: String?,
        disclosureMap: Map<DISCLOSURES, Boolean>?,
        logType: MLEventType?
    ): Map<String, Any> {
        // Each nullable argument is forwarded as is, so null handling for logs, data, token,
        // disclosures and type rests with the controller.
        return mmeController.sendLogs(
            identifier,
            newLogs,
            data,
            securityToken1,
            disclosureMap,
            logType
        )
    }

    override suspend fun sendCustomLog(
        caId: String,
        data: Map<String, String>,
        securityToken: String?,
        disclosureMap: Map<DISCLOSURES, Boolean>?,
        logType: MLEventType?
    ): Map<String, Any> {
        // The parameter named securityToken fills the controller's fourth-from-last slot. Renaming
        // it here does not change the order of the arguments.
        return mmeController.sendCustomLog(
            caId,
            data,
            securityToken,
            disclosureMap,
            logType
        )
    }

    /**
     * The list may be null, and a null is passed through to the caller without a default.
     */
    override suspend fun getPendingMessagesFromServer(customerId: String, securityToken: String?): List<InAuthenticateMessage>? {
        return mmeController.getPendingMessagesFromServer(customerId, securityToken)
    }
}
