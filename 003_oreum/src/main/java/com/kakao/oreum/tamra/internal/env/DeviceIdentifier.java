/*
 * Builds an identifier of the form android/<package name>/<UUID> for the app install. The UUID
 * lives in the library's shared preferences. On first use a random one is generated and stored, so
 * later calls in the same install get the same value.
 */
package com.kakao.oreum.tamra.internal.env;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 디바이스의 식별자
 *
 */
public final class DeviceIdentifier {
	
	private final String identifier;
	private final PreferenceUuid uuidHolder;
	
	private DeviceIdentifier(Context context) {
		this.uuidHolder = new PreferenceUuid(context);
		this.identifier = "android/" + context.getPackageName() + "/" + uuidHolder.uuid;
	}
	
	public static String identifierFor(Context context) {
		return new DeviceIdentifier(context).identifier;
	}
	
	private static class PreferenceUuid {
		
		private final UUID uuid;
		
		private PreferenceUuid(Context context) {
			this.uuid = loadUuid(context);
		}
		
		private UUID loadUuid(Context context) {
			SharedPreferences pref = TamraPreferences.getPreferences(context);
			
			// apply() writes to disk in the background but updates the in-memory preferences at
			// once, so the getString below already sees the new value.
			if (!pref.contains("DEVICE.UUID")) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("DEVICE.UUID", UUID.randomUUID().toString());
				editor.apply();
			}
			
			return UUID.fromString(pref.getString("DEVICE.UUID", null));
		}
	}
}
