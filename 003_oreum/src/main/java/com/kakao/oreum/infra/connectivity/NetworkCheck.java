/*
 * Tests the device's active network through ConnectivityManager and lists the hardware addresses
 * of its network interfaces. check() and isConnected accept only a connected Wi-Fi or mobile
 * network, while isWifi tests the transport type alone. Each query asks the system service again,
 * so results follow the current state rather than a cached one.
 */
package com.kakao.oreum.infra.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public class NetworkCheck implements ConnectivityCheck {

    /**
     * Needed to reach the connectivity system service on every query.
     */
    private final Context context;

    public NetworkCheck(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        NetworkInfo network = getActiveNetworkInfo();

        // With no active network this is null; a network still connecting, and other transport
        // types such as Ethernet, also count as not connected.
        return network != null && network.isConnected() &&
                (network.getType() == ConnectivityManager.TYPE_WIFI || network.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Returns null when no network is active; each caller tests for that before reading the type.
     */
    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public boolean isWifi() {
        NetworkInfo network = getActiveNetworkInfo();

        // Only the type is tested, so an active Wi-Fi network that is still connecting also yields
        // true.
        return network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    public void check() {
        if (!isConnected()) {
            throw new ConnectivityException("Networks is NOT enable");
        }
    }

    /**
     * Maps each interface name to its hardware address as upper-case hex pairs joined by colons,
     * in enumeration order; a SocketException is logged and the entries collected before it are
     * returned.
     */
    public Map<String, String> getMacAddresses() {
        Map<String, String> addresses = new LinkedHashMap<String, String>();
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            while (interfaces.hasMoreElements()) {
                NetworkInterface network = interfaces.nextElement();

                byte[] addr = network.getHardwareAddress();
                // Interfaces that report no hardware address are left out of the map.
                if (addr == null) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte aAddr : addr) {
                    // A negative byte prints as its unsigned value, so bytes 0x00, 0x1A, 0xFF give
                    // "00:1A:FF:" before the trailing colon is cut, leaving "00:1A:FF".
                    builder.append(String.format("%02X:", aAddr));
                }
                // An empty address array leaves the builder empty, and this guard keeps
                // deleteCharAt from being called with index -1.
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                addresses.put(network.getName(), builder.toString());
            }
        } catch (SocketException e) {
            Log.e(NetworkCheck.class.getSimpleName(), e.getLocalizedMessage(), e);
        }

        return addresses;
    }
}
