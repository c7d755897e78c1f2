/*
 * Turns page resume and pause callbacks into app open and close events. A stack of page codes
 * counts the visible pages. The first resume while the stored started flag is false sends an open
 * event. Each pause pops a page and schedules a check after ConstantValue.durationTime: if no page
 * has resumed by then, a close event backdated by that delay is sent. Started, timeout and start
 * time live in SharedPreferencesUtils, which must be initialized first.
 */
package com.quaritix.android.statistics.utils;

import android.os.Handler;

import com.quaritix.android.statistics.params.ConstantValue;
import com.quaritix.android.statistics.process.ActivityStack;
import com.quaritix.android.statistics.sdk.SDKManager;

import java.util.HashMap;
import java.util.Map;

public class TimeOperate {

	private ActivityStack<String> stack;
	private Handler handler;

	private TimeOperate() {
		stack = new ActivityStack<String>();
		// A no-argument Handler binds to the current thread's Looper, so the first getInstance
		// call must happen on a thread that has one, normally the main thread.
		handler = new Handler();
	}

	private static TimeOperate instance;

	public static TimeOperate getInstance() {
		if (instance == null) {
			synchronized (TimeOperate.class) {
				if (instance == null) {
					instance = new TimeOperate();
				}
			}
		}
		return instance;
	}

	public void onPageResume(String eventCode, String pageCode) {
		// The started flag persists in preferences, so only a resume after a reported close, or a
		// fresh flag, sends an open event.
		if (!SharedPreferencesUtils.getInstance().isAppStart()) {
			SharedPreferencesUtils.getInstance().setAppStart(true);
			Map<String,String> params = new HashMap<String,String>();
			// When isTimeUpdate is true the current time is stored as the start and the timeout
			// flag is cleared; otherwise CommonUtils.getOpenTime supplies the start and the flag
			// is set, which later picks the close-time branch.
			if(CommonUtils.isTimeUpdate()){
				SharedPreferencesUtils.getInstance().setTimeOut(false);
				SharedPreferencesUtils.getInstance().setStartTime(System.currentTimeMillis());
				params.put(ConstantValue.OPENTIME, System.currentTimeMillis()+"");
			}else{
				SharedPreferencesUtils.getInstance().setTimeOut(true);
				SharedPreferencesUtils.getInstance().setStartTime(CommonUtils.getOpenTime());
				params.put(ConstantValue.OPENTIME, CommonUtils.getOpenTime()+"");
			}
			SDKManager.onEvent(eventCode, params);
		}
		// Cancels a close check pending from the previous page's pause, so moving between pages
		// within the delay sends no close event.
		handler.removeCallbacks(mRun);
		stack.push(pageCode);
	}

	private String pauseEventCode;

	public void onPagePause(String eventCode) {
		// Pairs with the push in onPageResume; the stack empties only when every resumed page has
		// paused.
		stack.pop();
		pauseEventCode = eventCode;
		// A later pause overwrites pauseEventCode, so the delayed check reports the most recent
		// event code.
		handler.postDelayed(mRun, ConstantValue.durationTime);
	}

	// Reports the app close once no page has resumed within the delay
	private Runnable mRun = new Runnable() {

		@Override
		public void run() {
			// A resume in the meantime would have pushed a page and removed this callback, so an
			// empty stack means the app stayed in the background.
			if (stack.isEmpty()) {
				SharedPreferencesUtils.getInstance().setAppStart(false);
				Map<String, String> params = new HashMap<String, String>();
				
				if(SharedPreferencesUtils.getInstance().isTimeOut()){
					params.put(ConstantValue.CLOSETIME, CommonUtils.getOpenTime() - ConstantValue.durationTime + "");
				}else{
					// Backdating by the delay approximates the pause moment: with a 30000 ms delay
					// firing at 1000000, the close time is 970000.
					params.put(ConstantValue.CLOSETIME, System.currentTimeMillis() - ConstantValue.durationTime + "");
				}
				
				SDKManager.onEvent(pauseEventCode, params);
			}
		}
	};

	/**
	 * Ends the session at once: the pending check is dropped, one page is popped and the close
	 * time is now, with no backdating.
	 */
	public void onAppEnd(String eventCode) {
		handler.removeCallbacks(mRun);
		stack.pop();
		SharedPreferencesUtils.getInstance().setAppStart(false);
		Map<String, String> params = new HashMap<String, String>();
		params.put(ConstantValue.CLOSETIME, System.currentTimeMillis() + "");
		SDKManager.onEvent(eventCode, params);
	}

}
