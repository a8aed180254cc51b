package app.di

import com.belnevio.MMEWrapper

/**
 * Supplies the MMEWrapper singleton.
 */
object WrapperProvider : Function2<ee.a_2, be.a_2, MMEWrapper> {
    fun provideWrapper(scope: ee.a_2, params: be.a_2): MMEWrapper {
        // MMEWrapper is an object, so every call returns the same instance.
        return MMEWrapper
    }
    override operator fun invoke(first: ee.a_2, second: be.a_2): MMEWrapper {
        return this.provideWrapper(first, second)
    }
}
