/*
 * Wraps the insert, update, delete, statement and query calls of SQLiteDatabase over one
 * process-wide DBHelper, turning return codes into booleans or counts. The first DBManager creates
 * the helper, and every later one reuses it, whatever context its caller passes.
 */
package com.quaritix.android.statistics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.quaritix.android.statistics.utils.LogUtils;

/**
 * Reads and writes statistics.db through DBHelper. Every DBManager shares one helper, and so one
 * connection, whether a recording, an upload service or a provider made it.
 */
public class DBManager {
	private static DBHelper dbHelper;

	public DBManager(Context context) {
		// Locked on the class so two threads constructing at once still make only one helper. The
		// application context is kept so the static field holds no activity or service.
		synchronized (DBManager.class) {
			if (dbHelper == null) {
				dbHelper = new DBHelper(context.getApplicationContext());
			}
		}
	}

	/**
	 * @return true when a row was written
	 */
	public boolean insert(String table, String nullColumnHack, ContentValues values) {
		// SQLiteDatabase.insert returns the new row id, or -1 when the row could not be written.
		return dbHelper.getWritableDatabase().insert(table, nullColumnHack, values) != -1;
	}

	/**
	 * @return the number of rows changed
	 */
	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		return dbHelper.getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	/**
	 * @return the number of rows deleted
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		return dbHelper.getWritableDatabase().delete(table, whereClause, whereArgs);
	}

	/**
	 * Runs one statement with its ? placeholders bound in order from bindArgs.
	 * @return true on success
	 */
	public boolean executeSQLTable(String sql, String[] bindArgs) {
		try {
			// A null bindArgs becomes an empty array, because execSQL with bind arguments rejects
			// null. A failing statement is logged and reported as false instead of thrown.
			dbHelper.getWritableDatabase().execSQL(sql, bindArgs == null ? new Object[0] : bindArgs);
			return true;
		} catch (SQLException e) {
			LogUtils.e(e);
			return false;
		}
	}

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		return dbHelper.getReadableDatabase().query(table, columns, selection, selectionArgs,
				groupBy, having, orderBy, limit);
	}
}
