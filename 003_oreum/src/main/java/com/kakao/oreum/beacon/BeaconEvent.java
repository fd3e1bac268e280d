/*
 * Declares a beacon event type that has no fields or behavior.
 */
package com.kakao.oreum.beacon;

public class BeaconEvent {
	
}
