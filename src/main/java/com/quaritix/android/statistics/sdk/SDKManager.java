package com.quaritix.android.statistics.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.quaritix.android.statistics.caughtException.CrashHandler;
import com.quaritix.android.statistics.constants.Global;
import com.quaritix.android.statistics.interfaces.IProcess;
import com.quaritix.android.statistics.process.MobileProcess;
import com.quaritix.android.statistics.process.TVProcess;
import com.quaritix.android.statistics.utils.SharedPreferencesUtils;
import com.quaritix.android.statistics.utils.TimeOperate;

import java.util.Map;

/**
 * Statistics SDK manager
 */
public class SDKManager {

	private static SDKManager sdkManager = null;
	private Context context;
	private String publisherId;
	private IProcess process;



	private SDKManager() {
	}

	private synchronized static void syncInit() {
		if (sdkManager == null) {
			sdkManager = new SDKManager();
		}
	}

	public static SDKManager getInstance() {
		if (null == sdkManager) {
			syncInit();
		}
		return sdkManager;
	}

	/**
	 * Sample: SDKManager.init(getApplicationContext(), “CN”);
	 * 
	 * @param context
	 * @param publisherId
	 */
	public static void init(Context context, String publisherId) {
		getInstance().initInstance(context, publisherId);

	}

	private void initInstance(Context context, String publisherId) {
		this.context = context;
		this.publisherId = publisherId;
		SharedPreferencesUtils.getInstance().initSharedPreferences(context);
	}

	/**
	 * Creates the statistics unit with the default app id "-1".
	 * @param terminalType See the enumeration definition
	 * @param appCode
	 * @param caughtException If open the exception detection
	 */
	public static void createUnit(TERMINAL_TYPE terminalType, String appCode,
			boolean caughtException) {
			createUnit(terminalType, appCode, caughtException, "-1");
	}

	/**
	 * Creates the statistics unit.
	 * @param terminalType See the enumeration definition
	 * @param appCode
	 * @param caughtException If open the exception detection
	 * @param appId
	 */
	public static void createUnit(TERMINAL_TYPE terminalType, String appCode,
			boolean caughtException, String appId) {
			getInstance().initUnit(terminalType, appCode, caughtException, appId);
	}
	
	private void initUnit(TERMINAL_TYPE terminalType, String appCode, boolean caughtException, String appId) {
		Global.getInstance().getAllParms(context, terminalType, publisherId, appCode, appId);

		if (caughtException) {
			CrashHandler.getInstance().init(context);
		}

		if (terminalType == TERMINAL_TYPE.TV) {
			process = new TVProcess(context);
		} else if (terminalType == TERMINAL_TYPE.MOBILE) {
			process = new MobileProcess(context);
		} else if (terminalType == TERMINAL_TYPE.OTHER) {
			// no process for other terminal types
		}
	}

	/**
	 * Click event
	 * 
	 * @param keyCode Key ID
	 * @param defaultF1
	 * @param defaultF2
	 * @param defaultF3
	 */
	public static void onEvent(String keyCode, String defaultF1,
			String defaultF2, String defaultF3) {
		if (getInstance().process != null) {
			getInstance().process.onEvent(keyCode, defaultF1, defaultF2,
					defaultF3);

		}
	}

	/**
	 * Click event
	 * @param eventCode
	 */
	public static void onEvent(String eventCode) {

		if (getInstance().process != null) {
			getInstance().process.onEvent(eventCode);

		}

	}
	
	/**
	 * Click event
	 * @param eventCode
	 * @param map event tags 
	 */
	public static void onEvent(String eventCode, Map<String, String> map) {
		if (getInstance().process != null) {
			getInstance().process.onEvent(eventCode, map);
		}
	}
	
	/**
	 * Page start
	 *
	 * @param pageCode Page Code
	 * @param parentPageCode Parent Page Code
	 * @param pageType Page Type
	 * @param contentCode Content Code
	 * @param contentTypeCode Content Type Code
	 * @param contentAttribute Content Properties
	 * @param defaultF1
	 * @param defaultF2
	 * @param defaultF3
	 * @param eventCode Event Code
	 */
	public static void onPageStart(String pageCode, String parentPageCode,
			String pageType, String contentCode, String contentTypeCode,
			String contentAttribute, String defaultF1, String defaultF2,
			String defaultF3, String eventCode) {
		if (getInstance().process != null) {
			getInstance().process.onPageStart(eventCode, pageCode,
					parentPageCode, pageType, contentCode, contentTypeCode,
					contentAttribute, defaultF1, defaultF2, defaultF3);
		}
	}
	
	public static void onFragmentPageStart(String pageCode) {
		if (getInstance().process != null) {
			getInstance().process.onFragmentPageStart(pageCode);
		}
	}
	
	/**
	 * Page end
	 *
	 * @param pageCode Page Code
	 * @param eventCode Event Code
	 */
	public static void onPageEnd(String pageCode,
			String eventCode) {
		if (getInstance().process != null) {
			getInstance().process.onPageEnd(eventCode, pageCode);
		}
	}
	
	public static void onFragmentPageEnd(String pageCode) {
		if (getInstance().process != null) {
			getInstance().process.onFragmentPageEnd(pageCode);
		}
	}

	/**
	 * Page resumed
	 *
	 */
	public static void onPageResume() {
		if (getInstance().process != null) {
			getInstance().process.onPageResume();
		}
	}

	/**
	 * Page paused
	 *
	 */
	public static void onPagePause() {
		if (getInstance().process != null) {
			getInstance().process.onPagePause();
		}
	}
	/**
	 * @deprecated
	 */
	@Deprecated
	public static void onEventChange(String contentCode,
			String contentTypeCode, String contentAttribute, String defaultF1,
			String defaultF2, String defaultF3) {
		if (getInstance().process != null) {
			getInstance().process.onEventChange(contentCode, contentTypeCode,
					contentAttribute, defaultF1, defaultF2, defaultF3);
		}
	}
	

	/**
	 * Terminal Type
	 */
	public enum TERMINAL_TYPE {
		TV, MOBILE, OTHER
	}
    /**
     * 输入参数：应用编号,应用ID
     */
	public static void refreshAppInfo(String appCode,String appId){
		String oldAppCode=Global.getInstance().getAppCode();
		String oldAppId=Global.getInstance().getAppId();
		if(!TextUtils.isEmpty(oldAppId)&&!TextUtils.isEmpty(oldAppCode)&&!oldAppCode.equals(appCode)&&!oldAppId.equals(appId)) {//第一次启动或者没有启动应用，不需要猜测关闭应用	
			if(SharedPreferencesUtils.getInstance().isAppStart()) {//应用启动过但是没有关闭过应用，需要猜测关闭应用
				onAppEnd();
			}		
		}	
		Global.getInstance().setAppId(appId);
		Global.getInstance().setAppCode(appCode);
	}
	/**
	 * APP end
	 *
	 */
	public static void onAppEnd(){
		TimeOperate.getInstance().onAppEnd("close");
	}
}
