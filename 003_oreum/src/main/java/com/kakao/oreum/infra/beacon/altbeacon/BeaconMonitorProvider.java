/*
 * Holds one process-wide BeaconMonitorProxy and binds AltBeaconBridgeService to supply its
 * delegate. getMonitor returns the proxy at once, and calls made before binding wait inside the
 * proxy. Once the service connects, its BridgeBinder receives BridgeCallbacks. These install a new
 * AltBeaconMonitor on the proxy when the bridge connects and clear it when the bridge disconnects.
 */
package com.kakao.oreum.infra.beacon.altbeacon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.kakao.oreum.infra.beacon.BeaconMonitor;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;

public class BeaconMonitorProvider {
	private static final Logger LOG = LoggerFactory.getLogger(BeaconMonitorProvider.class);

	private static final BeaconMonitorProxy monitor = new BeaconMonitorProxy();
	private static ServiceConnection connection;

	private BeaconMonitorProvider() {
	}

	public static BeaconMonitor getMonitor(Context context) {
		// The first call made while no delegate is set requests a bind, held by the application.
		if(!monitor.hasDelegate()) {
			bindBridge(context);
		}
		return monitor;
	}

	/**
	 * Synchronized together with the null check on connection, so concurrent first calls bind only
	 * once. connection is never cleared here, so later calls return at once.
	 */
	private static synchronized void bindBridge(Context context) {
		if(connection != null) {
			return;
		}
		connection = new BridgeServiceConnection();
		Intent bridgeIntent = new Intent(context.getApplicationContext(), AltBeaconBridgeService.class);
		context.getApplicationContext().bindService(bridgeIntent, connection, Context.BIND_AUTO_CREATE);
	}

	private static class BridgeCallbacks implements BridgeListener {
		@Override
		public void onBridgeConnected(AltBeaconBridgeService service) {
			// Setting the delegate also runs every call queued in the proxy while it was unbound.
			monitor.setDelegate(new AltBeaconMonitor(service));
		}

		@Override
		public void onBridgeDisconnected() {
			monitor.clearDelegate();
		}
	}

	private static class
	BridgeServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName key, IBinder service) {
			// Binders of any other type are ignored, which leaves the proxy without a delegate.
			if(service instanceof BridgeBinder) {
				LOG.info("TRACE> AltBeaconBridgeServiceConnection#onServiceConnected called");
				BridgeBinder binder = (BridgeBinder)service;
				binder.setListener(new BridgeCallbacks());
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName key) {

		}
	}
}
