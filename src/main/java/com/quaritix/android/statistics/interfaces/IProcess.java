/*
 * Lists the callbacks a statistics tracker receives: page resume and pause, page start and end,
 * fragment start and end keyed by page code, content changes within a page, and three forms of
 * event. Process keeps the timing state for these and MobileProcess writes each one as a record.
 */
package com.quaritix.android.statistics.interfaces;

import java.util.Map;

public interface IProcess {
	public void onPageResume();
	
	public void onPagePause();
	
	public void onPageStart(String eventCode, String pageCode,
			String parentPageCode, String pageType, String contentCode,
			String contentTypeCode, String contentAttribute, String f1,
			String f2, String f3);

	public void onPageEnd(String eventCode, String pageCode);

	public void onFragmentPageStart(String pageCode);

	public void onFragmentPageEnd(String pageCode);

	public void onEventChange(String contentCode, String contentTypeCode,
			String contentAttribute, String f1, String f2, String f3);
	
	//监控点
	public void onEvent(String keyCode, String eventType,
			String eventTypeAttribute, String content);

	//自定义事件
	public void onEvent(String param);
	
	//K-V事件
	public void onEvent(String param, Map<String,String> json);
}
