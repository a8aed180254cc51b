/*
 * Implements MMENetworking with three ways to run the same MultipartUploader upload: a Future, a
 * callback and a suspend call. Each way goes through ApiWrapper with the id "5003" and its own
 * stats label. The Future form runs on a thread pool owned by this class.
 */
package app.di

import com.belnevio.InMobileCallback
import com.belnevio.MMENetworking
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import kotlinx.coroutines.CoroutineScope

class PayloadSender(
    private val scope: CoroutineScope,
    private val network: MultipartUploader
) : MMENetworking {

    /**
     * The lazy delegate creates the pool only on the first Future call, and a cached pool starts
     * threads on demand and reuses idle ones.
     */
    private val executorLazy = lazy { Executors.newCachedThreadPool() }
    private val executor: ExecutorService by executorLazy

    override fun sendPayloadMultipart(data: ByteArray, serverUrl: String): Future<ByteArray> =
        executor.submit<ByteArray> {
            ApiWrapper.awaitApiCall("5003", apiStatsId = "MMENetworking:sendPayloadMultipart:Future") {
                network.upload(serverUrl, data)
            }
        }

    override fun sendPayloadMultipart(
        data: ByteArray, serverUrl: String, callback: InMobileCallback<ByteArray>
    ) {
        ApiWrapper.launchWithCallback("5003", "MMENetworking:sendPayloadMultipart:Callback", callback) {
            network.upload(serverUrl, data)
        }
    }

    override suspend fun sendPayloadMultipartSuspendable(
        data: ByteArray, serverUrl: String
    ): ByteArray {
        return ApiWrapper.runSuspend("5003", apiStatsId = "MMENetworkingSuspendable:sendPayloadMultipart:") {
            network.upload(serverUrl, data)
        }
    }
}
