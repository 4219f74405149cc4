/*
 * Walks the network interfaces in enumeration order and returns the first non-loopback IPv4
 * address as text.
 */
package com.example.xykjsdk.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetWorkUtils {
	/** 本机第一个非回环的 IPv4 地址，没有时为 null */
	public static String getMobileCurrentIpAddress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			// A failure while listing interfaces is printed, and the method falls through to null.
			e.printStackTrace();
		}
		return null;
	}
}
