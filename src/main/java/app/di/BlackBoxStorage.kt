/*
 * Stores data in encrypted prefs under the COLORBOX_BLACK box.
 */
package app.di

internal class BlackBoxStorage(
    storage: EncryptedPrefs
) : AbstractStorage(
    storage,
    ColorBox.COLORBOX_BLACK
)
