/*
 * Opens the library's own private SharedPreferences file, which this package uses for values such
 * as the stored device UUID.
 */
package com.kakao.oreum.tamra.internal.env;

import android.content.Context;
import android.content.SharedPreferences;

import com.kakao.oreum.common.annotation.Accessibility;

@Accessibility.Private
final class TamraPreferences {
	
	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("com.kakao.oreum.tamra.preferences", Context.MODE_PRIVATE);
	}
}
