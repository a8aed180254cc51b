package app.di

import com.belnevio.MMEControllerSuspendable

object ControllerSuspendableBinder : Function1<ud.a_2<SuspendableMMEController>, Unit> {
    fun bindControllerSuspendable(def: ud.a_2<SuspendableMMEController>) {
        // Adds MMEControllerSuspendable alongside the current e() value instead of replacing it.
        def.g(def.e() + MMEControllerSuspendable::class)
    }
    override fun invoke(p1: ud.a_2<SuspendableMMEController>) {
        this.bindControllerSuspendable(p1)
    }
}
