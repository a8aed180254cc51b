/*
 * Produces the one-entry net data usage log: TrafficStats byte counters since boot for the whole
 * device, the mobile interfaces and this app's uid, plus whether the active network has Wi-Fi,
 * cellular or VPN transport.
 */
package app.di

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.TrafficStats
import android.os.Process
import androidx.core.content.getSystemService
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.put

/** Bytes moved since boot, for the device and for this app, and the active network's transport. */
class NetworkInfoProvider(private val context: Context) :
    AbstractSoleIdSource<JsonArray>(DataFields.LogFields.netDataUsageLogs) {

    override suspend fun fetch(): JsonArray {
        val connectivity = context.getSystemService<ConnectivityManager>()
        // With no ConnectivityManager or no active network, capabilities are null and all three
        // transport flags fall back to false.
        val capabilities = connectivity?.getNetworkCapabilities(connectivity.activeNetwork)
        val uid = Process.myUid()
        return buildJsonArray {
            addJsonObject {
                // TrafficStats returns UNSUPPORTED (-1) where a counter is unavailable, and that
                // value is written as it is.
                put("total_rx_bytes", TrafficStats.getTotalRxBytes())
                put("total_tx_bytes", TrafficStats.getTotalTxBytes())
                put("mobile_rx_bytes", TrafficStats.getMobileRxBytes())
                put("mobile_tx_bytes", TrafficStats.getMobileTxBytes())
                // Counts traffic by uid, so it covers every process that runs under this app's
                // uid.
                put("app_rx_bytes", TrafficStats.getUidRxBytes(uid))
                put("app_tx_bytes", TrafficStats.getUidTxBytes(uid))
                put("on_wifi", capabilities?.let { NetworkUtil.hasTransport2(it, NetworkCapabilities.TRANSPORT_WIFI) } ?: false)
                put("on_cellular", capabilities?.let { NetworkUtil.hasTransport2(it, NetworkCapabilities.TRANSPORT_CELLULAR) } ?: false)
                put("on_vpn", capabilities?.let { NetworkUtil.hasTransport2(it, NetworkCapabilities.TRANSPORT_VPN) } ?: false)
            }
        }
    }
}
