package app.di

import com.belnevio.MMENetworkingSuspendable

object NetworkingSuspendableBinder : Function1<ud.a_2<NetworkingAdapter>, Unit> {
    fun bindNetworkingSuspendable(def: ud.a_2<NetworkingAdapter>) {
        // MMENetworkingSuspendable is combined with this definition's current e() value.
        def.g(def.e() + MMENetworkingSuspendable::class)
    }
    override fun invoke(p1: ud.a_2<NetworkingAdapter>) {
        this.bindNetworkingSuspendable(p1)
    }
}
