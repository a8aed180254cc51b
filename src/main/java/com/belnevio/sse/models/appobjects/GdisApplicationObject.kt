package com.belnevio.sse.models.appobjects

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.models.IApplicationObject
import com.belnevio.sse.models.appobjectdata.GdisAppObjData

/**
 * Representation of an application object for GDIS data.
 * @property type This field is mandatory. It is the data category.
 * @property data This field is optional. It is the GDIS data payload.
 */
data class GdisApplicationObject(
    @SerializedName("type")
    override var type: String,
    @SerializedName("data")
    var data: GdisAppObjData? = null
) : IApplicationObject
