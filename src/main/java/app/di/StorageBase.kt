/*
 * Adapts EncryptedPrefs to PrefsStore: reads go through readValueOrDefault, writes go through
 * putEncodedValue, and contains is true whenever that read gives non-null.
 */
package app.di

sealed class StorageBase(private val storage: EncryptedPrefs) : PrefsStore() {
    override fun transform(key: String): String? = storage.readValueOrDefault(key)

    override fun store(key: String, value: String) = storage.putEncodedValue(key, value)

    fun remove(key: String) = storage.removePlainValue(key)

    fun contains(key: String): Boolean = storage.readValueOrDefault(key) != null
}
