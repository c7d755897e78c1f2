/*
 * Mobile tracker that turns each callback into one record through DataOperateUtils.insert, which
 * takes 19 arguments. Every record begins with the location id, the terminal-type ordinal, the
 * device id and the user id. Next comes a duration slot: "0" for plain events, otherwise the page,
 * event or fragment time. It ends with the app id, all taken from Global. Page resume, pause and
 * start are left to Process, which keeps the timing state used here.
 */
package com.quaritix.android.statistics.process;

import android.content.Context;

import com.quaritix.android.statistics.constants.Global;
import com.quaritix.android.statistics.utils.DataOperateUtils;
import com.quaritix.android.statistics.utils.EventUtils;

import java.util.Map;

public class MobileProcess extends Process {

	public MobileProcess(Context context) {
		super(context);
	}
	
	@Override
	public void onEvent(String keyCode, String eventKeyCode,
			String keyCodeAttribute, String message) {
		// Fields are joined with "" before being passed, so a null field is stored as the text
		// "null". The duration slot is fixed at "0".
		DataOperateUtils
				.getInstance().
				insert(
						Global.getInstance().getLocationId(),
						Global.getInstance().getType().ordinal()
								+ "", Global.getInstance().getImei(), Global
								.getInstance().getUserId(), "0", Global
								.getInstance().getAppCode(), pageCode + "",
						parentPageCode + "", pageType + "", Global
								.getInstance().getVersionCode(), contentCode
								+ "", contentTypeCode + "", contentAttribute
								+ "", "0", keyCode + "",
						eventKeyCode, keyCodeAttribute, message,
						Global.getInstance().getAppId());
	}
	
	@Override
	public void onEvent(String param) {
		// EventUtils builds the event argument from param. The key code is "0" and the attribute
		// and message are empty.
		onEvent("0", EventUtils.onEvent(param), "", "");
	}
	
	@Override
	public void onEvent(String param, Map<String, String> json) {
		onEvent("0", EventUtils.onEvent(param, json), "", "");
	}

	@Override
	public void onPageResume() {
		super.onPageResume();
	}

	@Override
	public void onPagePause() {
		super.onPagePause();
	}

	@Override
	public void onPageStart(String eventCode, String pageCode,
			String parentPageCode, String pageType, String contentCode,
			String contentTypeCode, String contentAttribute, String f1,
			String f2, String f3) {
		super.onPageStart(eventCode, pageCode, parentPageCode, pageType,
				contentCode, contentTypeCode, contentAttribute, f1, f2, f3);
	}

	@Override
	public void onPageEnd(String eventCode, String pageCode) {
		// The super call runs first, so TimeOperate is paused before the record is written.
		super.onPageEnd(eventCode, pageCode);
		String behaviorLabel = "";
		// Joins the page's content codes with commas. For example ["a","b","c"] gives "a,b,c", an
		// empty list gives "", and a null entry appears as "null".
		for (int i = 0; i < contentCodes.size(); i++) {
			if (i != contentCodes.size() - 1) {
				behaviorLabel = behaviorLabel + contentCodes.get(i) + ",";
			} else
				behaviorLabel = behaviorLabel + (contentCodes.get(i) + "");
		}

		DataOperateUtils
				.getInstance()
				.insert(Global.getInstance().getLocationId(),
						Global.getInstance().getType().ordinal() + "",
						Global.getInstance().getImei(),
						Global.getInstance().getUserId(), pageDurationTime
								+ "", Global.getInstance().getAppCode(),
						this.pageCode + "", parentPageCode + "", pageType + "",
						Global.getInstance().getVersionCode(), "0", "0", "0",
						behaviorLabel, "0", EventUtils.onEvent("0"), "0", "0",
						Global.getInstance().getAppId());

		// Resets the code list and timers so the next page starts fresh.
		clearContentCodes();
	}

	@Override
	@Deprecated
	public void onEventChange(String contentCode, String contentTypeCode,
			String contentAttribute, String f1, String f2, String f3) {
		// The three-argument overload in Process updates state only when the content code actually
		// changes. Otherwise eventDuration keeps its previous value for this record.
		super.onEventChange(contentCode, contentTypeCode, contentAttribute);
		DataOperateUtils
				.getInstance()
				.insert(Global.getInstance().getLocationId(),
						Global.getInstance().getType().ordinal() + "",
						Global.getInstance().getImei(),
						Global.getInstance().getUserId(), eventDuration + "",
						Global.getInstance().getAppCode(),
						this.pageCode + "", parentPageCode + "", pageType + "",
						Global.getInstance().getVersionCode(),
						this.contentCode + "", this.contentTypeCode + "",
						this.contentAttribute + "", "", "", f1, f2, f3, Global
								.getInstance().getAppId());
	}

	@Override
	public void onFragmentPageStart(String pageCode) {
		long fragmentStartTime = System.currentTimeMillis();
		// A second start for the same page code overwrites the first time.
		fragmentTimes.put(pageCode, fragmentStartTime);
	}

	@Override
	public void onFragmentPageEnd(String pageCode) {
		// Needs a matching onFragmentPageStart first, because unboxing a null from get throws
		// NullPointerException. For example, a start at 10000 ms and an end at 12500 ms record
		// "2500".
		long fragmentOperationTime = System.currentTimeMillis()
				- fragmentTimes.get(pageCode);
		// Removing the entry ties each start to exactly one end.
		fragmentTimes.remove(pageCode);
		DataOperateUtils.getInstance().insert(
				Global.getInstance().getLocationId(),
				Global.getInstance().getType().ordinal() + "",
				Global.getInstance().getImei(),
				Global.getInstance().getUserId(), fragmentOperationTime + "",
				Global.getInstance().getAppCode(), pageCode, "", "",
				Global.getInstance().getVersionCode(), "", "", "", "", "",
				EventUtils.onEvent("0"), "0", "0", Global
						.getInstance().getAppId());
	}
}
