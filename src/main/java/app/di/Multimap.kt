/*
 * Read-only multimap interfaces in which each key maps to a list of values.
 */
package app.di

interface Multimap<K, V> {
    fun get(key: K): List<V>

    fun entries(): Set<MultimapEntry<K, V>>
}

interface MutableMultimap<K, V> : Multimap<K, V>

interface MultimapEntry<K, V> {
    val key: K
    val values: List<V>
}
