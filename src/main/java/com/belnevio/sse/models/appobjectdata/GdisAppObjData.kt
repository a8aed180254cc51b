/*
 * Optional drmId that Gson serializes under the key device_id_1.
 */
package com.belnevio.sse.models.appobjectdata

import com.google.gson.annotations.SerializedName

data class GdisAppObjData(
    @SerializedName("device_id_1")
    val drmId: String? = null
)
