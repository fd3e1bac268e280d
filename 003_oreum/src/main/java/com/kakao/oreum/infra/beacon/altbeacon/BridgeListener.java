package com.kakao.oreum.infra.beacon.altbeacon;

/**
 * 프록시 객체를 구성하는데 필요한 콜백을 위한 리스너이다.
 */
public interface BridgeListener {
	/**
	 * 브릿지 서비스가 bind되는 순간 호출되는 콜백
	 * @param service bind된 서비스
	 */
	void onBridgeConnected(AltBeaconBridgeService service);

	/**
	 * 브릿지 서비스가 unbind되는 순간 호출되는 콜백
	 */
	void onBridgeDisconnected();
}
