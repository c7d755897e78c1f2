package com.quaritix.android.statistics.params;

public class DataInfo {
	public static final String AUTHORITY = "com.quaritix.android.statistics.DataContentProvider";

	/**
	 * DBHelper opens the database under this name.
	 */
	public static final String DB_NAME = "statistics.db";

	/**
	 * 表的名称
	 */
	public static final String TABLE_NAME = "datacontent";
	
	/**
	 * Created in DBHelper with the DataItem columns, so it has the same layout as TABLE_NAME.
	 */
	public static final String TEMP_TABLE = "tempcontent";

	public static final String LOG_TABLE = "tagtable";
	
	public static final String LOG_AUTHORITY = "com.quaritix.android.statistics.LogContentProvider";
	
	public static final String USERNAME = "userName";

	/************************* 构建参数部分 ************************/
	public static final long interval = 1 * 60 * 1000;
	public static final int cumulativeQuantity = 10;
	public static final class DataItem {
		public static final String ID = "_id";
		public static final String AREA_A = "areaA";
		public static final String AREA_B = "areaB";
		public static final String AREA_C = "areaC";
		public static final String AREA_D = "areaD";
		public static final String AREA_E = "areaE";
		public static final String AREA_F = "areaF";
		public static final String APPID = "appId";
		/**
		 * uri and uriall differ only in the final path segment, "/value" versus "/values", under
		 * the same authority.
		 */
		public static final String uri = "content://" + AUTHORITY + "/value";
		public static final String uriall = "content://" + AUTHORITY + "/values";
	}
	
	public static final class LogDataItem {
		public static final String ID = "_id";
		public static final String AREACODE = "areaCode";
		public static final String DEVICETYPE = "deviceType";
		public static final String DEVICECODE = "deviceCode";
		public static final String USERID = "userId";
		public static final String APPCODE = "appCode";
		public static final String VERSION = "version";
		public static final String MESSAGE = "message";
		public static final String APPID = "appId";
		/**
		 * The log URIs follow the same pattern under LOG_AUTHORITY.
		 */
		public static final String log_uri = "content://" + LOG_AUTHORITY + "/value";
		public static final String log_uriall = "content://" + LOG_AUTHORITY + "/values";
	}
}
