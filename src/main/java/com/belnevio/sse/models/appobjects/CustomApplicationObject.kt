/*
 * Application object carrying a CustomLogAppObjData payload; data defaults to null, so a type
 * alone is enough to build one.
 */
package com.belnevio.sse.models.appobjects

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.models.IApplicationObject
import com.belnevio.sse.models.appobjectdata.CustomLogAppObjData

data class CustomApplicationObject(
    @SerializedName("type") override var type: String,
    @SerializedName("data") var data: CustomLogAppObjData? = null
) : IApplicationObject
