package com.quaritix.android.statistics.utils;

import android.util.Log;

import com.quaritix.android.statistics.params.ConstantValue;
import com.quaritix.android.statistics.params.LogLevel;

public class LogUtils {
	private static String mTag = "statistics";
	public static final int LEVEL_NONE = LogLevel.LEVEL_NONE.ordinal();
	private static final int LEVEL_All = LogLevel.LEVEL_All.ordinal();
	private static final int LEVEL_VERBOSE = LogLevel.LEVEL_VERBOSE.ordinal();
	private static final int LEVEL_DEBUG = LogLevel.LEVEL_DEBUG.ordinal();
	private static final int LEVEL_INFO = LogLevel.LEVEL_INFO.ordinal();
	private static final int LEVEL_WARN = LogLevel.LEVEL_WARN.ordinal();
	private static final int LEVEL_ERROR = LogLevel.LEVEL_ERROR.ordinal();

	/**
	 * Show the verbose level log
	 * 
	 * @param className
	 * @param msg
	 */
	public static void v(String className, String msg) {
		if (ConstantValue.LOG_LEVEL >= LEVEL_VERBOSE) {
			Log.v(className, msg);
		}
	}

	/**
	 * Show the verbose level log
	 * 
	 * @param msg
	 */
	public static void v(String msg) {
		if (ConstantValue.LOG_LEVEL >= LEVEL_VERBOSE) {
			Log.v(mTag, msg);
		}
	}

	/**
	 * Show the debug level log
	 * 
	 * @param className
	 * @param msg
	 */
	public static void d(String className, String msg) {
		if (ConstantValue.LOG_LEVEL >= LEVEL_DEBUG) {
			Log.d(className, msg);
		}
	}

	/**
	 * Show the debug level log
	 * 
	 * @param msg
	 */
	public static void d(String msg) {		
		if (ConstantValue.LOG_LEVEL >= LEVEL_DEBUG) {
			Log.d(mTag, msg);
		}
	}

	/**
	 * Show the info level log
	 * 
	 * @param className
	 * @param msg
	 */
	public static void i(String className, String msg) {
		if (ConstantValue.LOG_LEVEL >= LEVEL_INFO) {
			Log.i(className, msg);
		}
	}

	/**
	 * Show the info level log
	 * 
	 * @param msg
	 */
	public static void i(String msg) {
		if (ConstantValue.LOG_LEVEL >= LEVEL_INFO) {
			Log.i(mTag, msg);
		}
	}

	/**
	 * Show the warn level log
	 * 
	 * @param className
	 * @param msg
	 */
	public static void w(String className, String msg) {
		if (ConstantValue.LOG_LEVEL >= LEVEL_WARN) {
			Log.w(className, msg);
		}
	}

	/**
	 * Show the warn level log
	 * 
	 * @param msg
	 */

	public static void w(String msg) {
		if (ConstantValue.LOG_LEVEL >= LEVEL_WARN) {
			Log.w(mTag, msg);
		}
	}

	/**
	 * Show the warn level log
	 * 
	 * @param tr
	 */
	public static void w(Throwable tr) {
		if (ConstantValue.LOG_LEVEL >= LEVEL_WARN) {
			Log.w(mTag, "", tr);
		}
	}

	/**
	 * Show the error level log
	 * 
	 * @param className
	 * @param msg
	 */
	public static void e(String className, String msg) {
		if (ConstantValue.LOG_LEVEL >= LEVEL_ERROR) {
			Log.e(className, msg);
		}
	}
	
	/**
	 * Show the error level log
	 * 
	 * @param msg
	 */
	public static void e(String msg) {

		if (ConstantValue.LOG_LEVEL >= LEVEL_ERROR) {
			Log.e(mTag, msg);

		}
	}

	/**
	 * Show the error level log
	 * 
	 * @param tr
	 */
	public static void e(Throwable tr) {
		if (ConstantValue.LOG_LEVEL >= LEVEL_ERROR) {
			Log.e(mTag, "", tr);
		}
	}
}
