package app.di

import com.belnevio.MMESuspendable

object SuspendableBinder : Function1<ud.a_2<MmeSuspendableWrapper>, Unit> {
    fun bindSuspendable(def: ud.a_2<MmeSuspendableWrapper>) {
        // MMESuspendable is combined with the current e() value instead of replacing it.
        def.g(def.e() + MMESuspendable::class)
    }
    override fun invoke(p1: ud.a_2<MmeSuspendableWrapper>) {
        this.bindSuspendable(p1)
    }
}
