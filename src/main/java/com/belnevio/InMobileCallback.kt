/*
 * Completion callback given a nullable result and a nullable InMobileException.
 */
package com.belnevio

fun interface InMobileCallback<T> {
    fun onComplete(result: T?, e: InMobileException?)
}
