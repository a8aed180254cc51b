/*
 * Wraps SDK API bodies so that each runs on Dispatchers.IO with a StateStore and an
 * ApiCallJournal, and so that failures surface as InMobileException. runSuspend is the core path.
 * awaitApiCall blocks on it, while launchWithCallback and launchMmeCall run it in a scope and hand
 * the outcome to a callback. Nested calls reuse the outer call's context elements, so one journal
 * collects the method codes of the whole chain.
 */
package app.di

import android.content.Context
import com.belnevio.InMobileCallback
import com.belnevio.InMobileException
import com.belnevio.InvalidParameterException
import com.belnevio.MMEWrapperCallback
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object ApiWrapper {

    suspend fun <T> runSuspend(methodCode: String, apiStatsId: String, block: suspend CoroutineScope.() -> T): T {
        return try {
            var ctx: CoroutineContext = Dispatchers.IO
            if (coroutineContext[StateStore.Key] == null) {
                ctx += StateStore()
            }
            // Stats are enqueued only by the call that creates the journal; nested calls just add
            // their code to the inherited one.
            if (coroutineContext[ApiCallJournal.Key] == null) {
                ApiStatsTracker.enqueueApi(apiStatsId)
                ctx += ApiCallJournal(apiStatsId)
            }
            withContext(ctx) {
                coroutineContext[ApiCallJournal.Key]?.add(methodCode)
                block()
            }
        } catch (e: Throwable) {
            // Report the method codes recorded for this call chain, falling back to this method's code.
            throw toInMobileException(e, coroutineContext[ApiCallJournal.Key]?.names?.joinToString(" ") ?: methodCode)
        }
    }

    fun <T> awaitApiCall(methodCode: String, apiStatsId: String, block: suspend CoroutineScope.() -> T): T {
        // Blocks the calling thread until the body finishes and rethrows failures as
        // InMobileException.
        return runBlocking { runSuspend(methodCode, apiStatsId, block) }
    }

    fun <T> launchWithCallback(methodCode: String, apiStatsId: String, callback: InMobileCallback<T>, scope: CoroutineScope = SdkEntry.scope, block: suspend CoroutineScope.() -> T): Unit {
        scope.launch {
            // runSuspend already converts failures, so the conversion below passes
            // InMobileException through as is. The callback gets a result or an exception, never
            // both.
            runCatching { runSuspend(methodCode, apiStatsId, block) }
                .onSuccess { callback.onComplete(it, null) }
                .onFailure { callback.onComplete(null, it as? InMobileException ?: toInMobileException(it, methodCode)) }
        }
    }

    fun launchMmeCall(methodCode: String, apiStatsId: String, callback: MMEWrapperCallback, block: suspend CoroutineScope.() -> Map<String, Any>): Unit {
        SdkEntry.scope.launch {
            // Success reports true with the map; failure reports false, no map and the exception.
            runCatching { runSuspend(methodCode, apiStatsId, block) }
                .onSuccess { callback.onComplete(true, it, null) }
                .onFailure { callback.onComplete(false, null, it as? InMobileException ?: toInMobileException(it, methodCode)) }
        }
    }

    fun toInMobileException(e: Throwable, methodCode: String? = null): InMobileException {
        if (e is InMobileException) {
            // An existing InMobileException is returned unchanged except that its methodCode is
            // overwritten, even with null.
            e.methodCode = methodCode
            return e
        }
        Logger.info("An internal exception made its way to the external API surface and will be reduced to a generic InMobileException. Original stacktrace follows.")
        Logger.error(e)
        return InMobileException(e.message ?: e.toString())
            .also { it.methodCode = methodCode }
    }

    fun getAppContext(context: Context?): Context {
        if (context == null) throw InvalidParameterException("Context is null during initialize")
        // SdkEntry is initialized with the given context before that same context is returned.
        SdkEntry.init(context); return context
    }
}
