package app.di

/** The encrypted stores; the ordinal is the index in EncryptedPrefs.secureStores. */
enum class ColorBox {
    COLORBOX_BLACK,
    COLORBOX_GREY,
    COLORBOX_WHITE;

    fun keyAlias(): String = name
}
