/*
 * Returns MME.instance unchanged on each call and ignores both scope and parameters, so Koin gets
 * whatever object that property holds.
 */
package app.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import com.belnevio.MME

/**
 * Supplies the shared MME instance.
 */
object MMEProvider : Function2<Scope, ParametersHolder, MME> {
    fun provideMme(scope: Scope, params: ParametersHolder): MME {
        return MME.instance
    }
    override operator fun invoke(first: Scope, second: ParametersHolder): MME {
        return this.provideMme(first, second)
    }
}
