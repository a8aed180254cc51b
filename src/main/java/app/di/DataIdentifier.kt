package app.di

import kotlin.reflect.KType

/**
 * Equality and hash use both name and type, but toString shows only the name, so distinct
 * identifiers can print alike.
 */
data class DataIdentifier<T>(val name: String, val type: KType) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataIdentifier<*>) return false
        return name == other.name && type == other.type
    }

    override fun hashCode(): Int {
        return name.hashCode() * 31 + type.hashCode()
    }

    override fun toString(): String {
        return "DataIdentifier(\"$name\")"
    }
}
