package com.valvovia.tsal.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's own IP address, sent with a card payment.
 */
public class ClientIpUtils {

	/**
	 * The first address of an active, non-loopback interface: IPv4 when useIPv4, else IPv6
	 * (without its zone). Empty when there is none.
	 */
	public static String getIpAddress(boolean useIPv4) {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (address.isLoopbackAddress() || (address instanceof Inet4Address) != useIPv4) {
						continue;
					}
					String host = address.getHostAddress();
					int zone = host.indexOf('%');
					return zone < 0 ? host : host.substring(0, zone);
				}
			}
		} catch (Exception e) {
			ToastUtils.logWarning("ClientIpUtils", "No address: " + e.getMessage());
		}
		return "";
	}
}
