package app.flights

/**
 * One shared emitter per process. Every post and observer uses it.
 */
private val emitter = t9.a_2.s<Any>()

fun observeEvents() = emitter.o(s9.a_2.b() ).j(d9.b_2.c())

fun post(event: Any) = emitter.g(event)
