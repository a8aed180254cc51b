package app.di

/**
 * Uniform handling for the common pattern, here `soleId` is both the identifier and the only piece of
 * data it provides. A non-null value from the optional override provider takes precedence.
 */
abstract class AbstractSoleIdSource<T>(
    private val soleId: DataIdentifier<T>,
    private val overrideProvider: OverrideProvider? = null,
): DetectionCheck {
    /**
     * A non-null override is returned for any requested id, not only soleId. Without one, other
     * ids yield null.
     */
    override suspend fun fetch(id: DataIdentifier<*>): Any? = overrideProvider?.provide() ?: when {
        id == soleId -> fetch()
        else -> null
    }

    override fun fields(): List<DataIdentifier<T>> = listOf(soleId)

    abstract suspend fun fetch(): T?
}
