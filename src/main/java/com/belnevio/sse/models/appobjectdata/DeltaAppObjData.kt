/*
 * Version-delta data implementing IAppObjectData; Gson uses the keys from_version and to_version,
 * and toVersion defaults to null.
 */
package com.belnevio.sse.models.appobjectdata

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.models.IAppObjectData

data class DeltaAppObjData(
    override var type: String?,
    @SerializedName("from_version")
    val fromVersion: String,
    @SerializedName("to_version")
    val toVersion: String? = null
) : IAppObjectData
