/*
 * Checks that rows written through SDKManager or DBLogOperateUtils reach a collector process,
 * started once for the class, and are then deleted from the database. Inserts only queue services
 * under Robolectric, so each test runs them itself through runStartedServices. It then polls the
 * lines the collector prints, which a background thread gathers into received. The static
 * lastSendTimes map of SendDataServiceForMobile and the received list outlive single tests, so
 * both are cleared before each test, and before each pass of a loop, so that earlier uploads
 * neither hold back nor leak into later checks.
 */
package com.quaritix.android.statistics.service;

import static com.quaritix.android.statistics.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quaritix.android.statistics.TestSupport;
import com.quaritix.android.statistics.params.DataInfo;
import com.quaritix.android.statistics.sdk.SDKManager;
import com.quaritix.android.statistics.sdk.SDKManager.TERMINAL_TYPE;
import com.quaritix.android.statistics.utils.DBLogOperateUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Uploading, on MOBILE and TV: the rows go to the collector stand-in of stubs/, which the hosts file
 * of the test run puts at ConstantValue.INTERNET_PATH's host.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
	/**
	 * One event record as the collector prints it for the mobile device of TestSupport and appId
	 * 42: areas are separated by " | " and values within an area by ",".
	 */
	private static final String EVENT_RECORD = "loc-7,1,imei-1,,0 | app1,null,null,null,2.1 | null,null,null,0 | k1 | a | b,c";
	/**
	 * Synchronized because the reader thread adds lines while test threads read and clear the
	 * list.
	 */
	private static final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private static Process collector;
	private Application app;

	@BeforeClass
	public static void startCollector() throws Exception {
		// Runs the collector source with this run's own JVM, passing user, password and key;
		// stderr is merged so that errors arrive in the same stream.
		collector = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Collector.java",
				"stats-user", "stats-pass", "a key of any length").redirectErrorStream(true).start();
		final BufferedReader output = new BufferedReader(new InputStreamReader(collector.getInputStream(), "UTF-8"));
		String first = output.readLine();
		// readLine blocks until this first line, so no test sends before the server has bound its
		// port.
		assertEquals("collector listening on 127.0.0.1:8080", first);
		// Keeps draining the collector's output into received so tests can wait on it.
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (String line; (line = output.readLine()) != null;) {
						received.add(line);
					}
				} catch (Exception e) {
					// the collector ended
				}
			}
		});
		// Daemon, so the blocked reader never keeps the JVM alive after the tests.
		reader.setDaemon(true);
		reader.start();
	}

	@AfterClass
	public static void stopCollector() {
		collector.destroy();
	}

	@Before
	public void setUp() {
		app = TestSupport.newDevice();
		forgetLastUploads();
		received.clear();
	}

	private void forgetLastUploads() {
		// The map is static in the service and outlives each test's Application, so it is emptied
		// to keep earlier sends from affecting this test.
		Map<?, ?> lastSendTimes = ReflectionHelpers.getStaticField(SendDataServiceForMobile.class, "lastSendTimes");
		lastSendTimes.clear();
	}

	/**
	 * Runs each service that the inserts started, as the system would.
	 */
	@SuppressWarnings("unchecked")
	private void runStartedServices() throws Exception {
		// getNextStartedService removes the intent it returns, so the loop ends once the queue is
		// empty, including services started while handling.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			Class<? extends SendDataServiceForMobile> service = (Class<? extends SendDataServiceForMobile>) Class
					.forName(intent.getComponent().getClassName());
			// Calls onHandleIntent directly on the test thread after create().
			Robolectric.buildService(service, intent).create().get().onHandleIntent(intent);
		}
	}

	private List<String> awaitReceived(int count) throws InterruptedException {
		// Polls every 50 ms for at most 100 tries, about 5 s. The copy may hold fewer lines after
		// a timeout, or more, which is why callers compare whole lists.
		for (int i = 0; i < 100 && received.size() < count; i++) {
			Thread.sleep(50);
		}
		return new ArrayList<String>(received);
	}

	@Test
	public void eventsOnMobileAndTvAreUploadedAndDeleted() throws Exception {
		for (TERMINAL_TYPE type : new TERMINAL_TYPE[] { TERMINAL_TYPE.MOBILE, TERMINAL_TYPE.TV }) {
			forgetLastUploads();
			received.clear();
			SDKManager.createUnit(type, "app1", false, "42");
			SDKManager.onEvent("k1", "a", "b", "c");
			runStartedServices();
			// Only the device prefix of EVENT_RECORD differs between the two terminal types.
			String device = type == TERMINAL_TYPE.MOBILE ? "loc-7,1,imei-1" : "loc-7,0,serial-1";
			assertEquals(Collections.singletonList("appId 42: " + EVENT_RECORD.replace("loc-7,1,imei-1", device)),
					awaitReceived(1));
			// An empty table shows the rows were deleted after the collector took them.
			assertEquals(Collections.emptyList(), rows(app, DataInfo.TABLE_NAME));
		}
	}

	@Test
	public void logRowsAreUploadedAndDeleted() throws Exception {
		ContentValues values = new ContentValues();
		values.put(DataInfo.LogDataItem.AREACODE, "loc-7");
		values.put(DataInfo.LogDataItem.MESSAGE, "boom");
		values.put(DataInfo.LogDataItem.APPID, "42");
		new DBLogOperateUtils(app).insert(values);
		runStartedServices();
		// Only three columns were set, so the other areas print as null.
		assertEquals(Collections.singletonList("appId 42: loc-7 | null | null | null | null | null | boom | 42"),
				awaitReceived(1));
		assertEquals(Collections.emptyList(), rows(app, DataInfo.LOG_TABLE));
	}

	@Test
	public void rowsStayWhenRefusedOrOffline() throws Exception {
		SDKManager.createUnit(TERMINAL_TYPE.MOBILE, "app1", false, "42");
		// With the wrong password the collector answers 401, and the row must stay.
		TestSupport.setMetaData(app, "wrong-pass");
		SDKManager.onEvent("k1", "a", "b", "c");
		runStartedServices();
		assertEquals(Collections.singletonList("refused: wrong user or password"), awaitReceived(1));
		assertEquals(1, rows(app, DataInfo.TABLE_NAME).size());

		received.clear();
		TestSupport.setMetaData(app, "stats-pass");
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// With neither mobile nor Wi-Fi info the device looks offline; the second row is kept and
		// no request is made.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		SDKManager.onEvent("k1", "a", "b", "c");
		runStartedServices();
		assertEquals(2, rows(app, DataInfo.TABLE_NAME).size());

		// Restoring mobile alone is enough; one upload carries all three rows and empties the
		// table.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		SDKManager.onEvent("k1", "a", "b", "c");
		runStartedServices();
		assertEquals(3, awaitReceived(3).size());
		assertEquals(Collections.emptyList(), rows(app, DataInfo.TABLE_NAME));
	}

	@Test
	public void waitsForEnoughRowsAndSendsOneAppIdAtATime() throws Exception {
		SDKManager.createUnit(TERMINAL_TYPE.MOBILE, "app1", false, "42");
		SDKManager.onEvent("k1", "a", "b", "c");
		runStartedServices();
		assertEquals(1, awaitReceived(1).size());

		// After a first upload, rows wait until the table holds cumulativeQuantity of them. With
		// cumulativeQuantity 10, one row for 42 plus 8 for 43 makes 9, all kept.
		SDKManager.onEvent("k1", "a", "b", "c");
		SDKManager.refreshAppInfo("app2", "43");
		for (int i = 0; i < DataInfo.cumulativeQuantity - 2; i++) {
			SDKManager.onEvent("k2", "a", "b", "c");
		}
		runStartedServices();
		assertEquals(DataInfo.cumulativeQuantity - 1, rows(app, DataInfo.TABLE_NAME).size());

		// The tenth row triggers an upload of appId 42's two rows only, leaving the 9 rows of 43.
		SDKManager.onEvent("k2", "a", "b", "c");
		runStartedServices();
		assertEquals(Arrays.asList("appId 42: " + EVENT_RECORD, "appId 42: " + EVENT_RECORD), awaitReceived(2));
		List<String> left = rows(app, DataInfo.TABLE_NAME);
		assertEquals(DataInfo.cumulativeQuantity - 1, left.size());
		// Stored rows end with the appId, so 43 marks app2's rows.
		assertTrue(left.get(0), left.get(0).endsWith(" | k2 | a | b,c | 43"));
	}
}
