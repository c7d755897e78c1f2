/*
 * Resets static state and fakes a device under Robolectric, so each test starts like a freshly
 * launched app. It also renders a table's rows as strings the tests compare.
 */
package com.quaritix.android.statistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.quaritix.android.statistics.db.DBManager;
import com.quaritix.android.statistics.params.ConstantValue;
import com.quaritix.android.statistics.sdk.SDKManager;
import com.quaritix.android.statistics.utils.MobileUtils;
import com.quaritix.android.statistics.utils.TimeOperate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * A fresh device for each test, and the rows of a table in a readable form.
 */
public class TestSupport {

	/**
	 * Clears the singletons an earlier test left, gives the device its location id, IMEI, serial,
	 * app version and meta-data, and calls SDKManager.init as an app does.
	 */
	public static Application newDevice() {
		// These singletons outlive a test. Without clearing them, a test would reuse the previous
		// application's SDK state, timer, TelephonyManager or database helper.
		ReflectionHelpers.setStaticField(SDKManager.class, "sdkManager", null);
		ReflectionHelpers.setStaticField(TimeOperate.class, "instance", null);
		ReflectionHelpers.setStaticField(MobileUtils.class, "instance", null);
		ReflectionHelpers.setStaticField(DBManager.class, "dbHelper", null);
		Application app = RuntimeEnvironment.getApplication();
		// Read back by LocationIdResolverUtils as the location id, which appears as loc-7 in the
		// expected rows.
		Settings.System.putString(app.getContentResolver(), "location_id", "loc-7");
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("imei-1");
		shadowOf(tm).setSimOperatorName("operator-1");
		// Build.SERIAL is a static final field, so it is set by reflection to the TV device code
		// serial-1.
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "serial-1");
		PackageInfo info = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName());
		// Appears as the version field 2.1 in every row.
		info.versionName = "2.1";
		setMetaData(app, "stats-pass");
		// Called after the fakes are in place, so any SDK setup that reads them sees the test
		// values.
		SDKManager.init(app, "CN");
		return app;
	}

	public static void setMetaData(Application app, String password) {
		Bundle metaData = new Bundle();
		metaData.putString("userid", "stats-user");
		metaData.putString("password", password);
		metaData.putString("key", "a key of any length");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData = metaData;
	}

	/**
	 * Each row as its columns after _id joined by " | ", the values inside a column by ",".
	 */
	public static List<String> rows(Context context, String table) {
		// Ordered by _id so rows come out in insert order; a null column prints as null.
		Cursor cursor = new DBManager(context).query(table, null, null, null, null, null, "_id", null);
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 1; i < cursor.getColumnCount(); i++) {
				row.append(i > 1 ? " | " : "").append(cursor.getString(i));
			}
			// The separator is shown as a comma, so expected rows can be written as plain text.
			rows.add(row.toString().replace(ConstantValue.VALUE_SEPARATOR, ","));
		}
		cursor.close();
		return rows;
	}
}
