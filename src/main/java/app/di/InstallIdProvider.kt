/*
 * Exposes an install ID kept in BlackBoxStorage under a fixed key. refresh stores a random UUID
 * only when none exists, so an existing ID is kept.
 */
package app.di

import java.util.UUID

class InstallIdProvider internal constructor(
    private val blackBox: BlackBoxStorage,
) : DeviceIdStorage {
    override val installId: String?
        get() = blackBox.transform(INSTALL_ID_KEY)

    fun refresh() {
        if (blackBox.transform(INSTALL_ID_KEY) == null) {
            blackBox.store(INSTALL_ID_KEY, UUID.randomUUID().toString())
        }
    }

    companion object {
        private const val INSTALL_ID_KEY: String = "f7624b8d-ee15-4ad8-bae4-6a552bb773e5"
    }
}
