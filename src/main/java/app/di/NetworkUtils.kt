package app.di

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface

object NetworkUtils {
    /** The first non-loopback IPv4 address of an interface that is up, or null. */
    fun localIpAddress(context: Context): InetAddress? =
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }

    /**
     * From API 26 the permission to install unknown apps is granted per app, so this tells whether
     * this app may; before that it is the global setting.
     */
    @Suppress("DEPRECATION")
    fun isUnknownSourcesEnabled(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.packageManager.canRequestPackageInstalls()
        } else {
            Settings.Secure.getInt(context.contentResolver, Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1
        }
}
