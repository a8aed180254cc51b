/*
 * Separates numeric values from time values, using two cases.
 */
package app.util

enum class ValueKind {
    NUMERIC,

    TIME
}
