/*
 * Drives the public SDKManager calls on a fresh fake device and checks each data row as text.
 * Timing is simulated by idling the main looper, which advances the clock the SDK uses for
 * durations and for the delayed session close. A row reads as area columns separated by " | ":
 * device and duration, app and page, content, key, payload, extra values, then appId.
 */
package com.quaritix.android.statistics.sdk;

import static com.quaritix.android.statistics.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.quaritix.android.statistics.TestSupport;
import com.quaritix.android.statistics.constants.Global;
import com.quaritix.android.statistics.params.DataInfo;
import com.quaritix.android.statistics.sdk.SDKManager.TERMINAL_TYPE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Events, pages, fragments and app open and close, on MOBILE and TV, as an app calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {
	/**
	 * locationId, deviceType, deviceCode and an empty userId; the duration follows.
	 */
	private static final String MOBILE_DEVICE = "loc-7,1,imei-1,";
	private static final String TV_DEVICE = "loc-7,0,serial-1,";
	private Application app;

	@Before
	public void setUp() {
		app = TestSupport.newDevice();
	}

	private List<String> dataRows() {
		return rows(app, DataInfo.TABLE_NAME);
	}

	private String lastRow() {
		List<String> rows = dataRows();
		return rows.get(rows.size() - 1);
	}

	/**
	 * Advances Robolectric's clock and runs the main-looper tasks that fall due within it,
	 * including delayed ones.
	 */
	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void startPage(String pageCode, String contentCode) {
		SDKManager.onPageStart(pageCode, "p0", "list", contentCode, "ct1", "ca1", "f1", "f2", "f3", "ev");
	}

	@Test
	public void createUnitHoldsTheDeviceForEachType() {
		// Four arguments, the last being the appId; the three-argument form used for TV leaves it
		// at -1.
		SDKManager.createUnit(TERMINAL_TYPE.MOBILE, "app1", false, "42");
		Global global = Global.getInstance();
		assertEquals("loc-7", global.getLocationId());
		assertEquals("imei-1", global.getImei());
		assertEquals("2.1", global.getVersionCode());
		assertEquals("operator-1", global.getMobileParams().get("providerName"));

		SDKManager.createUnit(TERMINAL_TYPE.TV, "app1", false);
		assertEquals("serial-1", global.getImei());
		assertEquals("-1", global.getAppId());
	}

	@Test
	public void mobileDeviceCodeIsEmptyWithoutPhoneStatePermission() {
		// Makes getDeviceId throw SecurityException, so the device code falls back to an empty
		// string.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setReadPhoneStatePermission(false);
		SDKManager.createUnit(TERMINAL_TYPE.MOBILE, "app1", false, "42");
		assertEquals("", Global.getInstance().getImei());
	}

	@Test
	public void otherTypeRecordsNothing() {
		SDKManager.createUnit(TERMINAL_TYPE.OTHER, "app1", false);
		SDKManager.onEvent("k1", "a", "b", "c");
		startPage("p1", "c1");
		SDKManager.onAppEnd();
		assertEquals(Collections.emptyList(), dataRows());
	}

	@Test
	public void eventsWriteOneRowEachOnMobileAndTv() {
		for (TERMINAL_TYPE type : new TERMINAL_TYPE[] { TERMINAL_TYPE.MOBILE, TERMINAL_TYPE.TV }) {
			String device = type == TERMINAL_TYPE.MOBILE ? MOBILE_DEVICE : TV_DEVICE;
			SDKManager.createUnit(type, "app1", false, "42");
			SDKManager.onEvent("k1", "a", "b", "c");
			// A four-argument event puts the key in areaD and its values in areaE and areaF. Page
			// fields with no page show as null, and duration and behavior show as 0.
			assertEquals(device + ",0 | app1,null,null,null,2.1 | null,null,null,0 | k1 | a | b,c | 42",
					lastRow());
			SDKManager.onEvent("evt1");
			// A code-only event stores key 0, the JSON payload in areaE and empty extras, shown as
			// a lone comma.
			assertEquals(device + ",0 | app1,null,null,null,2.1 | null,null,null,0 | 0 | "
					+ "{\"eventCode\":\"evt1\"} | , | 42", lastRow());
			SDKManager.onEvent("kv1", Collections.singletonMap("color", "red"));
			assertTrue(lastRow(), lastRow().endsWith(
					" | 0 | {\"eventCode\":\"kv1\",\"params\":{\"color\":\"red\"}} | , | 42"));
		}
		// Three events per type, for two types.
		assertEquals(6, dataRows().size());
	}

	@Test
	public void pagesRecordDurationAndOpenAndCloseTheSession() {
		SDKManager.createUnit(TERMINAL_TYPE.MOBILE, "app1", false, "42");
		startPage("p1", "c1");
		SDKManager.onPageResume();
		idle(5000);
		SDKManager.onPagePause();
		SDKManager.onPageEnd("p1", "ev");
		List<String> rows = dataRows();
		// The open row with openTime comes first, then the page row with the 5000 ms between
		// resume and pause.
		assertEquals(2, rows.size());
		assertTrue(rows.get(0), rows.get(0).contains("{\"eventCode\":\"ev\",\"params\":{\"openTime\":"));
		assertEquals(MOBILE_DEVICE + ",5000 | app1,p1,p0,list,2.1 | 0,0,0,c1 | 0 | {\"eventCode\":\"0\"} | 0,0 | 42",
				rows.get(1));

		// A page resumed within durationTime keeps the session: no second open, no close.
		idle(10000);
		startPage("p2", "c2");
		SDKManager.onPageEnd("p2", "ev");
		// 29999 ms after p2 ends nothing new is written. At 30000 the close row appears, carrying
		// the elapsed-realtime value of the moment p2 ended.
		idle(29999);
		assertEquals(3, dataRows().size());
		idle(1);
		assertEquals(4, dataRows().size());
		String closeTime = SystemClock.elapsedRealtime() - 30000 + "";
		assertTrue(lastRow(), lastRow().contains("{\"closeTime\":\"" + closeTime + "\"}"));
	}

	@Test
	public void fragmentRecordsItsTime() {
		SDKManager.createUnit(TERMINAL_TYPE.TV, "app1", false, "42");
		SDKManager.onFragmentPageStart("frag1");
		idle(1500);
		SDKManager.onFragmentPageEnd("frag1");
		// TV fragment row: duration 1500; empty parent page, page type, content fields and key;
		// payload {"eventCode":"0"}; extras 0,0.
		assertEquals(TV_DEVICE + ",1500 | app1,frag1,,,2.1 | ,,, |  | {\"eventCode\":\"0\"} | 0,0 | 42",
				lastRow());

		SDKManager.createUnit(TERMINAL_TYPE.MOBILE, "app1", false, "42");
		SDKManager.onFragmentPageStart("frag2");
		SDKManager.onFragmentPageEnd("frag2");
		// Without idling, the duration is only checked to be numeric.
		assertTrue(lastRow(), lastRow().matches(MOBILE_DEVICE + ",\\d+ \\| app1,frag2,,,2.1 .*"));
	}

	@Test
	public void eventChangeRecordsTheNewContentAndItsDuration() {
		SDKManager.createUnit(TERMINAL_TYPE.MOBILE, "app1", false, "42");
		startPage("p1", "c1");
		SDKManager.onPageResume();
		idle(2000);
		SDKManager.onEventChange("c2", "ct2", "ca2", "x", "y", "z");
		// Duration 2000 is the time since resume. The second change reports 3000, so each change
		// restarts the timer.
		assertEquals(MOBILE_DEVICE + ",2000 | app1,p1,p0,list,2.1 | c2,ct2,ca2, |  | x | y,z | 42", lastRow());
		idle(3000);
		SDKManager.onEventChange("c3", "ct3", "ca3", "x", "y", "z");
		assertTrue(lastRow(), lastRow().startsWith(MOBILE_DEVICE + ",3000 | "));
	}

	@Test
	public void refreshAppInfoClosesTheOldAppOnlyWhenBothCodesChange() {
		SDKManager.createUnit(TERMINAL_TYPE.MOBILE, "app1", false, "42");
		startPage("p1", "c1");
		// The same appCode with a new appId writes nothing.
		SDKManager.refreshAppInfo("app1", "43");
		assertEquals(1, dataRows().size());

		SDKManager.refreshAppInfo("app2", "44");
		List<String> rows = dataRows();
		assertEquals(2, rows.size());
		// When the app code also changes, the close row names app1 but carries appId 43 from the
		// previous refresh. Later events carry app2 and 44.
		assertTrue(rows.get(1), rows.get(1).matches(
				".* \\| app1,.* \\| \\{\"eventCode\":\"close\",\"params\":\\{\"closeTime\":\"\\d+\"\\}\\} \\| , \\| 43"));
		SDKManager.onEvent("k1", "a", "b", "c");
		assertTrue(lastRow(), lastRow().matches(".* \\| app2,.* \\| 44"));
	}

	@Test
	public void appEndWritesTheCloseEventAndEndsTheSession() {
		SDKManager.createUnit(TERMINAL_TYPE.TV, "app1", false, "42");
		startPage("p1", "c1");
		SDKManager.onPageEnd("p1", "ev");
		// Taken before onAppEnd, so the reported closeTime must not be earlier than this.
		long end = System.currentTimeMillis();
		SDKManager.onAppEnd();
		Matcher close = Pattern.compile("\\{\"eventCode\":\"close\",\"params\":\\{\"closeTime\":\"(\\d+)\"")
				.matcher(lastRow());
		assertTrue(lastRow(), close.find() && Long.parseLong(close.group(1)) >= end);
		idle(30000);
		// Idling past the 30000 ms close delay adds no second close after onAppEnd.
		assertEquals(3, dataRows().size());

		startPage("p2", "c2");
		// After the session has ended, a new page start opens a new session with openTime.
		assertTrue(lastRow(), lastRow().contains("\"openTime\""));
	}
}
