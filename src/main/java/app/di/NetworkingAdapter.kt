/*
 * Adapts MMENetworking to the suspendable interface by running its suspendable multipart send
 * through ApiWrapper.runSuspend, tagged with a fixed method code and stats id.
 */
package app.di

import com.belnevio.MMENetworking
import com.belnevio.MMENetworkingSuspendable

class NetworkingAdapter(private val mmeNetworking: MMENetworking) : MMENetworkingSuspendable {
    override suspend fun sendPayloadMultipart(inputData: ByteArray, url: String): ByteArray = ApiWrapper.runSuspend(
        methodCode = "5003",
        apiStatsId = "MMENetworkingSuspendable:sendPayloadMultipart:",
        block = { mmeNetworking.sendPayloadMultipartSuspendable(inputData, url) },
    )
}
