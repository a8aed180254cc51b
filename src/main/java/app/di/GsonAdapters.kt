package app.di

import com.google.gson.JsonElement as GsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import kotlinx.serialization.json.JsonElement

/** Writes an interface-typed object with the fields of its runtime class. */
class ApplicationObjectAdapter<T : Any> : JsonSerializer<T> {
    override fun serialize(src: T, typeOfSrc: Type, context: JsonSerializationContext): GsonElement =
        context.serialize(src, src.javaClass)
}

/** Writes a kotlinx JsonElement as the same JSON. */
class JsonElementAdapter : JsonSerializer<JsonElement> {
    override fun serialize(src: JsonElement, typeOfSrc: Type, context: JsonSerializationContext): GsonElement =
        JsonParser.parseString(src.toString())
}
