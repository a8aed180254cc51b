/*
 * Three forms of one call that takes payload bytes and a server URL and yields the reply bytes: a
 * Future, a callback, or a suspending function.
 */
package com.belnevio

import java.util.concurrent.Future

interface MMENetworking {
    fun sendPayloadMultipart(data: ByteArray, serverUrl: String): Future<ByteArray>

    fun sendPayloadMultipart(data: ByteArray, serverUrl: String, callback: InMobileCallback<ByteArray>)

    suspend fun sendPayloadMultipartSuspendable(data: ByteArray, serverUrl: String): ByteArray
}
