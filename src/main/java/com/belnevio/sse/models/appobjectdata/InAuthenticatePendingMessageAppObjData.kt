/*
 * Gson model that pairs an application object type string with an optional unique-ID payload.
 */
package com.belnevio.sse.models.appobjectdata

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.models.IApplicationObject

/**
 * The type field is written under the JSON key "type" and defaults to "customer_messages_get";
 * data stays null unless set.
 */
data class InAuthenticatePendingMessageAppObjData(@SerializedName("type")override var type: String = "customer_messages_get", var data: InAuthenticateUniqueID? = null): IApplicationObject
