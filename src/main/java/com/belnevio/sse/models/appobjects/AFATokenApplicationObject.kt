/*
 * Wraps one token string as an application object with a fixed type; create builds it without
 * constructing Data by hand.
 */
package com.belnevio.sse.models.appobjects

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.models.IApplicationObject

data class AFATokenApplicationObject(
    val data: Data
) : IApplicationObject {

    /**
     * Declared in the body, not the constructor, so data-class equals, hashCode and copy ignore
     * it.
     */
    override var type: String = "afa_token"

    data class Data(
        @SerializedName("afa_token") val afaToken: String
    )

    companion object {
        fun create(afaToken: String): AFATokenApplicationObject {
            return AFATokenApplicationObject(data = Data(afaToken))
        }
    }
}
