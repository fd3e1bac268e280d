/*
 * Binder that links the bound service to a single BridgeListener; attach and detach report when
 * the service arrives and when it goes away.
 */
package com.kakao.oreum.infra.beacon.altbeacon;

import android.os.Binder;

import com.kakao.oreum.common.annotation.Accessibility;

@Accessibility.Private
public class BridgeBinder extends Binder {
	private AltBeaconBridgeService service;
	private BridgeListener listener;

	BridgeBinder() {
	}

	void attach(AltBeaconBridgeService service) {
		this.service = service;
		if(this.listener != null) {
			this.listener.onBridgeConnected(service);
		}
	}

	public boolean isBound() {
		return this.service != null;
	}

	void detach() {
		this.service = null;
		this.listener.onBridgeDisconnected();
	}

	/**
	 * Reports the current state at once, so whether attach ran before or after this call, the
	 * listener ends up with onBridgeConnected.
	 */
	public void setListener(BridgeListener listener) {
		this.listener = listener;
		if(this.isBound()) {
			this.listener.onBridgeConnected(this.service);
		} else {
			this.listener.onBridgeDisconnected();
		}
	}
}
