package com.belnevio.sse.models.appobjects

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.models.IApplicationObject
import com.belnevio.sse.models.UbaData

/**
 * Representation of an application object for UBA data.
 * @property type This field is mandatory. It is the data category.
 * @property data This field is optional. It is the UBA data payload.
 */
data class UbaApplicationObject(
    @SerializedName("type")
    override var type: String,
    @SerializedName("data")
    var data: UbaData? = null
) : IApplicationObject
