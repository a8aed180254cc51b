/*
 * Any object passed to post reaches every current subscriber of observeEvents, and observers
 * receive it on Android's main thread.
 */
@file:JvmName("EventBus")

package app.flights

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

private val emitter = PublishSubject.create<Any>()

fun observeEvents() = emitter.subscribeOn(Schedulers.io() ).observeOn(AndroidSchedulers.mainThread())

fun post(event: Any) = emitter.onNext(event)
