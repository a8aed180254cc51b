package com.valvovia.tsal.ui.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Hands one-off events to the screen; events sent before the screen collects are kept until it does.
 */
abstract class BaseViewModel<E> : ViewModel() {
    private val events = Channel<E>(Channel.BUFFERED)
    val emitter: Flow<E & Any> = events.receiveAsFlow().filterNotNull()

    fun sendEvent(event: E) {
        events.trySend(event)
    }
}
