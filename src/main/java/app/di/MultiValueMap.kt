/*
 * Keeps an insertion-ordered map from each key to a mutable list of values; every insert goes
 * through getOrPut, so a key's list is created on first use and appended to afterward, and
 * remove(key, value) drops a key once its list becomes empty.
 */
package app.di

/**
 * A simple multimap over a LinkedHashMap<K, MutableList<V>>.
 */
class MultiValueMap<K, V> : MutableMultimap<K, V> {

    constructor() {}

    /**
     * Pairs sharing a key are merged by appending, so [(a, [1]), (a, [2])] yields a -> [1, 2].
     */
    constructor(pairs: Collection<Pair<K, List<V>>>) {
        pairs.forEach { (key, values) ->
            map.getOrPut(key) { mutableListOf() }.addAll(values)
        }
    }

    @JvmField
    val map: MutableMap<K, MutableList<V>> = linkedMapOf()

    /**
     * When the key is present this returns the stored list itself, not a copy.
     */
    override fun get(key: K): List<V> = map[key] ?: emptyList()

    /**
     * An empty collection still creates an empty list, so containsKey and size count that key.
     */
    fun putAll(key: K, values: Collection<V>) {
        map.getOrPut(key) { mutableListOf() }.addAll(values)
    }

    fun put(key: K, value: V) {
        putAll(key, listOf(value))
    }

    fun remove(key: K): List<V>? = map.remove(key)

    // Returns true when the key had a list, whether or not the value was actually removed.
    fun remove(key: K, value: V): Boolean {
        val list = map[key]
        val removed = list?.remove(value) != null
        if (list?.isEmpty() == true) {
            map.remove(key)
        }
        return removed
    }

    fun clear() {
        map.clear()
    }

    fun containsKey(key: K): Boolean = map.containsKey(key)

    fun isEmpty(): Boolean = map.isEmpty()

    fun size(): Int = map.size

    fun keySet(): Set<K> = map.keys

    override fun entries(): Set<MultimapEntry<K, V>> =
        map.entries.map {
            Entry(it.key, it.value)
        }.toSet()

    fun putAll(other: Multimap<K, V>) {
        // Appends rather than replaces, so keys already present keep their values and gain the
        // other map's values after them.
        other.entries().forEach { entry ->
            putAll(entry.key, entry.values)
        }
    }

    data class Entry<K, V>(
        override val key: K,
        override val values: List<V>
    ) : MultimapEntry<K, V>
}
