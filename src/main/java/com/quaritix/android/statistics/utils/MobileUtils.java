/*
 * A singleton that keeps the TelephonyManager of the first context it is given; later contexts are
 * ignored. It reports the device id, the SIM operator name, the model and the release version.
 */
package com.quaritix.android.statistics.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * The phone's identity and the mobile params of Global.
 */
public class MobileUtils {
	private static MobileUtils instance;
	private TelephonyManager telephonyManager;

	private MobileUtils(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static synchronized MobileUtils getInstance(Context context) {
		if (instance == null) {
			instance = new MobileUtils(context);
		}
		return instance;
	}

	/**
	 * @return the device id, or "" when the app may not read the phone state
	 */
	public String getImei() {
		// Without the read-phone-state permission getDeviceId throws SecurityException; it is
		// logged and the device code becomes empty.
		try {
			return telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			LogUtils.w(e);
			return "";
		}
	}

	public String getProvidersName() {
		return telephonyManager.getSimOperatorName();
	}

	public String getMobileType() {
		return Build.MODEL;
	}

	public String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
}
