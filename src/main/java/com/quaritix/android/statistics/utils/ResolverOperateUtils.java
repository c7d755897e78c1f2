/*
 * Gives the statistics data table the same access split as the log helper: writes go through the
 * ContentResolver at DataInfo.DataItem.uriall, and deletes and queries go straight to
 * DataInfo.TABLE_NAME through a DBManager. Insert reports success as a boolean, while update,
 * delete and query hand back the underlying result. The resolver and DBManager are created once in
 * the constructor from the supplied context.
 */
package com.quaritix.android.statistics.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.quaritix.android.statistics.db.DBManager;
import com.quaritix.android.statistics.interfaces.BaseOperate;
import com.quaritix.android.statistics.params.DataInfo;

public class ResolverOperateUtils implements BaseOperate {
	private Context mContext;

	public ResolverOperateUtils(Context mContext) {
		this.mContext = mContext;
		dbManager = new DBManager(this.mContext);
		resolver = this.mContext.getContentResolver();
	}

	private DBManager dbManager;
	// 对应DataContentProvider 中定义的Uri
	private Uri uri = Uri.parse(DataInfo.DataItem.uriall);
	private ContentResolver resolver;

	
	@Override
	public boolean insert(ContentValues values) {
		Uri u = null;
		try {
			// A null result makes u.toString() throw and drop into the catch, so the method
			// returns true only when the provider returned a Uri.
			u = resolver.insert(uri, values);
			Log.i("ResolverOperate", "---------------->uri : " + u.toString());
			return true;
		} catch (Exception e) {
			// The full stack trace is logged here, not just the message.
			Log.i("ResolverOperate", e.getMessage(), e);
		}
		return false;
	}

	@Override
	public int update(ContentValues values, String where,
			String[] selectionArgs) {
		// Provider exceptions are not caught here and reach the caller.
		return resolver.update(uri, values, where, selectionArgs);
	}

	@Override
	public boolean delete(String sql, String[] selectionArgs) {
		// Takes a whole SQL statement and reports executeSQLTable's result.
		return dbManager.executeSQLTable(sql, selectionArgs);
	}

	@Override
	public Cursor query(String[] projection, String selection,
			String[] selectionArgs,String limit) {
		// Reads the table directly; the caller must close the Cursor.
		return dbManager.query(DataInfo.TABLE_NAME, projection, selection,
				selectionArgs, null, null, null, limit);
	}

	@Override
	public DBManager getDBManager() {
		return dbManager;
	}

}
