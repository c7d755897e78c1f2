/*
 * Records TV analytics rows. Each event, page end, content change and fragment end becomes one
 * call to DataOperateUtils.insert, which combines device and app values read from Global with page
 * and content fields inherited from Process. The short event overloads feed into the four-argument
 * onEvent, and the page callbacks call the superclass first and then read the inherited fields.
 * Fragment start times wait in the inherited fragmentTimes map, keyed by page code, from
 * onFragmentPageStart until onFragmentPageEnd.
 */
package com.quaritix.android.statistics.process;

import android.content.Context;

import com.quaritix.android.statistics.constants.Global;
import com.quaritix.android.statistics.utils.CommonUtils;
import com.quaritix.android.statistics.utils.DataOperateUtils;
import com.quaritix.android.statistics.utils.EventUtils;

import java.util.Map;

/**
 * For TV 
 */
public class TVProcess extends Process {	
	
	public TVProcess(Context context) {
		super(context);
	}

	@Override
	public void onEvent(String keyCode, String defaultF1, String defaultF2, String defaultF3) {
		// The fifth argument is the duration slot, and clicks write "0" there; the page and
		// content fields are turned into text with + "", so a null field is stored as "null".
		DataOperateUtils.getInstance().insert(Global.getInstance().getLocationId(), Global.getInstance().getType()
				.ordinal()
				+ "", Global.getInstance().getImei(), Global.getInstance().getUserId(), "0", Global.getInstance()
				.getAppCode(), pageCode + "", parentPageCode + "", pageType + "", Global.getInstance()
				.getVersionCode(), contentCode + "", contentTypeCode + "", contentAttribute + "", "0", keyCode + "",
				defaultF1, defaultF2, defaultF3, Global.getInstance().getAppId());
	}
	
	@Override
	public void onEvent(String eventCode) {
		// Short forms pass key code "0", put the text built by EventUtils into defaultF1 and leave
		// defaultF2 and defaultF3 empty.
		onEvent("0", EventUtils.onEvent(eventCode), "", "");
	}

	@Override
	public void onEvent(String eventCode, Map<String, String> params) {
		onEvent("0", EventUtils.onEvent(eventCode, params), "", "");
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
			String parentPageCode, String pageType,
			String contentCode, String contentTypeCode,
			String contentAttribute, String defaultF1,
			String defaultF2, String defaultF3) {

		super.onPageStart(eventCode, pageCode, parentPageCode, pageType, contentCode, contentTypeCode, contentAttribute,
				defaultF1, defaultF2, defaultF3);
		
	}

	@Override
	public void onPageEnd(String eventCode, String pageCode) {

		// The superclass call runs first, so the row below reads pageDurationTime and
		// this.pageCode as that call leaves them.
		super.onPageEnd(eventCode, pageCode);

		// Join the collected content codes with commas
		String behaviorLabel = "";
		// Example: codes ["a", "b", "c"] give "a,b,c"; an empty list leaves the label empty.
		for (int i = 0 ; i < contentCodes.size() ; i ++ ){
			if( i !=contentCodes.size() - 1){
				behaviorLabel += contentCodes.get(i) + ",";
			} else {
				behaviorLabel += contentCodes.get(i) ;
			}
		}
		DataOperateUtils.getInstance().insert(Global.getInstance().getLocationId(), Global.getInstance().getType()
				.ordinal()
				+ "", Global.getInstance().getImei(), Global.getInstance().getUserId(),
				pageDurationTime + "", 
				Global.getInstance().getAppCode(),
				this.pageCode + "",
				parentPageCode + "",
				pageType + "",
				Global.getInstance().getVersionCode(),
				"0",
				"0",
				"0",
				behaviorLabel,
				"0",
				EventUtils.onEvent("0"),
				"0", 
				"0", 
				Global.getInstance().getAppId());
		
		// Runs only after the label is joined and the row inserted, so the codes are recorded
		// before clearContentCodes touches them.
		clearContentCodes();
	}
	
	/**
	 * @deprecated
	 */
	@Override
	@Deprecated
	public void onEventChange(String contentCode, String contentTypeCode,
			String contentAttribute, String defaultF1,
			String defaultF2, String defaultF3) {

		// Only the first three values go to the superclass; the row then uses this.eventDuration
		// and the this.content* fields, not the parameters.
		super.onEventChange(contentCode, contentTypeCode, contentAttribute);
		
		DataOperateUtils.getInstance().insert(Global.getInstance().getLocationId(), Global.getInstance().getType()
				.ordinal()
				+ "", Global.getInstance().getImei(), Global.getInstance().getUserId(), 
				this.eventDuration + "",
				Global.getInstance().getAppCode(),
				pageCode + "",
				parentPageCode + "",
				pageType + "",
				Global.getInstance().getVersionCode(),
				this.contentCode + "",
				this.contentTypeCode + "",
				this.contentAttribute + "",
				"0",
				"0",
				defaultF1, 
				defaultF2, 
				defaultF3, Global.getInstance().getAppId());
		
	}
	
	@Override
	public void onFragmentPageStart(String pageCode) {
		long fragmentStartTime = CommonUtils.getOpenTime();
		// A second start for the same page code overwrites the earlier time.
		fragmentTimes.put(pageCode, fragmentStartTime);
	}
	
	@Override
	public void onFragmentPageEnd(String pageCode) {
		Long fragmentStartTime = fragmentTimes.get(pageCode);
		// Times come from elapsedRealtime, so example start 5000 and end 8000 give 3000; with no
		// recorded start the start counts as 0 and the duration equals the whole time since boot.
		long fragmentOperationTime = CommonUtils.getOpenTime() - (fragmentStartTime == null? 0 : fragmentStartTime.longValue());
		// Removing the entry means a repeated end without a new start falls back to that zero
		// start.
		fragmentTimes.remove(pageCode);
		
		DataOperateUtils.getInstance().insert(Global.getInstance().getLocationId(), Global.getInstance().getType()
				.ordinal()
				+ "", Global.getInstance().getImei(), Global.getInstance().getUserId(),
				fragmentOperationTime + "", 
				Global.getInstance().getAppCode(),
				pageCode,
				"",
				"",
				Global.getInstance().getVersionCode(),
				"",
				"",
				"",
				"",
				"",
				EventUtils.onEvent("0"),
				"0", 
				"0",
				Global.getInstance().getAppId());
	}
}
