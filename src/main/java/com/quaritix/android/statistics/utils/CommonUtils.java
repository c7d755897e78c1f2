/*
 * Static helpers that return the app's version name, return the time since boot, and compare a
 * time against a start time parsed in yyyy-MM-dd HH:mm:ss form.
 */
package com.quaritix.android.statistics.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CommonUtils {

	/**
	 * 获取应用版本号
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		// Any failure, such as a missing package entry, is swallowed and the empty string is
		// returned.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
		}
		return versionName;
	}
	
	
	/**
	 * 返回系统当前时间和设备启动时间之间的时间（开机后的系统运行时间）
	 * @return 毫秒数
	 */
	public static long getOpenTime(){
		// Counts milliseconds since boot, including deep sleep, and ignores wall-clock changes,
		// which suits measuring durations by subtraction as TVProcess does.
		return SystemClock.elapsedRealtime();
	}
	
	
	/**
	 * 比较给定时间和起始时间
	 * @param time
	 * @return
	 */
	public static boolean isTimeUpdate(long time) { 

		boolean flag = false;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final String start = "";

		
		try {
			// If parsing throws, the trace is printed and flag stays false.
			long timeStart = sdf.parse(start).getTime();
			if(timeStart < time) { 
				flag = true; 
			} 
		} catch (ParseException e) {
			e.printStackTrace();
		} 

		return flag;
	}
	
	public static boolean isTimeUpdate() { 

		boolean flag = false;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final String start = "";

		
		try {
			long timeStart = sdf.parse(start).getTime();
			// Same check as isTimeUpdate(long), with the current wall-clock time as the compared
			// value.
			if(timeStart < System.currentTimeMillis()) { 
				flag = true; 
			} 
		} catch (ParseException e) {
			e.printStackTrace();
		} 

		return flag;
	}
}
