package app.di

import android.content.Context
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Builds one JsonObject attribute by attribute. A failing attribute is logged and written as
 * null, unless [throwOnError] is set, in which case the failure ends the collection.
 */
class BatteryCollector(private val context: Context, private val throwOnError: Boolean) {

    fun collect(block: Scope.() -> Unit): JsonObject = buildJsonObject { Scope(this).block() }

    inner class Scope(private val builder: JsonObjectBuilder) {
        fun collectAttribute(name: String, value: () -> Any?) {
            val element = try {
                when (val v = value()) {
                    null -> JsonNull
                    is Number -> JsonPrimitive(v)
                    is Boolean -> JsonPrimitive(v)
                    else -> JsonPrimitive(v.toString())
                }
            } catch (e: Exception) {
                if (throwOnError) throw e
                Logger.warn("Collection of $name failed: $e")
                JsonNull
            }
            builder.put(name, element)
        }
    }
}
