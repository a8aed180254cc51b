package app.di

/** The licence entitlements the server lists in its instruction set. */
enum class Entitlement {
    INMOBILE,
    INAUTHENTICATE,
    GDIS;

    fun key(): String = name.lowercase()
}
