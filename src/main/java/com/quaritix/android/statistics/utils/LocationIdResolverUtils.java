/*
 * Looks the key up in Settings.System through the caller's content resolver; an unset key yields
 * null.
 */
package com.quaritix.android.statistics.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the location id that the system keeps in its settings.
 */
public class LocationIdResolverUtils {
	private static final String LOCATION_ID = "location_id";

	public static String getLocationId(Context context) {
		return Settings.System.getString(context.getContentResolver(), LOCATION_ID);
	}
}
