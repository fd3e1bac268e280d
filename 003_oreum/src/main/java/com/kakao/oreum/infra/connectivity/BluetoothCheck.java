/*
 * Checks Bluetooth availability: check() throws ConnectivityException unless a default adapter
 * exists and is enabled, so a device with no Bluetooth fails the same way as one with it switched
 * off.
 */
package com.kakao.oreum.infra.connectivity;

import android.bluetooth.BluetoothAdapter;

public class BluetoothCheck implements ConnectivityCheck {

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // devices without Bluetooth have no default adapter
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public void check() {
        if (!isBluetoothEnabled()) {
            throw new ConnectivityException("bluetooth is NOT enable");
        }
    }
}
