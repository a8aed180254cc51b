package app.di

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

/**
 * Returns null when the key is absent. A stored string that is not valid JSON for T makes the
 * decode throw.
 */
internal fun <T> StringTransformer.load(key: String, serializer: DeserializationStrategy<T>): T? =
    transform(key)?.let { Json.decodeFromString(serializer, it) }

internal fun <T> StringTransformer.save(key: String, value: T, serializer: SerializationStrategy<T>) {
    // Stores the value as JSON text so that load can decode it with the matching serializer.
    store(key, Json.encodeToString(serializer, value))
}

// Returns the stored value, or stores and returns the default when the key is missing
internal fun StringTransformer.loadOrDefault(key: String, defaultValue: () -> String): String = transform(key) ?: defaultValue().also { store(key, it) }
