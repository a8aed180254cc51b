/*
 * Keeps string and byte values in Android SharedPreferences, either as plain text in sharedPrefs
 * or encrypted in one of secureStores chosen by a ColorBox. Encrypted entries are stored under the
 * SHA-256 text of the caller's key, with the value encrypted by crypto under that ColorBox's key
 * alias and saved as Base64 text. putEncodedValue and readValueOrDefault pair a plain copy with an
 * encrypted check copy. The clear methods wipe stores, keys or both.
 */
package app.di

import android.content.SharedPreferences

/**
 * secureStores is indexed by ColorBox ordinal, so it must hold one store per ColorBox, in
 * declaration order.
 */
class EncryptedPrefs(
    val crypto: CryptoStore,
    val sharedPrefs: SharedPreferences,
    val secureStores: List<SharedPreferences>
) {

    fun getPlainString(key: String, default: String? = null): String? =
        sharedPrefs.getString(key, default)

    fun putPlainValue(key: String, value: String) {
        sharedPrefs.edit().putString(key, value).apply()
    }

    fun removePlainValue(key: String) {
        sharedPrefs.edit().remove(key).apply()
    }

    /**
     * hashedKey and encodedKey use different constant prefixes, so one caller key maps to separate
     * names for the plain copy and the check copy.
     */
    private fun hashedKey(key: String): String = StringCodec.sha256Text("$SALT$key")

    private fun encodedKey(key: String): String {
        return StringCodec.sha256Text("$ENCODED_SALT$key")
    }

    /**
     * A list shorter than the ColorBox values throws IndexOutOfBoundsException here.
     */
    private fun getPreferences(colorBox: ColorBox): SharedPreferences =
        secureStores[colorBox.ordinal]

    fun clear(colorBox: ColorBox) {
        getPreferences(colorBox).edit().clear().apply()
    }

    fun getEncryptedBytes(colorBox: ColorBox, key: String, default: ByteArray? = null): ByteArray? {
        val hkey = StringCodec.sha256Text(key)
        val preferences = getPreferences(colorBox)
        // A missing entry returns default, and so does an entry that decryptWithAlias turns into
        // null.
        val encrypted = preferences.getString(hkey, null) ?: return default
        val hash = StringCodec.decodeBase64(encrypted)
        return crypto.decryptWithAlias(colorBox.keyAlias(), hash) ?: default
    }

    fun putBytes(colorBox: ColorBox, key: String, bytes: ByteArray) {
        val hkey = StringCodec.sha256Text(key)
        val preferences = getPreferences(colorBox)
        val encrypted = crypto.encryptWithAlias(colorBox.keyAlias(), bytes)
        // apply commits to memory at once and writes to disk asynchronously, so a read right after
        // this call sees the new value.
        preferences.edit().putString(hkey, Base64Codec.encode(encrypted)).apply()
    }

    fun getEncryptedString(colorBox: ColorBox, key: String, default: String? = null): String? {
        val hkey = StringCodec.sha256Text(key)
        val preferences = getPreferences(colorBox)
        val encrypted = preferences.getString(hkey, null) ?: return default
        val hash = StringCodec.decodeBase64(encrypted)
        return crypto.decryptWithAlias(colorBox.keyAlias(), hash)?.decodeToString() ?: default
    }

    fun putValue(colorBox: ColorBox, key: String, value: String) {
        val hkey = StringCodec.sha256Text(key)
        val preferences = getPreferences(colorBox)
        val encrypted = crypto.encryptWithAlias(colorBox.keyAlias(), value.encodeToByteArray())
        preferences.edit().putString(hkey, Base64Codec.encode(encrypted)).apply()
    }

    fun removeValue(colorBox: ColorBox, key: String) {
        getPreferences(colorBox).edit().remove(StringCodec.sha256Text(key)).apply()
    }

    /**
     * Only checks that the hashed key is present, not that its value still decrypts.
     */
    fun containsValue(colorBox: ColorBox, key: String): Boolean {
        val hkey = StringCodec.sha256Text(key)
        val preferences = getPreferences(colorBox)
        return preferences.contains(hkey)
    }

    // The encrypted store keeps a check value that readValueOrDefault compares with the plain copy.
    fun putEncodedValue(key: String, value: String) {
        // Decoding the Base64 text again yields the bytes it stands for. Those bytes go encrypted
        // into the black store under encodedKey, which putBytes hashes a second time, while the
        // Base64 text goes plain under hashedKey.
        val encoded = StringCodec.encodeBase64Utf8(value)
        val bytes = StringCodec.decodeBase64(encoded)
        putBytes(ColorBox.COLORBOX_BLACK, encodedKey(key), bytes)
        putPlainValue(hashedKey(key), encoded)
    }

    fun readValueOrDefault(key: String): String? {
        val lookup = encodedKey(key)
        val expected = getEncryptedBytes(ColorBox.COLORBOX_BLACK, lookup)
        val encoded = getPlainString(hashedKey(key))
        // The plain copy is returned only when both copies exist and are byte-equal. A missing or
        // mismatching copy gives null, not a caller default.
        return if (expected != null && encoded != null && expected.contentEquals(StringCodec.decodeBase64(encoded))) {
            String(StringCodec.decodeBase64(encoded), Charsets.UTF_8)
        } else {
            null
        }
    }

    fun clearAll() {
        secureStores.forEach { it.edit().clear().apply() }
        ColorBox.values().forEach { colorBox ->
            runCatching { crypto.deleteKey(colorBox.keyAlias()) }.onFailure {
                Logger.warn("Failed to clean up key for $colorBox")
            }
        }
        sharedPrefs.edit().clear().apply()
    }

    companion object {
        private const val SALT: String = "fa3ec31b-1426-4a83-b452-60df3ccb83cd"
        private const val ENCODED_SALT = "68d8cd61-9609-4ec6-b8f7-9cfded8b47df"
    }

    /**
     * Unlike clearAll, this leaves stored entries in place and stops at the first deleteKey
     * exception.
     */
    fun clearEncrypted() {
        ColorBox.values().forEach {
            crypto.deleteKey(it.keyAlias())
        }
    }

    /** Makes sure every colour store has its key. */
    fun open() {
        ColorBox.values().forEach { crypto.createKeyIfAbsent(it.keyAlias()) }
    }
}
