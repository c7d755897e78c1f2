/*
 * Seven log levels, ordered from none to all, so ordinals rise.
 */
package com.quaritix.android.statistics.params;

public enum LogLevel {
	LEVEL_NONE, LEVEL_ERROR, LEVEL_WARN, LEVEL_INFO, LEVEL_DEBUG, LEVEL_VERBOSE, LEVEL_All
}
