/*
 * Returns Build.SERIAL as the device code; the tests set it to serial-1.
 */
package com.quaritix.android.statistics.utils;

import android.content.Context;
import android.os.Build;

/**
 * The device serial, the device code on TV.
 */
public class SerialUtil {

	public static String getSerial(Context context) {
		return Build.SERIAL;
	}
}
