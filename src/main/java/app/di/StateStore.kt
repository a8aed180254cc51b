/*
 * Coroutine context element with two separate stores. One maps each DataIdentifier to a Status and
 * is guarded by a Mutex, so its calls suspend. The other holds typed values and is guarded by
 * synchronized blocks, so its calls never suspend. The Key companion lets coroutines find it in
 * their context.
 */
package app.di

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.AbstractCoroutineContextElement

class StateStore : AbstractCoroutineContextElement(Key) {

    interface TypedKey<T>

    class ValueMap {
        private val map = mutableMapOf<TypedKey<*>, Any?>()

        fun <T> put(key: TypedKey<T>, value: T) = synchronized(map) {
            map[key] = value
        }

        fun <T : Any> get(key: TypedKey<T>): T? = synchronized(map) {
            // Returns null when the key is absent or its stored value is null.
            map[key] as? T
        }
    }

    private val entries = mutableMapOf<DataIdentifier<*>, Status>()
    private val mutex = Mutex()
    private val values = ValueMap()

    /**
     * Replaces the Status of identifiers already present.
     */
    suspend fun putEntries(list: List<Pair<DataIdentifier<*>, Status>>) = mutex.withLock {
        entries.putAll(list)
    }

    /**
     * Identifiers in collection that have no entry are left out. Result order follows the map's
     * insertion order.
     */
    suspend fun getEntriesFor(collection: Collection<DataIdentifier<*>>) = mutex.withLock {
        entries.asSequence()
            .filter { collection.contains(it.key) }
            .map { it.key to it.value }
            .toList()
    }

    fun <T> put(key: TypedKey<T>, value: T) {
        values.put(key, value)
    }

    fun <T : Any> get(key: TypedKey<T>): T? {
        return values.get(key)
    }

    companion object Key : kotlin.coroutines.CoroutineContext.Key<StateStore>
}
