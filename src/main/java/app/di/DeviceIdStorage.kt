package app.di

/** Where the SDK keeps the identifier it made for this install. */
interface DeviceIdStorage {
    val installId: String?
}
