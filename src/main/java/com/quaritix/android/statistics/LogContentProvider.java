/*
 * Serves the log table by swapping in DBLogOperateUtils and DataInfo.LOG_TABLE. Every call path
 * stays that of DataContentProvider, so query and delete reach the log table through the same
 * shared DBManager.
 */
package com.quaritix.android.statistics;

import com.quaritix.android.statistics.interfaces.BaseOperate;
import com.quaritix.android.statistics.params.DataInfo;
import com.quaritix.android.statistics.utils.DBLogOperateUtils;

/**
 * The provider behind DataInfo.LOG_AUTHORITY: on TV the log rows come in here, land in statistics.db
 * through DBLogOperateUtils and so start their upload.
 */
public class LogContentProvider extends DataContentProvider {

	@Override
	protected BaseOperate createOperate() {
		return new DBLogOperateUtils(getContext());
	}

	@Override
	protected String getTableName() {
		return DataInfo.LOG_TABLE;
	}
}
