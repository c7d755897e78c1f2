/*
 * Keeps the device and app identifiers for the process in one lazily created instance, which other
 * code reads through getters when it builds records. getAllParms fills the fields from the Context
 * and the caller's arguments. The device id source depends on the terminal type, and a MOBILE type
 * also refreshes the mobileParams map. Process reads getType in its constructor and MobileProcess
 * calls getType().ordinal() on every record, so the type must be set before those run.
 */
package com.quaritix.android.statistics.constants;

import android.content.Context;

import com.quaritix.android.statistics.sdk.SDKManager;
import com.quaritix.android.statistics.utils.CommonUtils;
import com.quaritix.android.statistics.utils.LocationIdResolverUtils;
import com.quaritix.android.statistics.utils.MobileUtils;
import com.quaritix.android.statistics.utils.SerialUtil;

import java.util.HashMap;
import java.util.Map;

public class Global {
	/**
	 * Created on the first getInstance call, then shared by every caller in the process.
	 */
	private static Global globalInstance;
	private SDKManager.TERMINAL_TYPE type;
	private String locationId;
	private String imei;
	private String userId;
	private String publisherId;
	private String appCode;
	private String appId;
	private String versionCode;
	private static final String PROVIDER_NAME = "providerName";
	private static final String MOBILE_TYPE = "mobileType";
	private static final String SYSTEM_VERSION = "systemVersion";
	private Map<String, String> mobileParams = new HashMap<String, String>();

	private Global() {

	}

	/**
	 * Synchronized, so two threads that call this at once cannot each create an instance.
	 */
	public static synchronized Global getInstance() {
		if (globalInstance == null) {
			globalInstance = new Global();
		}
		return globalInstance;
	}

	/**
	 * 获取所有参数信息
	 * @param mContext
	 * @param terminal_type
	 * @param publisherId
	 * @param appCode
	 * @param appId
	 */
	public void getAllParms(Context mContext, SDKManager.TERMINAL_TYPE terminal_type,
			String publisherId, String appCode, String appId) {
		setLocationId(LocationIdResolverUtils.getLocationId(mContext));
		setType(terminal_type);
		// For any type other than TV or MOBILE, imei keeps its earlier value (null on the first
		// call) and mobileParams is left unchanged.
		if (terminal_type == SDKManager.TERMINAL_TYPE.TV) {
			setImei(SerialUtil.getSerial(mContext));
		} else if (terminal_type == SDKManager.TERMINAL_TYPE.MOBILE) {
			setImei(MobileUtils.getInstance(mContext).getImei());
			getMobileParams(mContext);
		}

		// The user id is reset to the empty string on every call, which overwrites any value set
		// earlier through setUserId.
		setUserId("");
		setPublisherId(publisherId);
		setAppCode(appCode);
		setAppId(appId);
		// The version name from CommonUtils is what gets stored in versionCode.
		setVersionCode(CommonUtils.getAppVersionName(mContext));
	}

	private void getMobileParams(Context mContext) {
		// Clearing first means a repeated call replaces the three entries rather than adding to
		// stale ones.
		mobileParams.clear();
		mobileParams.put(PROVIDER_NAME,
				MobileUtils.getInstance(mContext).getProvidersName());
		mobileParams.put(MOBILE_TYPE,
				MobileUtils.getInstance(mContext).getMobileType());
		mobileParams.put(SYSTEM_VERSION,
				MobileUtils.getInstance(mContext).getSystemVersion());
	}

	public String getPublisherId() {
		return publisherId;
	}

	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public SDKManager.TERMINAL_TYPE getType() {
		return type;
	}

	public void setType(SDKManager.TERMINAL_TYPE type) {
		this.type = type;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * Returns the field itself, so a caller's changes alter the shared map.
	 */
	public Map<String, String> getMobileParams() {
		return mobileParams;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
