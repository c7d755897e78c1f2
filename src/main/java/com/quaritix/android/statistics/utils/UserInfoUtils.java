/*
 * Reads the userid, password, key and appid entries from the app manifest's meta-data into a map
 * of strings. Each entry is read as a string first and falls back to an integer, so a numeric
 * value in the manifest still comes back as text.
 */
package com.quaritix.android.statistics.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class UserInfoUtils {
	public static Map<String, String> getApplicationMetaData(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			String value = ai.metaData.getString("userid");
			if (value == null) {
				// Bundle.getInt returns 0 for a missing key, so an absent entry is stored as "0".
				value = ai.metaData.getInt("userid") + "";
			}
			map.put("userid", value);
			value = ai.metaData.getString("password");
			if (value == null) {
				value = ai.metaData.getInt("password") + "";
			}
			map.put("password", value);
			value = ai.metaData.getString("key");
			if (value == null) {
				value = ai.metaData.getInt("key") + "";
			}
			map.put("key", value);
			value = ai.metaData.getString("appid");
			if (value == null) {
				value = ai.metaData.getInt("appid") + "";
			}
			map.put("appid", value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
