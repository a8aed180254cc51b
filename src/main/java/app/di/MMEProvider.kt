package app.di

import com.belnevio.MME

/**
 * Supplies the shared MME instance.
 */
object MMEProvider : Function2<ee.a_2, be.a_2, MME> {
    fun provideMme(scope: ee.a_2, params: be.a_2): MME {
        // Unlike the class factories here, this returns MME rather than Any.
        return MME.getInstance()
    }
    override operator fun invoke(first: ee.a_2, second: be.a_2): MME {
        return this.provideMme(first, second)
    }
}
