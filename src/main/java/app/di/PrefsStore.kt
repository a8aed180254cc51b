package app.di

/**
 * Stores Int/Long/Boolean values as strings in a string store, and parses the stored strings
 * back into their types.
 */
sealed class PrefsStore : StringTransformer {
    open fun setInt(key: String, value: Int) {
        putString(key, value.toString())
    }

    /**
     * Throws NumberFormatException when the stored text is not a valid Int, such as a Long beyond
     * Int range.
     */
    open fun getInt(key: String): Int? = getString(key)?.toInt()

    open fun setLong(key: String, value: Long) {
        putString(key, value.toString())
    }

    open fun getLong(key: String): Long? = getString(key)?.toLong()

    open fun setBoolean(key: String, value: Boolean) {
        putString(key, value.toString())
    }

    /**
     * Never throws: any text other than "true" (ignoring case) reads as false.
     */
    open fun getBoolean(key: String): Boolean? = getString(key)?.toBoolean()
}
