/*
 * Stores data rows in the DBManager table named by DataInfo.TABLE_NAME, with update and query
 * bound to that table. Each insert also starts SendDataServiceForMobile, so every new row triggers
 * the sending service.
 */
package com.quaritix.android.statistics.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.quaritix.android.statistics.db.DBManager;
import com.quaritix.android.statistics.interfaces.BaseOperate;
import com.quaritix.android.statistics.params.DataInfo;
import com.quaritix.android.statistics.service.SendDataServiceForMobile;

public class DBOperateUtils implements BaseOperate {
	private Context mContext;
	private DBManager dbManager;

	public DBOperateUtils(Context context) {
		mContext = context;
		dbManager = new DBManager(mContext);
	}

	
	
	@Override
	public boolean insert(ContentValues values) {
		boolean flag = dbManager.insert(DataInfo.TABLE_NAME, null, values);
		// The service is started whether or not the insert succeeded, and the caller still gets
		// the insert result.
		Intent intent = new Intent(mContext, SendDataServiceForMobile.class);
		mContext.startService(intent);
		return flag;

	}

	@Override
	public int update(ContentValues values, String whereClause,
			String[] selectionArgs) {
		return dbManager
				.update(DataInfo.TABLE_NAME, values, whereClause, selectionArgs);
	}

	@Override
	public boolean delete(String sql, String[] selArgs) {
		// Runs the given SQL with its arguments as they are, so the statement is not limited to
		// the data table.
		return dbManager.executeSQLTable(sql, selArgs);
		
	}

	@Override
	public Cursor query(String[] sel, String where, String[] selectionArgs,
			String limit) {
		// Only the column list, filter, its arguments and the row limit are set; the three
		// arguments between them are null.
		return dbManager.query(DataInfo.TABLE_NAME, sel, where, selectionArgs, null,
				null, null,limit);
	}

	@Override
	public DBManager getDBManager() {
		return dbManager;
	}


}
