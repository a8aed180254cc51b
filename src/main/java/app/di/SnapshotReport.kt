/*
 * Builds a JSON snapshot from values looked up through a DatumResolver, and records lookups that
 * gave no value instead of stopping on them. buildJson hands the caller's block a ReportScope
 * bound to the object being built. Each put call asks the resolver for a Status. A ValueResult is
 * written straight into the object; otherwise an optional resolve callback is tried, and failing
 * that a SnapshotFailure is appended. Inside the block, resolveFailures can retry, drop or rewrite
 * those failures, and whatever remains when the block returns is emitted as a trailing failures
 * array.
 */
package app.di

import kotlin.reflect.KClass
import kotlin.reflect.typeOf
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.serializer

/**
 * The cursor is queried on every put call, so each attribute reflects the resolver's state at the
 * moment it is written, not at construction.
 */
class SnapshotReport(
    val cursor: DatumResolver
) {
    /**
     * One attribute whose lookup returned a non-value Status; kClass is the class the caller
     * expected, and result is the status later shown as the cause.
     */
    data class SnapshotFailure(
        val attribute: String,
        val id: DataIdentifier<*>,
        val kClass: KClass<*>,
        val result: Status
    )

    /**
     * Inner so every put method can reach the outer cursor.
     */
    inner class ReportScope(
        val jsonObjectBuilder: JsonObjectBuilder
    ) {

        /**
         * A var because resolveFailures replaces the whole list; buildJson reads it only after the
         * block finishes, so the replacement is what gets emitted.
         */
        var failures: MutableList<SnapshotFailure> = ArrayList()

        // Writes the value as the JSON primitive matching the identifier's declared type,
        // falling back to its serialized text for any other type.
        private fun putValue(attribute: String, id: DataIdentifier<*>, value: Any?) {
            // Matching compares KType exactly, so nullability counts and there is no subtype
            // matching: for a DataIdentifier<Short>, the value 5 falls to the else branch and is
            // written as the JSON string "5", not the number 5.
            val type = id.type

            when {
                type == typeOf<String>() ->
                    jsonObjectBuilder.put(attribute, value as String)
                type == typeOf<String?>() ->
                    jsonObjectBuilder.put(attribute, value as String?)
                type == typeOf<Number>() ->
                    jsonObjectBuilder.put(attribute, value as Number)
                type == typeOf<Number?>() ->
                    jsonObjectBuilder.put(attribute, value as Number?)
                type == typeOf<Int>() ->
                    jsonObjectBuilder.put(attribute, value as Int)
                type == typeOf<Int?>() ->
                    jsonObjectBuilder.put(attribute, value as Int?)
                type == typeOf<Long>() ->
                    jsonObjectBuilder.put(attribute, value as Long)
                type == typeOf<Long?>() ->
                    jsonObjectBuilder.put(attribute, value as Long?)
                type == typeOf<Float>() ->
                    jsonObjectBuilder.put(attribute, value as Float)
                type == typeOf<Float?>() ->
                    jsonObjectBuilder.put(attribute, value as Float?)
                type == typeOf<Double>() ->
                    jsonObjectBuilder.put(attribute, value as Double)
                type == typeOf<Double?>() ->
                    jsonObjectBuilder.put(attribute, value as Double?)
                type == typeOf<Boolean>() ->
                    jsonObjectBuilder.put(attribute, value as Boolean)
                type == typeOf<Boolean?>() ->
                    jsonObjectBuilder.put(attribute, value as Boolean?)
                else -> {
                    // Other values are encoded to JSON text and stored as a string, so a List<Int>
                    // of 1 and 2 appears as the string "[1,2]" rather than a nested array; a type
                    // with no serializer makes serializer(type) throw.
                    jsonObjectBuilder.put(
                        attribute,
                        Json.encodeToString(
                            Json.serializersModule.serializer(type),
                            value
                        )
                    )
                }
            }
        }

        /**
         * Records a failure tagged with the reified T as the expected class.
         */
        private inline fun <reified T : Any> addFailure(
            attribute: String,
            id: DataIdentifier<*>,
            collectionResult: Status
        ) {
            failures.add(SnapshotFailure(attribute, id, T::class, collectionResult))
        }

        private inline fun <reified T : Any> putWithDefaults(
            attribute: String,
            id: DataIdentifier<T>,
            includeNull: Boolean = true,
            noinline resolve: ((Status) -> T?)? = null
        ) {
            // A null state means the resolver has nothing for this identifier; the attribute is
            // then left out entirely and no failure is recorded.
            val result = cursor.getState(id) ?: return
            val value: T?
            if (result is ValueResult<*>) {
                value = result.value as T?
                if (!includeNull && value == null) return
            } else {
                if (resolve == null) {
                    failures.add(SnapshotFailure(attribute, id, T::class, result))
                    return
                }
                value = resolve(result)
                // A resolved null is kept only when the identifier's type is nullable and
                // includeNull is set; for example, resolving to null for a DataIdentifier<Int>
                // writes nothing.
                if (value == null && (!id.type.isMarkedNullable || !includeNull)) {
                    return
                }
            }
            // The JSON form is chosen by putValue from id.type, not from T.
            putValue(attribute, id, value)
        }

        /**
         * A resolved null is written as JSON null whenever includeNull is true, whatever the
         * identifier's type, and includeNull has no effect on a stored value.
         */
        fun putString(
            attribute: String,
            id: DataIdentifier<String>,
            includeNull: Boolean = true,
            resolve: ((Status) -> String?)? = null
        ) {
            val result = cursor.getState(id) ?: return
            if (result is ValueResult<*>) {
                // The cast expects the resolver to hold a non-null String for this identifier; any
                // other value throws here.
                jsonObjectBuilder.put(attribute, result.value as String)
                return
            }
            if (resolve != null) {
                val resolvedValue = resolve(result)
                if (!includeNull && resolvedValue == null) return
                jsonObjectBuilder.put(attribute, resolvedValue)
                return
            }
            // With no resolve callback, the non-value status is kept for the failures array.
            failures.add(SnapshotFailure(attribute, id, String::class, result))
        }

        fun putStringOrNull(
            attribute: String,
            dataId: DataIdentifier<String?>,
            includeNull: Boolean = true,
            resolve: ((Status) -> String?)? = null
        ) {
            val result = cursor.getState(dataId) ?: return
            if (result is ValueResult<*>) {
                // A stored null becomes JSON null regardless of includeNull, which filters only
                // resolved values.
                jsonObjectBuilder.put(attribute, result.value as String?)
                return
            }
            if (resolve != null) {
                val resolvedValue = resolve(result)
                if (!includeNull && resolvedValue == null) return
                jsonObjectBuilder.put(attribute, resolvedValue)
                return
            }
            failures.add(SnapshotFailure(attribute, dataId, String::class, result))
        }

        /**
         * Same flow as putString, with the value written as a JSON boolean.
         */
        fun putBoolean(
            attribute: String,
            id: DataIdentifier<Boolean>,
            includeNull: Boolean = true,
            resolve: ((Status) -> Boolean?)? = null
        ) {
            val result = cursor.getState(id) ?: return
            if (result is ValueResult<*>) {
                jsonObjectBuilder.put(attribute, result.value as Boolean)
                return
            }
            if (resolve != null) {
                val resolvedValue = resolve(result)
                if (!includeNull && resolvedValue == null) return
                jsonObjectBuilder.put(attribute, resolvedValue)
                return
            }
            failures.add(SnapshotFailure(attribute, id, Boolean::class, result))
        }

        /**
         * Failures are tagged Boolean::class, as in putBoolean, because a KClass carries no
         * nullability.
         */
        fun putNullableBoolean(
            attribute: String,
            id: DataIdentifier<Boolean?>,
            includeNull: Boolean = true,
            resolve: ((Status) -> Boolean?)? = null
        ) {
            val result = cursor.getState(id) ?: return
            if (result is ValueResult<*>) {
                jsonObjectBuilder.put(attribute, result.value as Boolean?)
                return
            }
            if (resolve != null) {
                val resolvedValue = resolve(result)
                if (!includeNull && resolvedValue == null) return
                jsonObjectBuilder.put(attribute, resolvedValue)
                return
            }
            failures.add(SnapshotFailure(attribute, id, Boolean::class, result))
        }

        /**
         * Same flow as putString, with the value written as a JSON number.
         */
        fun putInt(
            attribute: String,
            id: DataIdentifier<Int>,
            includeNull: Boolean = true,
            resolve: ((Status) -> Int?)? = null
        ) {
            val result = cursor.getState(id) ?: return
            if (result is ValueResult<*>) {
                jsonObjectBuilder.put(attribute, result.value as Int)
                return
            }
            if (resolve != null) {
                val resolvedValue = resolve(result)
                if (!includeNull && resolvedValue == null) return
                jsonObjectBuilder.put(attribute, resolvedValue)
                return
            }
            failures.add(SnapshotFailure(attribute, id, Int::class, result))
        }

        /**
         * Unlike the other public put methods, this applies includeNull to a stored value as well,
         * so with includeNull false a stored null leaves the attribute out.
         */
        fun putIntOrNull(
            attribute: String,
            id: DataIdentifier<Int?>,
            includeNull: Boolean = true,
            resolve: ((Status) -> Int?)? = null
        ) {
            val result = cursor.getState(id) ?: return
            if (result is ValueResult<*>) {
                val value = result.value as Int?
                if (value == null && !includeNull) return
                jsonObjectBuilder.put(attribute, value)
                return
            }
            if (resolve != null) {
                val resolvedValue = resolve(result)
                if (!includeNull && resolvedValue == null) return
                jsonObjectBuilder.put(attribute, resolvedValue)
                return
            }
            failures.add(SnapshotFailure(attribute, id, Int::class, result))
        }

        /**
         * Gives the handler each pending failure once, in recording order. Returning null drops
         * the failure, returning an equal status keeps it, a ValueResult writes that value under
         * the original attribute, and any other status replaces the cause. It must run inside the
         * buildJson block to affect the output.
         */
        fun resolveFailures(handler: (String, DataIdentifier<*>, Status) -> Status?) {
            val updated = mutableListOf<SnapshotFailure>()
            for (failure in failures) {
                val status = handler(failure.attribute, failure.id, failure.result)

                when {
                    status == null -> {
                        // Dropped by the handler
                    }

                    // Uses Status's own equals, so an equal but distinct instance also keeps the
                    // failure unchanged.
                    status == failure.result -> {
                        updated += failure
                    }

                    status is ValueResult<*> -> {
                        // The cast only fits the signature. putValue reads id.type, so a value not
                        // matching the identifier's declared type throws in putValue's cast.
                        @Suppress("UNCHECKED_CAST")
                        val key = failure.id as DataIdentifier<Any>
                        putValue(failure.attribute, key, status.value)
                    }

                    else -> {
                        updated += SnapshotFailure(
                            failure.attribute,
                            failure.id,
                            failure.kClass,
                            status
                        )
                    }
                }
            }
            // A fresh list is collected rather than editing failures while the loop iterates over
            // it.
            failures = updated
        }
    }

    fun buildJson(
        block: ReportScope.() -> Unit
    ): JsonObject = buildJsonObject {
        // The scope writes into this same builder, so attributes appear in call order, and the
        // failures array, when present, comes after them.
        val write = ReportScope(this)
        write.block()
        if (write.failures.isNotEmpty()) {
            putJsonArray("failures") {
                write.failures.forEach { failure ->
                    addJsonObject {
                        put("attribute", failure.attribute)
                        // The cause is the status's toString, so its text depends on how Status
                        // renders itself.
                        put("cause", failure.result.toString())
                    }
                }
            }
        }
    }
}
