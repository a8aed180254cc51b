package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves an instance from the SDK's dependency container scope using the given qualifier and
 * parameters.
 */
internal class ServiceLazy(
    private val qualifier: Qualifier,
    private val parameters: () -> ParametersHolder
): () -> Any {
    /**
     * Each call does a fresh container lookup, and nothing is cached.
     */
    override fun invoke(): Any = SdkEntry.koin.get(
            Any::class,
            qualifier,
            parameters
        )
}
