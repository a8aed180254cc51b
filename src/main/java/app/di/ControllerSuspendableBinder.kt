/*
 * Registers MMEControllerSuspendable as an extra lookup type on a SuspendableMMEController
 * definition, so Koin can resolve that same instance by this interface.
 */
package app.di

import org.koin.core.definition.BeanDefinition
import com.belnevio.MMEControllerSuspendable

object ControllerSuspendableBinder : Function1<BeanDefinition<SuspendableMMEController>, Unit> {
    fun bindControllerSuspendable(def: BeanDefinition<SuspendableMMEController>) {
        // Adds MMEControllerSuspendable alongside the current secondaryTypes instead of replacing it.
        def.secondaryTypes = def.secondaryTypes + MMEControllerSuspendable::class
    }
    /**
     * Applying this twice to one definition appends a duplicate entry.
     */
    override fun invoke(p1: BeanDefinition<SuspendableMMEController>) {
        this.bindControllerSuspendable(p1)
    }
}
