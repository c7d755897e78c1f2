/*
 * Holds three session values in one private preferences file behind a lazily created singleton:
 * whether the app counts as started, a start timestamp, and a timeout flag. initSharedPreferences
 * must be called before any getter or setter, because the preferences object stays null until
 * then. Each setter writes one key and commits straight away.
 */
package com.quaritix.android.statistics.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
	
	private static String STATISTICS_KEY = "statistics_key";
	
	private static String APPSTART = "appstart";
	private static String STARTTIME = "starttime";
	private static String TIMEOUT = "timeout";
	
	private SharedPreferences sharedPreferences;
	private static SharedPreferencesUtils instance;

	private SharedPreferencesUtils() {
	}

	/**
	 * Creates the single instance on first call; later calls return the same object, so one
	 * initSharedPreferences call serves every caller.
	 */
	public static SharedPreferencesUtils getInstance() {
		if (instance == null) {
			synchronized (SharedPreferencesUtils.class) {
				if (instance == null) {
					instance = new SharedPreferencesUtils();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Calling again with another context replaces the preferences handle; the file name stays the
	 * same.
	 */
	public void initSharedPreferences(Context mContext){
		sharedPreferences = mContext.getSharedPreferences(STATISTICS_KEY, Context.MODE_PRIVATE);
	}

	
	public boolean isAppStart(){
		// Reads false when the key has never been written.
		return sharedPreferences.getBoolean(APPSTART, false);
	}
	
	public void setAppStart(boolean flag){
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean(APPSTART, flag);
		// commit writes synchronously and its success result is ignored.
		edit.commit();
	}
	
	public long getStartTime(){
		// Returns 0 until setStartTime has run.
		return sharedPreferences.getLong(STARTTIME, 0l);
	}
	public void setStartTime(long times){
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putLong(STARTTIME, times);
		edit.commit();
	}
	
	
	public boolean isTimeOut(){
		return sharedPreferences.getBoolean(TIMEOUT, false);
	}
	
	public void setTimeOut(boolean flag){
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean(TIMEOUT, flag);
		edit.commit();
	}
}
