package app.di

/**
 * Resolves an instance from the SDK's dependency container scope using the given qualifier and
 * parameters.
 */
internal class ServiceLazy(
    private val qualifier: ce.a_2,
    private val parameters: () -> be.a_2
): () -> Any {
    /**
     * Each call does a fresh container lookup, and nothing is cached.
     */
    override fun invoke(): Any = SdkEntry.koinScopeOf(SdkEntry).d().b().b(
            Any::class,
            qualifier,
            parameters
        )
}
