package app.di

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.reflect.typeOf

/**
 * Maps each requested data field to the provider registered for it. Values are read first from the
 * caller's StateStore, if there is one, and only the missing fields are fetched. Each provider's
 * answers are turned into a Status, with simple type coercion applied along the way.
 */
class DataProviderRegistry {
    private val providers = mutableListOf<ProviderRegistration>()
    /**
     * If two providers declare the same field, the later registration overwrites the earlier one.
     */
    private val registrations = mutableMapOf<DataIdentifier<*>, ProviderRegistration>()

    /** Registers data providers with the resolver, from which data can be requested via [fetchData]. */
    fun registerProviders(providers: List<DetectionCheck>) {
        for (provider in providers) {
            // All fields of one provider share this single registration, so they also share its
            // mutex.
            val registration = ProviderRegistration(provider = provider)
            this.providers += registration
            for (field in provider.fields()) {
                registrations[field] = registration
            }
        }
    }

    /**
     * Takes the requested fields from the [StateStore] of the current context where available and queries the
     * registered data providers concurrently for the rest.
     */
    suspend fun fetchData(fields: List<DataIdentifier<*>>): DatumResolver = withContext(Dispatchers.IO) {
        // This context inherits the caller's elements, so a StateStore installed by the caller is
        // visible here even after the switch to the IO dispatcher.
        val states = coroutineContext

        // Without a StateStore, nothing counts as stored and every field goes to the providers.
        val storedValues = states[StateStore.Key]?.getEntriesFor(fields) ?: listOf()
        val retrievedFields = storedValues.map { it.first }
        val unretrievedFields = fields.filter { it !in retrievedFields }

        // Groups fields by their owner. For example, fields a and b from provider P plus an
        // unregistered field c become {P: [a, b], null: [c]}, so the null key collects the
        // unregistered fields.
        val registrationFields = unretrievedFields
            .groupBy { field -> registrations[field] }
        // Each group runs in its own async. The scope returns only after all of them finish.
        // Failures are already caught inside queryProvider, so one bad provider does not cancel
        // the other groups.
        val remainingValues = coroutineScope {
            registrationFields
                .map { (registration, providerFields) ->
                    async {
                        if (registration == null) {
                            // Fields with no provider get NoProvider instead of an exception.
                            providerFields.map { it to NoProvider }
                        } else {
                            // The lock serialises overlapping fetchData calls that hit the same
                            // provider. Different providers still run concurrently.
                            registration.mutex.withLock {
                                queryProvider(providerFields, registration.provider)
                            }
                        }
                    }
                }
                .flatMap { it.await() }
        }
            .also { list ->
                states[StateStore.Key]?.putEntries(list)
            }

        // Stored values come first, then the fetched ones in group order. The result is therefore
        // not in the order the fields were requested.
        DatumResolver(storedValues + remainingValues)
    }

