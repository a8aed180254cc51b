/*
 * Gson shape of a response whose data object carries a list of models.
 */
package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

data class MobileRiskModelResponse(
    @SerializedName("data")
    var data: Data
) {
    data class Data(
        @SerializedName("models")
        var models: List<MLModel> = emptyList()
    )
}
