package app.di

/** The device checks initialize runs first; no check beyond initialize's own is known for this build. */
internal object DeviceChecks {
    fun performChecks() {}
}
