/*
 * Adds MMENetworkingSuspendable to a NetworkingAdapter definition's secondary types, so Koin
 * resolves that adapter when MMENetworkingSuspendable is requested, as it is in
 * SuspendableServiceFactory.
 */
package app.di

import org.koin.core.definition.BeanDefinition
import com.belnevio.MMENetworkingSuspendable

object NetworkingSuspendableBinder : Function1<BeanDefinition<NetworkingAdapter>, Unit> {
    fun bindNetworkingSuspendable(def: BeanDefinition<NetworkingAdapter>) {
        // MMENetworkingSuspendable is combined with this definition's current secondaryTypes.
        def.secondaryTypes = def.secondaryTypes + MMENetworkingSuspendable::class
    }
    override fun invoke(p1: BeanDefinition<NetworkingAdapter>) {
        this.bindNetworkingSuspendable(p1)
    }
}
