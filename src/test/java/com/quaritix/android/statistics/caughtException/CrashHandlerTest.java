/*
 * Checks that, once installed, CrashHandler writes one log row per crash on MOBILE and on TV and
 * then calls the handler it replaced. It also checks that createUnit with false installs nothing.
 * Crashes happen on a real thread, so the default handler receives them and not the test runner.
 */
package com.quaritix.android.statistics.caughtException;

import static com.quaritix.android.statistics.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quaritix.android.statistics.TestSupport;
import com.quaritix.android.statistics.params.DataInfo;
import com.quaritix.android.statistics.sdk.SDKManager;
import com.quaritix.android.statistics.sdk.SDKManager.TERMINAL_TYPE;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An uncaught exception becomes one log row, then reaches the earlier handler.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
	/**
	 * Captured per test instance so tearDown can put back the runner's handler and later tests do
	 * not inherit CrashHandler.
	 */
	private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
	private final List<Throwable> handedOn = new ArrayList<Throwable>();
	private final Thread.UncaughtExceptionHandler earlier = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			handedOn.add(ex);
		}
	};
	private Application app;

	@Before
	public void setUp() {
		app = TestSupport.newDevice();
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(original);
	}

	private void crashOnAThread() throws InterruptedException {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("boom");
			}
		});
		thread.start();
		// join returns only after the dying thread has run the uncaught-exception handler, so the
		// row already exists when the test reads it.
		thread.join();
	}

	@Test
	public void crashWritesOneLogRowAndReachesTheEarlierHandler() throws Exception {
		for (TERMINAL_TYPE type : new TERMINAL_TYPE[] { TERMINAL_TYPE.MOBILE, TERMINAL_TYPE.TV }) {
			// Reset on each pass so the handler installed by createUnit records earlier as its
			// predecessor.
			Thread.setDefaultUncaughtExceptionHandler(earlier);
			SDKManager.createUnit(type, "app1", true, "42");
			crashOnAThread();
			List<String> logRows = rows(app, DataInfo.LOG_TABLE);
			String row = logRows.get(logRows.size() - 1);
			// MOBILE writes deviceType 1 and the IMEI, and TV writes 0 and the serial. The empty
			// column is userId, and the stack trace follows the version.
			String device = type == TERMINAL_TYPE.MOBILE ? "loc-7 | 1 | imei-1" : "loc-7 | 0 | serial-1";
			assertTrue(row, row.startsWith(device + " |  | app1 | 2.1 | java.lang.IllegalStateException: boom\n"));
			assertTrue(row, row.endsWith(" | 42"));
			assertEquals("boom", handedOn.get(handedOn.size() - 1).getMessage());
		}
		// One row and one hand-on per pass, and there are two passes.
		assertEquals(2, rows(app, DataInfo.LOG_TABLE).size());
		assertEquals(2, handedOn.size());
	}

	@Test
	public void withoutCaughtExceptionNothingIsInstalled() throws Exception {
		Thread.setDefaultUncaughtExceptionHandler(earlier);
		SDKManager.createUnit(TERMINAL_TYPE.MOBILE, "app1", false, "42");
		// Passing false to createUnit leaves the default handler untouched, so the crash goes
		// straight to earlier and no row is written.
		assertSame(earlier, Thread.getDefaultUncaughtExceptionHandler());
		crashOnAThread();
		assertEquals(Collections.emptyList(), rows(app, DataInfo.LOG_TABLE));
		assertEquals(1, handedOn.size());
	}
}
