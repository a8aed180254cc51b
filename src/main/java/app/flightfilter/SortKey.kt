/*
 * Flight-result sort orders, each carrying its display label.
 */
package app.flightfilter

enum class SortKey(val label: String) {
    TIME("Time"), PRICE("Price")
}
