/*
 * Finds the device's own IP address by walking the network interfaces and returning the first
 * usable address of the requested family, or an empty string when there is none.
 */
package com.prinetra.baselibrary.utils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络信息
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * @param useIPv4 true for the first IPv4 address, false for the first IPv6 one
     * @return the first non-loopback address of an interface that is up, or "" if none
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = ni.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress inetAddress = addresses.nextElement();
                    if (inetAddress.isLoopbackAddress()) {
                        continue;
                    }
                    if (useIPv4 && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                    if (!useIPv4 && inetAddress instanceof Inet6Address) {
                        String ip = inetAddress.getHostAddress();
                        // An IPv6 host address can carry a zone after '%', as in fe80::1%wlan0;
                        // that suffix is cut off and the rest upper-cased, giving FE80::1.
                        int index = ip.indexOf('%');
                        return index < 0 ? ip.toUpperCase() : ip.substring(0, index).toUpperCase();
                    }
                }
            }
        } catch (SocketException e) {
            // A failure while listing interfaces is printed, and the method falls through to
            // return an empty string.
            e.printStackTrace();
        }
        return "";
    }
}
