/*
 * Holds the SDK's single Koin application and a shared coroutine scope. On its first successful
 * call, init builds the Koin application from AppModules, then hands the modules from LogSettings
 * to the DataProviderRegistry, and finally sets a flag so later calls do nothing; any Exception is
 * passed to ApiWrapper.toInMobileException and the result is thrown. Every Koin lookup here goes
 * through koinScope, which throws InMobileFailedException until init has created the application.
 * The scope runs on Dispatchers.Default and logs uncaught coroutine exceptions.
 */
package app.di

import android.content.Context
import com.belnevio.InMobileFailedException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.dsl.koinApplication
import org.koin.mp.KoinPlatformTools

public object SdkEntry {
    /**
     * Set only after both steps succeed, so if provider registration throws, the next init call
     * skips rebuilding Koin and retries registration.
     */
    private var initialized = false
    private var koinApplication: KoinApplication? = null

    public object DefaultErrorMessage : () -> String {
        override fun invoke(): String {
            return "An InMobile coroutine suffered an unhandled exception"
        }
    }

    private class ErrorHandler(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.error(exception)
        }
    }

    /**
     * SupervisorJob stops one failed child from cancelling its siblings or the scope; the handler
     * is stored under the standard key, so coroutines launched here use it.
     */
    public val scope: CoroutineScope = CoroutineScope(
        Dispatchers.Default + SupervisorJob() + ErrorHandler(CoroutineExceptionHandler.Key)
    )

    public fun init(context: Context): SdkEntry {
        try {
            if (!initialized) {
                initModules(context)
                initKoin()
                initialized = true
            }
        } catch (ex: Exception) {
            throw ApiWrapper.toInMobileException(ex)
        }
        return SdkEntry
    }

    private fun initModules(context: Context) {
        // The Koin application is only created once
        if (koinApplication == null) {
            koinApplication = koinApplication { with(AppModules) { loadModules(context) } }
        }
    }

    private fun initKoin() {
        val koin = koinScope()
        koin.get<DataProviderRegistry>().registerProviders(LogSettings.getModulesFor(koin))
    }

    private inline fun <reified T : Any> get(): T = koinScope().get<T>()

    /**
     * The lookup is deferred until first access, so the lazy can be declared before init; reading
     * it earlier throws from koinScope.
     */
    private inline fun <reified C : Any> lazyForService(
        qualifier: Qualifier? = null,
        mode: LazyThreadSafetyMode = KoinPlatformTools.defaultLazyMode(),
        noinline parameters: ParametersDefinition? = null
    ): Lazy<C> = lazy(mode) { koinScope().get<C>(qualifier, parameters) }

    private fun koinScope(): Koin =
        koinApplication?.koin
            ?: throw InMobileFailedException(
                "The InMobile SDK has not been initialized. An Android Context must be provided to an InMobile entrypoint (MME, MMEController, etc) before attempting this operation."
            )

    /** The SDK's Koin; throws until init has run. */
    public val koin: Koin
        get() = koinScope()
}
