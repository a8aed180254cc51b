package app.di

/**
 * 문자열 저장소 위에서 Int/Long/Boolean 값을 문자열로 변환해 저장하고,
 * 저장된 문자열을 다시 해당 타입으로 파싱해 돌려준다.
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
