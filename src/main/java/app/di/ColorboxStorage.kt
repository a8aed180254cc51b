package app.di

/**
 * Fixed to COLORBOX_GREY, so instances over the same store share the same keys.
 */
class ColorboxStorage(storage: EncryptedPrefs) : AbstractStorage(
    scope = ColorBox.COLORBOX_GREY,
    store = storage
)
