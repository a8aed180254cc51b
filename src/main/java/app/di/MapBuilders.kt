package app.di

/**
 * Creates a [MultiValueMap] holding the given key-value pairs, added in their given order.
 */
internal fun <K, V> mapOfPairs(vararg pairs: Pair<K, V>): MultiValueMap<K, V> {
    val map: DefaultMultiValueMap<K, V> = DefaultMultiValueMap()
    pairs.forEach {
        // Repeated keys are each passed to put2, in argument order.
        map.put2(it.first, it.second)
    }
    return map
}

/**
 * Copies the entries of this [Multimap] into a new [DefaultMultiValueMap].
 */
internal fun <K, V> Multimap<K, V>.asMap(): Multimap<K, V> {
    return DefaultMultiValueMap(entries.map { it.key to it.value })
}

/**
 * Same as asMap: a new DefaultMultiValueMap built from the entries.
 */
internal fun <K, V> Multimap<K, V>.copyMap(): Multimap<K, V> {
    return asMap()
}
