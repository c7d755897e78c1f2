/*
 * Base tracker that keeps per-page state. That state covers start and end times from
 * CommonUtils.getOpenTime, the current and previous content fields, the content codes seen on the
 * page, and fragment start times. The constructor wires DataOperateUtils to the context and sets
 * its type code from Global's terminal type. onPageResume sets the start time that onPagePause and
 * onEventChange measure from. Subclasses write records and call clearContentCodes.
 */
package com.quaritix.android.statistics.process;

import android.content.Context;

import com.quaritix.android.statistics.constants.Global;
import com.quaritix.android.statistics.interfaces.IProcess;
import com.quaritix.android.statistics.sdk.SDKManager;
import com.quaritix.android.statistics.utils.CommonUtils;
import com.quaritix.android.statistics.utils.DataOperateUtils;
import com.quaritix.android.statistics.utils.TimeOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Process implements IProcess {
	protected List<String> contentCodes;
	protected long pageStartTime;
	protected long pageEndTime;
	protected long pageDurationTime;
	protected long eventChangeTime;
	protected long lastEventDuration;
	protected long eventDuration;
	protected String contentCode, contentTypeCode, contentAttribute;
	protected String lastContentCode, lastContentTypeCode,
			lastContentAttribute;
	protected String pageCode, parentPageCode, pageType;
	protected Context context;
	protected Map<String, Long> fragmentTimes;

	public Process(Context context) {
		this.context = context;
		contentCodes = new ArrayList<String>();
		fragmentTimes = new HashMap<String, Long>();
		DataOperateUtils.getInstance().setApplication(context);
		// With a type that is neither TV nor MOBILE, including null, setTypeCode is not called.
		if (Global.getInstance().getType() == SDKManager.TERMINAL_TYPE.TV) {
			DataOperateUtils.getInstance().setTypeCode(1);
		} else if (Global.getInstance().getType() == SDKManager.TERMINAL_TYPE.MOBILE) {
			DataOperateUtils.getInstance().setTypeCode(0);
		}
	}

	@Override
	public abstract void onEvent(String keyCode, String eventKeyCode,
			String keyCodeAttribute, String message);

	@Override
	public abstract void onEvent(String param);
	
	@Override
	public abstract void onEvent(String param, Map<String, String> json);

	@Override
	public void onPageResume() {
		this.pageStartTime = CommonUtils.getOpenTime();
	}

	@Override
	public void onPagePause() {
		pageEndTime = CommonUtils.getOpenTime();
		// For example, a resume at 1000 ms and a pause at 4000 ms give 3000.
		pageDurationTime = pageEndTime - pageStartTime;
	}

	@Override
	public void onPageStart(String eventCode, String pageCode,
			String parentPageCode, String pageType, String contentCode,
			String contentTypeCode, String contentAttribute, String f1,
			String f2, String f3) {
		this.pageCode = pageCode;
		this.parentPageCode = parentPageCode;
		this.pageType = pageType;
		this.contentCode = contentCode;
		this.contentTypeCode = contentTypeCode;
		this.contentAttribute = contentAttribute;
		// Reset so that event durations on this page are counted from the page start.
		lastEventDuration = 0l;
		// The opening content code becomes the first entry, so it comes first in the label
		// MobileProcess builds.
		contentCodes.add(contentCode);
		TimeOperate.getInstance().onPageResume(eventCode, pageCode);
	}

	@Override
	public void onPageEnd(String eventCode, String pageCode) {
		this.pageCode = pageCode;
		onEventChange(contentCode, contentTypeCode, contentAttribute);
		TimeOperate.getInstance().onPagePause(eventCode);
	}

	protected void clearContentCodes() {
		contentCodes.clear();
		// pageDurationTime and lastEventDuration are left unchanged here.
		pageStartTime = 0l;
		pageEndTime = 0l;
		eventDuration = 0l;
	}

	public void onEventChange(String contentCode, String contentTypeCode,
			String contentAttribute) {

		// Only a switch to a different code counts. The same code, or no current code (null),
		// leaves every field untouched.
		if (this.contentCode != null && !this.contentCode.equals(contentCode)) {
			this.lastContentCode = this.contentCode;
			this.lastContentTypeCode = this.contentTypeCode;
			this.lastContentAttribute = this.contentAttribute;
			this.contentCode = contentCode;
			this.contentTypeCode = contentTypeCode;
			this.contentAttribute = contentAttribute;
			this.contentCodes.add(this.contentCode);
			eventChangeTime = CommonUtils.getOpenTime();
			// 当前事件持续时长=当前事件改变时间-页面打开时间-上一个事件持续时间
			eventDuration = (eventChangeTime - pageStartTime)
					- this.lastEventDuration;
			// lastEventDuration accumulates the time from page start to the latest change. For
			// example, with a resume at 1000: a change at 4000 gives 3000 (total 3000), and a
			// change at 9000 gives 8000 - 3000 = 5000 (total 8000).
			this.lastEventDuration = this.lastEventDuration + eventDuration;
		}
	}
}
