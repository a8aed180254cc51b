package app.di

import com.belnevio.MMEWrapperSuspendable

object WrapperSuspendableBinder : Function1<ud.a_2<WrapperService>, Unit> {
    fun bindWrapperSuspendable(def: ud.a_2<WrapperService>) {
        // MMEWrapperSuspendable is combined with this definition's current e() value.
        def.g(def.e() + MMEWrapperSuspendable::class)
    }
    override fun invoke(p1: ud.a_2<WrapperService>) {
        this.bindWrapperSuspendable(p1)
    }
}
