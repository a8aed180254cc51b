package app.di

/**
 * Creates a [MultiValueMap] holding the given key-value pairs, added in their given order.
 */
internal fun <K, V> mapOfPairs(vararg pairs: Pair<K, V>): MultiValueMap<K, V> {
    val map: MultiValueMap<K, V> = MultiValueMap()
    pairs.forEach {
        // Repeated keys are each passed to put, in argument order.
        map.put(it.first, it.second)
    }
    return map
}

/**
 * Copies the entries of this [Multimap] into a new [MultiValueMap].
 */
internal fun <K, V> Multimap<K, V>.asMap(): Multimap<K, V> {
    return MultiValueMap(entries().map { it.key to it.values })
}

/**
 * Same as asMap: a new MultiValueMap built from the entries.
 */
internal fun <K, V> Multimap<K, V>.copyMap(): Multimap<K, V> {
    return asMap()
}
