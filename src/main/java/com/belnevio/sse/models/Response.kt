/*
 * Gson-mapped versioned reply listing objects, each tagged with a type string, with its data kept
 * as a raw JsonElement.
 */
package com.belnevio.sse.models

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class Response(
    @SerializedName("version")
    var version: String,

    @SerializedName("objs")
    var objs: List<Obj>
) {
    data class Obj(
        @SerializedName("type")
        var type: String,

        @SerializedName("data")
        var data: JsonElement
    )
}
