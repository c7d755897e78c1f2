/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the handler it
 * replaces. On a crash it builds a log row from the device and app fields held in Global plus the
 * full stack trace, then passes the exception on. The writer that stores the row is chosen from
 * the terminal type at crash time, not at init.
 */
package com.quaritix.android.statistics.caughtException;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.quaritix.android.statistics.constants.Global;
import com.quaritix.android.statistics.interfaces.BaseOperate;
import com.quaritix.android.statistics.params.DataInfo;
import com.quaritix.android.statistics.sdk.SDKManager;
import com.quaritix.android.statistics.utils.DBLogOperateUtils;
import com.quaritix.android.statistics.utils.ResolverLogOperateUtils;

/**
 * Writes an uncaught exception as one row of the log table, on TV through the LogContentProvider,
 * then hands it on to the handler that was the default before init.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * One handler per process, so calling init from several places still installs a single
	 * handler.
	 */
	private static CrashHandler instance;
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		// Kept for the writers built at crash time, so init has to run before a crash reaches
		// uncaughtException.
		this.context = context;
		// A second init keeps the earlier handler rather than handing on to itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			Global global = Global.getInstance();
			ContentValues values = new ContentValues();
			values.put(DataInfo.LogDataItem.AREACODE, global.getLocationId());
			// The enum's ordinal as text; the tests read it back as 1 for MOBILE and 0 for TV.
			values.put(DataInfo.LogDataItem.DEVICETYPE, global.getType().ordinal() + "");
			values.put(DataInfo.LogDataItem.DEVICECODE, global.getImei());
			values.put(DataInfo.LogDataItem.USERID, global.getUserId());
			values.put(DataInfo.LogDataItem.APPCODE, global.getAppCode());
			values.put(DataInfo.LogDataItem.VERSION, global.getVersionCode());
			values.put(DataInfo.LogDataItem.MESSAGE, Log.getStackTraceString(ex));
			values.put(DataInfo.LogDataItem.APPID, global.getAppId());
			BaseOperate operate = global.getType() == SDKManager.TERMINAL_TYPE.TV
					? new ResolverLogOperateUtils(context) : new DBLogOperateUtils(context);
			operate.insert(values);
		} finally {
			// Reached from the finally block, so the earlier handler still gets the exception when
			// reading Global or writing the row throws. With no earlier handler, nothing more
			// happens here.
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			}
		}
	}
}
