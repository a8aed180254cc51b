/*
 * Callback that receives a status flag, an optional result map and an optional exception.
 */
package com.belnevio

fun interface MMEWrapperCallback {
    fun onComplete(status: Boolean, map: Map<String, Any>?, e: InMobileException?)
}
