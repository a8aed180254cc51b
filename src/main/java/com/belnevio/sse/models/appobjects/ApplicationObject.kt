/*
 * Generic application object carrying any IAppObjectData payload, or none, with type and data
 * serialized under matching keys.
 */
package com.belnevio.sse.models.appobjects

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.models.IAppObjectData
import com.belnevio.sse.models.IApplicationObject

data class ApplicationObject(
    @SerializedName("type") override var type: String,
    @SerializedName("data") var data: IAppObjectData? = null
) : IApplicationObject
