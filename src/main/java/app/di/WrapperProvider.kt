/*
 * Returns the MMEWrapper object itself on every call and ignores scope and parameters, so Koin
 * hands out that single object as the MMEWrapper dependency.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import com.belnevio.MMEWrapper

/**
 * Supplies the MMEWrapper singleton.
 */
object WrapperProvider : Function2<Scope, ParametersHolder, MMEWrapper> {
    fun provideWrapper(scope: Scope, params: ParametersHolder): MMEWrapper {
        return MMEWrapper
    }
    override operator fun invoke(first: Scope, second: ParametersHolder): MMEWrapper {
        return this.provideWrapper(first, second)
    }
}
