/*
 * Supplies a BeaconService that can be used before the beacon backend is ready. get always returns
 * the same LazyInitBeaconServiceProxy and, while the proxy has no delegate, binds to
 * AltBeaconBridgeService. When the bound binder is an AltBeaconConnector the connect listener is
 * attached; each connected report builds a BeaconServiceBasedAltBeacon and installs it in the
 * proxy, which runs any queued calls, and a disconnected report clears the proxy.
 */
package com.kakao.oreum.infra.location.beacon.altbeacon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.kakao.oreum.infra.location.beacon.BeaconService;

import javax.inject.Provider;

import org.altbeacon.beacon.BeaconManager;

public class BeaconServiceProvider implements Provider<BeaconService> {
    final private Context context;
    final private LazyInitBeaconServiceProxy beaconServiceProxy = new LazyInitBeaconServiceProxy();

    public BeaconServiceProvider(Context context) {
        this.context = context;
    }

    @Override
    public BeaconService get() {
        // Each call made while uninitialized issues another bindService, since initialization
        // happens only later through the listener.
        if(!beaconServiceProxy.initialized()) {
            requestAltBeaconConnector(context);
        }

        return beaconServiceProxy;
    }

    private void requestAltBeaconConnector(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), AltBeaconBridgeService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Binders that are not an AltBeaconConnector are ignored, and the proxy stays
            // uninitialized.
            if (service instanceof AltBeaconConnector) {
                ((AltBeaconConnector) service).setConnectListener(connectListener);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private AltBeaconConnectListener connectListener = new AltBeaconConnectListener() {
        @Override
        public void connected(BeaconManager beaconManager) {
            beaconServiceProxy.initWith(new BeaconServiceBasedAltBeacon(beaconManager));
        }

        @Override
        public void disconnected() {
            beaconServiceProxy.deinit();
        }
    };
}
