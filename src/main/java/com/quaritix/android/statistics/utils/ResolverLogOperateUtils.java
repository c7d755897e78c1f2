/*
 * Writes log records through the app's ContentResolver at the log URI, while deletes and queries
 * go straight to the log table through a DBManager. Insert and update pass through whichever
 * provider owns that URI, so that provider's rules apply to them. Delete runs a caller-supplied
 * SQL statement and query reads DataInfo.LOG_TABLE directly, bypassing the provider. Both the
 * resolver and the DBManager are built once from the context given to the constructor.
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

public class ResolverLogOperateUtils implements BaseOperate {
	private Context mContext;

	public ResolverLogOperateUtils(Context mContext) {
		this.mContext = mContext;
		// Instance field initializers such as uri run before this body, so uri is ready here even
		// though it is declared further down.
		dbManager = new DBManager(this.mContext);
		resolver = this.mContext.getContentResolver();
	}

	private DBManager dbManager;
	// 对应LogContentProvider 中定义的Uri
	private Uri uri = Uri.parse(DataInfo.LogDataItem.log_uriall);
	private ContentResolver resolver;

	
	@Override
	public boolean insert(ContentValues values) {
		Uri u = null;
		try {
			// A null Uri from the provider makes u.toString() throw, which lands in the catch and
			// returns false, so true means a Uri came back.
			u = resolver.insert(uri, values);
			Log.i("ResolverOperate", "---------------->uri : " + u.toString());
			return true;
		} catch (Exception e) {
			Log.i("ResolverOperate", "---------------->error : " + e.getMessage());
		}
		return false;
	}

	@Override
	public int update(ContentValues values, String where,
			String[] selectionArgs) {
		// Returns the provider's affected-row count; unlike insert, any exception from the
		// provider reaches the caller.
		return resolver.update(uri, values, where, selectionArgs);
	}

	@Override
	public boolean delete(String sql, String[] selectionArgs) {
		// The first argument is a complete SQL statement, not a where clause, and the boolean is
		// whatever executeSQLTable reports.
		return dbManager.executeSQLTable(sql, selectionArgs);
	}

	@Override
	public Cursor query(String[] projection, String selection,
			String[] selectionArgs,String limit) {
		// The caller owns the returned Cursor and must close it.
		return dbManager.query(DataInfo.LOG_TABLE, projection, selection,
				selectionArgs, null, null, null, limit);
	}

	@Override
	public DBManager getDBManager() {
		return dbManager;
	}

}
