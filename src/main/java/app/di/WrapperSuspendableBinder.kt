/*
 * Appends MMEWrapperSuspendable to a WrapperService definition's secondary types, so Koin also
 * resolves that WrapperService when MMEWrapperSuspendable is requested.
 */
package app.di

import org.koin.core.definition.BeanDefinition
import com.belnevio.MMEWrapperSuspendable

object WrapperSuspendableBinder : Function1<BeanDefinition<WrapperService>, Unit> {
    fun bindWrapperSuspendable(def: BeanDefinition<WrapperService>) {
        // MMEWrapperSuspendable is combined with this definition's current secondaryTypes.
        def.secondaryTypes = def.secondaryTypes + MMEWrapperSuspendable::class
    }
    override fun invoke(p1: BeanDefinition<WrapperService>) {
        this.bindWrapperSuspendable(p1)
    }
}
