package app.di

/**
 * Every read, write, removal and lookup is confined to this instance's scope within the shared
 * store.
 */
sealed class AbstractStorage(val store: EncryptedPrefs, val scope: ColorBox) : PrefsStore() {
    override fun transform(key: String) = store.getEncryptedString(scope, key)
    override fun store(key: String, value: String) = store.putValue(scope, key, value)
    fun remove(key: String) {
        store.removeValue(scope, key)
    }

    fun contains(key: String) = store.containsValue(scope, key)
}
