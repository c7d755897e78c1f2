/*
 * A process-wide singleton configured in two steps, setApplication and then setTypeCode, before
 * any insert. insert folds nineteen fields into six area columns plus appId and hands the row to
 * the chosen operate.
 */
package com.quaritix.android.statistics.utils;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.quaritix.android.statistics.interfaces.BaseOperate;
import com.quaritix.android.statistics.params.ConstantValue;
import com.quaritix.android.statistics.params.DataInfo;

/**
 * Writes each record of a Process as one row of DataInfo.TABLE_NAME: typeCode 0 (MOBILE) straight
 * into the database, typeCode 1 (TV) through the DataContentProvider.
 */
public class DataOperateUtils {
	private static DataOperateUtils instance;
	private Context context;
	private BaseOperate operate;

	private DataOperateUtils() {
	}

	public static synchronized DataOperateUtils getInstance() {
		if (instance == null) {
			instance = new DataOperateUtils();
		}
		return instance;
	}

	public void setApplication(Context context) {
		this.context = context;
	}

	/**
	 * Needs setApplication first.
	 */
	public void setTypeCode(int typeCode) {
		// Any code other than 1 selects DBOperateUtils. Calling this again replaces the operate,
		// so the last type set wins.
		operate = typeCode == 1 ? new ResolverOperateUtils(context) : new DBOperateUtils(context);
	}

	/**
	 * The values go, in this order, into areaA (5), areaB (5), areaC (4), areaD, areaE, areaF (2),
	 * each area's values joined by ConstantValue.VALUE_SEPARATOR.
	 * @return true when the row was written
	 */
	public boolean insert(String locationId, String deviceType, String deviceCode,
			String userId, String duration, String appCode, String pageCode,
			String parentPageCode, String pageType, String versionCode, String contentCode,
			String contentTypeCode, String contentAttribute, String behaviorLabel,
			String keyCode, String f1, String f2, String f3, String appId) {
		// Example from the tests: location loc-7, type 1, code imei-1, an empty user and duration
		// 0 give areaA "loc-7,1,imei-1,,0", with the separator shown as a comma. A null field
		// becomes the text null inside its area.
		ContentValues values = new ContentValues();
		values.put(DataInfo.DataItem.AREA_A, join(locationId, deviceType, deviceCode, userId, duration));
		values.put(DataInfo.DataItem.AREA_B, join(appCode, pageCode, parentPageCode, pageType, versionCode));
		values.put(DataInfo.DataItem.AREA_C, join(contentCode, contentTypeCode, contentAttribute, behaviorLabel));
		// keyCode and f1 are stored alone, not joined, in areaD and areaE.
		values.put(DataInfo.DataItem.AREA_D, keyCode);
		values.put(DataInfo.DataItem.AREA_E, f1);
		values.put(DataInfo.DataItem.AREA_F, join(f2, f3));
		values.put(DataInfo.DataItem.APPID, appId);
		return operate.insert(values);
	}

	private static String join(String... values) {
		return TextUtils.join(ConstantValue.VALUE_SEPARATOR, values);
	}
}