    /**
     * Queries the given ids one after another on a single provider. Each outcome becomes a Status
     * paired with its id.
     */
    private suspend fun queryProvider(
        unsatisfiedIds: List<DataIdentifier<*>>,
        provider: DetectionCheck
    ): List<Pair<DataIdentifier<*>, Status>> {
        return unsatisfiedIds.map { id ->
            id to try {
                val value = when (val fetchResult = provider.fetch(id)) {
                    is Status -> return@map id to fetchResult // Datum propagates whatever Status is returned.
                    is Exception -> return@map id to Status.fromThrowable(fetchResult)
                    // A null result is accepted only for a nullable type. Otherwise the error is
                    // thrown, then caught below and recorded as a failure.
                    null -> when (id.type.isMarkedNullable) {
                        false -> error(
                            "DataProvider ${provider::class} produced a `null` value for for datum $id, which cannot be null."
                        )

                        true -> null
                    }

                    else -> fetchResult.let {

                        // Attempt value coercion for common cases.
                        if (id.type == stringType || id.type == nullableStringType) {
                            // Any non-String is turned into text via toString. For example, 42
                            // becomes "42".
                            if (it !is String) {
                                Logger.info(
                                    "DataProvider ${provider::class} produced a ${it::class}" +
                                        " ($it) when a ${String::class} was required. Attempting coercion."
                                )
                            }
                            it.toString()
                        } else if (id.type == intType || id.type == nullableIntType) {
                            if (it !is Int) {
                                Logger.info(
                                    "DataProvider ${provider::class} produced a ${it::class}" +
                                        " ($it) when a ${Int::class} was required. Attempting coercion."
                                )
                                // A String is parsed, so "12" gives 12, while "abc" throws
                                // NumberFormatException and is recorded as a failure. A Long such
                                // as 3000000000 fails the range check.
                                when (it) {
                                    is String -> it.toInt()
                                    is Long -> {
                                        // The upper bound is strict, so only values from Int.MIN_VALUE
                                        // to below Int.MAX_VALUE pass; a failed check throws and is
                                        // recorded as a failure.
                                        check(it >= Int.MIN_VALUE && it < Int.MAX_VALUE)
                                        it.toInt()
                                    }
                                    is Float -> {
                                        // Fractional values are truncated toward zero, so 2.7
                                        // gives 2 and -2.7 gives -2.
                                        check(it < Int.MAX_VALUE)
                                        it.toInt()
                                    }
                                    is Double -> {
                                        check(it < Int.MAX_VALUE)
                                        it.toInt()
                                    }
                                    else -> error(
                                        "For $id, DataProvider ${provider::class} produced a ${it::class} value ($it) " +
                                            "when an ${Int::class} was required. Coercion is not possible."
                                    )
                                }
                            } else it
                        } else if (id.type == longType || id.type == nullableLongType) {
                            if (it !is Long) {
                                Logger.info(
                                    "DataProvider ${provider::class} produced a ${it::class}" +
                                        " value ($it) when a ${Long::class} was required. Attempting coercion."
                                )
                                // No range check is made here. Int, Float and Double values widen
                                // or truncate directly, so 2.9 gives 2.
                                when (it) {
                                    is String -> it.toLong()
                                    is Int -> it.toLong()
                                    is Float -> it.toLong()
                                    is Double -> it.toLong()
                                    else -> error(
                                        "For $id, DataProvider ${provider::class} produced a ${it::class} value " +
                                            "when an ${Long::class} was required. Coercion is not possible."
                                    )
                                }
                            } else it
                        } else if (id.type == booleanType || id.type == nullableBooleanType) {
                            if (it !is Boolean) {
                                Logger.info(
                                    "DataProvider ${provider::class} produced a ${it::class}" +
                                        " value ($it) when a ${Long::class} was required. Attempting coercion."
                                )
                                // Only the exact strings "true" and "false" convert. "TRUE" or
                                // "yes" throws and is recorded as a failure.
                                when (it) {
                                    is String -> it.toBooleanStrict()
                                    else -> error(
                                        "For $id, DataProvider ${provider::class} produced a ${it::class} value " +
                                            "when an ${Int::class} was required. Coercion is not possible."
                                    )
                                }
                            } else it
                        } else {
                            // Types other than the four checked above pass through unchanged.
                            it
                        }
                    }
                }
                Status.fromValue(value)
            } catch (t: Throwable) {
                // Cancellation is rethrown so a cancelled fetch stops instead of being stored as a
                // failed value.
                if (t is CancellationException) throw t
                Status.fromThrowable(t) // Any other caught throwable becomes a failure state.
            }
        }
    }

    /**
     * Only provider is a constructor property, so equality and hashing depend on the provider
     * alone. The mutex is left out, which means groupBy treats registrations wrapping equal
     * providers as one key.
     */
    private data class ProviderRegistration(val provider: DetectionCheck) {
        val mutex = Mutex()
    }

    /**
     * A nullable type and its non-null form are different KType values. That is why each coercion
     * branch compares against both.
     */
    companion object {
        private val stringType = typeOf<String>()
        private val nullableStringType = typeOf<String?>()
        private val intType = typeOf<Int>()
        private val nullableIntType = typeOf<Int?>()
        private val longType = typeOf<Long>()
        private val nullableLongType = typeOf<Long?>()
        private val booleanType = typeOf<Boolean>()
        private val nullableBooleanType = typeOf<Boolean?>()
    }
}
