/*
 * Builds the application objects sent for InAuthenticate actions: acknowledging a message, asking
 * for pending messages, enrolling a device token and updating that enrollment. The class holds no
 * state, so its methods can be called in any order, and each call constructs a new object.
 */
package app.di

import com.belnevio.InAuthenticateMessage
import com.belnevio.sse.models.IApplicationObject
import com.belnevio.sse.models.appobjectdata.InAuthenticateAppObjData
import com.belnevio.sse.models.appobjectdata.InAuthenticatePendingMessageAppObjData
import com.belnevio.sse.models.appobjectdata.InAuthenticateUniqueID
import com.belnevio.sse.models.appobjects.ApplicationObject

internal class InAuthenticateRequests {
    fun acknowledgeMessage(
        inAuthenticateMessage: InAuthenticateMessage,
        response: String,
        iv: String?,
        hmac: String?,
    ): IApplicationObject {
        // Ties the response to the message via its confirmationID; the enrollment data has no
        // fields for iv and hmac.
        return ApplicationObject(
            type = "acknowledge_inauthenticate_message",
            data =
                InAuthenticateAppObjData(
                    confirmationId = inAuthenticateMessage.confirmationID,
                    response = response,
                ),
        )
    }

    fun pendingMessage(
        environment: String?,
    ): IApplicationObject {
        // A null environment leaves the data field at the constructor's default; otherwise the
        // environment string is wrapped as an InAuthenticateUniqueID.
        val inAuthenticate =
            if (environment == null) {
                InAuthenticatePendingMessageAppObjData()
            } else {
                InAuthenticatePendingMessageAppObjData(
                    data = InAuthenticateUniqueID(environment),
                )
            }

        // Returned without an ApplicationObject wrapper, so the pending-message data type must
        // itself implement IApplicationObject.
        return inAuthenticate
    }

    fun enroll(token: String): IApplicationObject {
        return ApplicationObject(
            type = "inauthenticate_enrollment",
            data = InAuthenticateAppObjData(deviceToken = token),
        )
    }

    /**
     * Builds the same payload shape as enroll; only the type string tells a new enrollment apart
     * from an update.
     */
    fun updateEnrollment(deviceToken: String): IApplicationObject {
        return ApplicationObject(
            type = "update_inauthenticate_enrollment",
            data = InAuthenticateAppObjData(deviceToken = deviceToken),
        )
    }
}
