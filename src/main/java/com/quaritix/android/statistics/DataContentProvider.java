/*
 * Answers content-resolver calls on one table by passing them to a BaseOperate made in onCreate:
 * inserts and updates go through that operate, queries and deletes go straight to its DBManager.
 * Subclasses pick the operate and the table by overriding createOperate and getTableName. The uri
 * is never read, so every uri reaches the same table.
 */
package com.quaritix.android.statistics;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.quaritix.android.statistics.interfaces.BaseOperate;
import com.quaritix.android.statistics.params.DataInfo;
import com.quaritix.android.statistics.utils.DBOperateUtils;

/**
 * The provider behind DataInfo.AUTHORITY: on TV the data rows come in here, land in statistics.db
 * through DBOperateUtils and so start their upload. LogContentProvider does the same for log rows.
 */
public class DataContentProvider extends ContentProvider {
	private BaseOperate operate;

	protected BaseOperate createOperate() {
		return new DBOperateUtils(getContext());
	}

	protected String getTableName() {
		return DataInfo.TABLE_NAME;
	}

	@Override
	public boolean onCreate() {
		// Built here and not in a field initializer, because getContext() only returns the context
		// once the provider is attached.
		operate = createOperate();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// No grouping, having or limit: a caller can filter and sort but gets every matching row,
		// and must close the cursor.
		return operate.getDBManager().query(getTableName(), projection, selection,
				selectionArgs, null, null, sortOrder, null);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * @return the uri when the row was written, else null
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The caller gets back the uri it sent, not a uri of the new row.
		return operate.insert(values) ? uri : null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return operate.getDBManager().delete(getTableName(), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return operate.update(values, selection, selectionArgs);
	}
}
