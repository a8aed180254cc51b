package app.di

/**
 * A source of data for [DataProviderRegistry]: it declares the identifiers it answers and
 * fetches one of them at a time. A fetch may return the value, a [Status] or an exception.
 */
interface DetectionCheck {
    fun fields(): List<DataIdentifier<*>>

    suspend fun fetch(id: DataIdentifier<*>): Any?
}

/** Supplies a value that replaces what an [AbstractSoleIdSource] would fetch. */
fun interface OverrideProvider {
    fun provide(): Any?
}
