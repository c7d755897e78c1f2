package com.quaritix.android.statistics.params;

public class ConstantValue {

	/********************************* 构建参数部分 *******************************/
	public static int LOG_LEVEL = LogLevel.LEVEL_All.ordinal();
	public static final String INTERNET_PATH ="http://collector.example:8080/collect/ext/gather";
	public static String tempUserId = "0";
	/**
	 * Thirty seconds in milliseconds: 30 * 1000 = 30000.
	 */
	public static long durationTime = 30 * 1000 ;
	public static String OPENTIME = "openTime";
	public static String CLOSETIME = "closeTime";
	public static int limitValue = 500;
	/**
	 * The data text: values inside one area, areas (or a log row's columns) of one record, records.
	 */
	public static final String VALUE_SEPARATOR = "\u0001";
	public static final String AREA_SEPARATOR = "\u0002";
	public static final String ROW_SEPARATOR = "\u0003";
}
