package app.di

/** Which features the account may use, as the server's entitlements say. */
interface DeviceIdConfig {
    fun isEntitled(entitlement: Entitlement): Boolean
}
