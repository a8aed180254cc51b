package app.di

import org.koin.core.definition.BeanDefinition
import com.belnevio.MMESuspendable

internal object SuspendableBinder : Function1<BeanDefinition<security.SuspendableService>, Unit> {
    fun bindSuspendable(def: BeanDefinition<security.SuspendableService>) {
        // MMESuspendable is combined with the current secondaryTypes instead of replacing it.
        def.secondaryTypes = def.secondaryTypes + MMESuspendable::class
    }
    override fun invoke(p1: BeanDefinition<security.SuspendableService>) {
        this.bindSuspendable(p1)
    }
}
