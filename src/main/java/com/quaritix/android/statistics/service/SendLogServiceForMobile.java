/*
 * Reuses the upload flow of SendDataServiceForMobile for the log table. Only the operate, the
 * table named in the delete statement and the record columns differ, and its send time is kept
 * under its own class.
 */
package com.quaritix.android.statistics.service;

import com.quaritix.android.statistics.interfaces.BaseOperate;
import com.quaritix.android.statistics.params.DataInfo;
import com.quaritix.android.statistics.utils.DBLogOperateUtils;

/**
 * Uploads the waiting rows of the log table as SendDataServiceForMobile does the data rows.
 */
public class SendLogServiceForMobile extends SendDataServiceForMobile {

	public SendLogServiceForMobile() {
		super("SendLogServiceForMobile");
	}

	@Override
	protected BaseOperate getOperate() {
		return new DBLogOperateUtils(this);
	}

	@Override
	protected String getTableName() {
		return DataInfo.LOG_TABLE;
	}

	/**
	 * null: every column, _id first.
	 */
	@Override
	protected String[] getRecordColumns() {
		return null;
	}
}
