/*
 * Always returns JSON text: a JSONException is logged and the object built so far is serialized.
 * Example: code kv1 with color=red gives {"eventCode":"kv1","params":{"color":"red"}}.
 */
package com.quaritix.android.statistics.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Builds the payload text of an event: {"eventCode":code}, and for a key-value event also
 * "params" with every key and value of its map.
 */
public class EventUtils {

	public static String onEvent(String eventCode) {
		return onEvent(eventCode, null);
	}

	public static String onEvent(String eventCode, Map<String, String> params) {
		JSONObject json = new JSONObject();
		try {
			json.put("eventCode", eventCode);
			if (params != null) {
				json.put("params", new JSONObject(params));
			}
		} catch (JSONException e) {
			LogUtils.e(e);
		}
		return json.toString();
	}
}
