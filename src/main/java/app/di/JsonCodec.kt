package app.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.belnevio.sse.models.IApplicationObject
import java.lang.reflect.Type
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

class JsonCodec {
    val gson : Gson = defaultGson
    val json : Json = Json

    /**
     * With no type, Gson uses the runtime class and generic type arguments are lost; pass a type
     * for those.
     */
    fun <T> toJson(o : T, type: Type? = null) : String {
        return when (type) {
            null -> gson.toJson(o)
            else -> gson.toJson(o, type)
        }
    }

    fun <T> fromJson(json : String, type: Type) : T {
        return gson.fromJson(json, type)
    }

    fun arrayFromAny(input : Any) : JsonArray {
        return when (input) {
            is JsonArray -> input
            is JsonElement -> JsonArray(listOf(input))
            is List<*> -> JsonArray(input.map { item ->
                when(item) {
                    is JsonElement -> item
                    else -> json.decodeFromString<JsonElement>(when(item) {
                        is String -> item
                        else -> toJson(item)
                    })
                }
            })
            else -> {
                val asString = when(input) {
                    is String -> input
                    else -> toJson(input)
                }
                // Throws when the text does not parse as a JSON array.
                json.decodeFromString<JsonArray>(asString)
            }
        }
    }

    fun objectFromAny(input : Any) : JsonObject {
        return when (input) {
            is JsonObject -> input
            else -> {
                val asString = when(input) {
                    is String -> input
                    else -> toJson(input)
                }
                // Throws when the text does not parse as a JSON object.
                json.decodeFromString<JsonObject>(asString)
            }
        }
    }

    companion object {
        /**
         * Null fields are written explicitly, and characters such as < and = stay unescaped.
         */
        val defaultGson : Gson = GsonBuilder()
            .disableHtmlEscaping()
            .serializeNulls()
            .registerTypeAdapter(IApplicationObject::class.java, ApplicationObjectAdapter<IApplicationObject>())
            .registerTypeAdapter(JsonElement::class.java, JsonElementAdapter())
            .create()
    }
}
