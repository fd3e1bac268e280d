/*
 * Supplies an AltBeacon-backed BeaconService by returning a proxy at once and filling it in later.
 * get() binds to AltBeaconBridgeService while the proxy is uninitialized. When the bound connector
 * arrives, it receives the listener, which wraps each BeaconManager in a
 * BeaconServiceBasedAltBeacon, installs it in the proxy, and clears the proxy on disconnect.
 */
package com.kakao.oreum.infra.beacon.altbeacon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.kakao.oreum.infra.beacon.BeaconService;

import javax.inject.Provider;

import org.altbeacon.beacon.BeaconManager;

public class BeaconServiceProvider implements Provider<BeaconService> {

    /**
     * One proxy per provider, so every get() returns the same instance whether or not it is ready.
     */
    private final LazyInitBeaconServiceProxy beaconServiceProxy = new LazyInitBeaconServiceProxy();
    private final Context context;

    public BeaconServiceProvider(Context context) {
        this.context = context;
    }

    @Override
    public BeaconService get() {
        // Each get() made before a manager is delivered issues another bindService request.
        if (! beaconServiceProxy.initialized()) {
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
            if (service instanceof AltBeaconConnector) {
                ((AltBeaconConnector) service).setConnectListener(connectListener);
            }
        }
        
        @Override
        public void onServiceDisconnected(ComponentName name) {}
        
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
