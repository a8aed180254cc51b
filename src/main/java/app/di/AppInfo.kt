package app.di

import com.belnevio.InAuthenticateMessage
import com.belnevio.sse.models.IApplicationObject
import com.belnevio.sse.models.Response

/**
 * The InAuthenticate side of the SDK: enrolment of the device token and the messages the server
 * holds for this device.
 */
class AppInfo internal constructor(
    private val greyBox: ColorboxStorage,
    private val opaqueObjectService: ResponseProcessor,
    private val serializer: JsonCodec,
) {
    private val requests = InAuthenticateRequests()

    /**
     * The first token enrols the device; a later one updates the enrolment. The token is stored
     * to tell the two apart.
     */
    fun createDeviceTokenObject(deviceToken: String?): IApplicationObject {
        val token = deviceToken.orEmpty()
        val enrolled = greyBox.transform(DEVICE_TOKEN_KEY) != null
        greyBox.store(DEVICE_TOKEN_KEY, token)
        return if (enrolled) requests.updateEnrollment(token) else requests.enroll(token)
    }

    /** Reads the messages of a customer_messages object: a list, or an object holding "messages". */
    fun parseMessages(opaqueObject: Response.Obj): List<InAuthenticateMessage> {
        val data = opaqueObject.data
        val list = if (data.isJsonObject) data.asJsonObject.get("messages") ?: return emptyList() else data
        return serializer.gson.fromJson(list, InAuthenticateMessageListToken().type)
    }

    private companion object {
        const val DEVICE_TOKEN_KEY = "inAuthenticateDeviceToken"
    }
}
