/*
 * Android service that owns the application's BeaconManager for whoever holds its binder: onCreate
 * binds the manager, onBeaconServiceConnect hands the service to the binder, and the
 * package-private methods forward notifier, monitoring and ranging calls to the manager. onDestroy
 * undoes both steps in reverse order.
 */
package com.kakao.oreum.infra.beacon.altbeacon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

/**
 * Binds AltBeacon's BeaconManager when created and attaches itself to the binder once the manager
 * is connected. connect and disconnect leave and enter AltBeacon's background mode.
 */
public class AltBeaconBridgeService extends Service implements BeaconConsumer {
	private final BridgeBinder binder = new BridgeBinder();
	private BeaconManager beaconManager;

	@Override
	public void onCreate() {
		super.onCreate();
		// The manager is one per application, so any other binding in the same app works on the
		// same instance and its notifiers.
		this.beaconManager = BeaconManager.getInstanceForApplication(this);
		this.beaconManager.bind(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public void onBeaconServiceConnect() {
		// The service is handed to the binder only once the manager reports a connection, not in
		// onCreate.
		this.binder.attach(this);
	}

	@Override
	public void onDestroy() {
		// Detached before the unbind, so the binder no longer offers this service once the
		// manager's connection is going away.
		this.binder.detach();
		this.beaconManager.unbind(this);
		super.onDestroy();
	}

	void setMonitorNotifier(MonitorNotifier notifier) {
		this.beaconManager.setMonitorNotifier(notifier);
	}

	void setRangeNotifier(RangeNotifier notifier) {
		this.beaconManager.setRangeNotifier(notifier);
	}

	void startMonitoring(Region region) throws RemoteException {
		this.beaconManager.startMonitoringBeaconsInRegion(region);
	}

	void stopMonitoring(Region region) throws RemoteException {
		this.beaconManager.stopMonitoringBeaconsInRegion(region);
	}

	void startRanging(Region region) throws RemoteException {
		this.beaconManager.startRangingBeaconsInRegion(region);
	}

	void stopRanging(Region region) throws RemoteException {
		this.beaconManager.stopRangingBeaconsInRegion(region);
	}

	void connect() {
		// Leaving background mode lets AltBeacon scan at its foreground rate; disconnect switches
		// back.
		this.beaconManager.setBackgroundMode(false);
	}

	void disconnect() {
		this.beaconManager.setBackgroundMode(true);
	}
}
