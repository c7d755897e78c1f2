package com.quaritix.android.statistics.interfaces;

import android.content.ContentValues;
import android.database.Cursor;

import com.quaritix.android.statistics.db.DBManager;

/**
 * Operations on one table. whereClause and selection use ? placeholders that are bound in order
 * from selectionArgs.
 */
public interface BaseOperate {
	/**
	 * Exposes the DBManager behind these operations.
	 */
	DBManager getDBManager();
	
	/**
	 * 新增数据
	 * @param values
	 * @return
	 */
	public boolean insert(ContentValues values);
	
	/**
	 * 更新数据
	 * @param values
	 * @param whereClause
	 * @param selectionArgs
	 * @return
	 */
	public int update(ContentValues values, String whereClause,
			String[] selectionArgs);
	
	/**
	 * 删除数据
	 * @param whereClause
	 * @param selectionArgs
	 * @return
	 */
	public boolean delete(String whereClause, String[] selectionArgs);
	
	/**
	 * 查询数据
	 * @param projection
	 * @param selection
	 * @param selectionArgs
	 * @param limit
	 * @return
	 */
	public Cursor query(String[] projection, String selection,
			String[] selectionArgs, String limit);
}
