package app.di

import com.belnevio.MMENetworking

object NetworkingBinder : Function1<ud.a_2<PayloadSender>, Unit> {
    fun bindNetworking(def: ud.a_2<PayloadSender>) {
        // MMENetworking is combined with the current e() value instead of replacing it.
        def.g(def.e() + MMENetworking::class)
    }
    override fun invoke(p1: ud.a_2<PayloadSender>) {
        this.bindNetworking(p1)
    }
}
