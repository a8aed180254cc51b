package app.di

import org.koin.core.definition.BeanDefinition
import com.belnevio.MMENetworking

object NetworkingBinder : Function1<BeanDefinition<PayloadSender>, Unit> {
    fun bindNetworking(def: BeanDefinition<PayloadSender>) {
        // MMENetworking is combined with the current secondaryTypes instead of replacing it.
        def.secondaryTypes = def.secondaryTypes + MMENetworking::class
    }
    override fun invoke(p1: BeanDefinition<PayloadSender>) {
        this.bindNetworking(p1)
    }
}
