/*
 * Sets the global ConstantValue.LOG_LEVEL to the warn level, logs once at each of the five levels
 * under one tag, and reads Robolectric's ShadowLog to check that only the warn and error messages
 * were written.
 */
package com.quaritix.android.statistics.utils;

import static org.junit.Assert.assertEquals;

import com.quaritix.android.statistics.params.ConstantValue;
import com.quaritix.android.statistics.params.LogLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * LogUtils writes only at or above ConstantValue.LOG_LEVEL.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

	@Test
	public void writesOnlyAtOrAboveTheLevel() {
		// Restored in finally because LOG_LEVEL is static and shared by every test in the JVM.
		int level = ConstantValue.LOG_LEVEL;
		// Levels compare by their declaration order in LogLevel.
		ConstantValue.LOG_LEVEL = LogLevel.LEVEL_WARN.ordinal();
		try {
			LogUtils.v("tag1", "verbose");
			LogUtils.d("tag1", "debug");
			LogUtils.i("tag1", "info");
			LogUtils.w("tag1", "warn");
			LogUtils.e("tag1", "error");
		} finally {
			ConstantValue.LOG_LEVEL = level;
		}
		List<String> written = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tag1")) {
			written.add(item.msg);
		}
		assertEquals(Arrays.asList("warn", "error"), written);
	}
}
