package app.di

class DatumResolver(evals: List<Pair<DataIdentifier<*>, Status>>) {

    /**
     * For a repeated identifier, toMap keeps the last status.
     */
    private val data = evals.toMap()

    /**
     * Returns the collected value, or null after logging why the datum is unavailable.
     * Throws if the datum was not collected at all.
     */
    fun <T> get(q: DataIdentifier<T>): T? {
        // MessageError is logged as an error; other unavailable statuses are logged only as
        // warnings.
        return when (val status = data[q]) {
            is ValueResult<*> -> status.value as T
            is MessageError -> {
                Logger.logWithPriority(android.util.Log.ERROR, "Datum $q unavailable due to $status")
                null
            }
            // Null means the identifier was never among the evaluations, unlike an unavailable
            // status.
            null -> throw NoSuchElementException("$q was not collected")
            else -> {
                Logger.warn("Datum $q unavailable due to $status")
                null
            }
        }
    }

    /**
     * Returns the collected value, or the fallback's result for an unavailable datum.
     * Throws if the datum was not collected at all.
     */
    fun<T> getOrElse(q: DataIdentifier<T>, fallback : (Status) -> T): T {
        return when (val status = data[q]) {
            is ValueResult<*> -> status.value as T
            null -> throw NoSuchElementException("$q was not collected")
            else -> fallback(status)
        }
    }

    /**
     * Returns null, without throwing, for an identifier that was not collected.
     */
    fun <T> getState(q: DataIdentifier<T>): Status? {
        return data[q]
    }

    /**
     * Returns the collected value, throwing an error describing why the datum is unavailable.
     */
    fun <T: Any> require(q: DataIdentifier<T>): T {
        return when (val status = data[q]){
            is ValueResult<*> -> status.value as T
            null -> throw NoSuchElementException("$q was not collected")
            is MessageError -> error("$q unavialable due an error: ${status.message}")
            is DisclosureRequired -> error("$q unavailable due to missing disclosure: ${status.disclosure}")
            is ExceptionWrapper -> throw status.exception
            is PermissionError -> error("$q unavailable due to missing permission: ${status.permission}")
            UnsupportedMarker.INSTANCE -> throw java.lang.Exception("Datum $q is not available on this device")
            else -> error("No DataProvider found for $q")
        }
    }
}
