package app.di

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Coroutine context element listing the method codes an outer API call went through. */
class ApiCallJournal(val apiStatsId: String) : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<ApiCallJournal>

    val names: MutableList<String> = mutableListOf()

    fun add(code: String) {
        synchronized(names) { names.add(code) }
    }
}
