/*
 * Runs on the IntentService worker thread, one intent at a time. It skips when offline, counts the
 * waiting rows, and decides from that count and the last send time whether to upload. An upload
 * takes the appId of one row, reads up to the limit of that appId's rows, joins their record
 * columns into one text and sends it. On a non-null answer it deletes exactly the sent rows by _id
 * and records the time. Subclasses change the operate, the table and the columns.
 */
package com.quaritix.android.statistics.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;

import com.quaritix.android.statistics.interfaces.BaseOperate;
import com.quaritix.android.statistics.params.ConstantValue;
import com.quaritix.android.statistics.params.DataInfo;
import com.quaritix.android.statistics.utils.DBOperateUtils;
import com.quaritix.android.statistics.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Uploads the waiting rows of the data table, off the main thread, once DataInfo.cumulativeQuantity
 * rows wait or DataInfo.interval has passed since the last upload. One upload takes up to
 * ConstantValue.limitValue rows of one appId and deletes them when the collector answers.
 * SendLogServiceForMobile does the same for the log table.
 */
public class SendDataServiceForMobile extends IntentService {
	/**
	 * The data and log services write here from their own worker threads.
	 */
	private static Map<Class<?>, Long> lastSendTimes = new ConcurrentHashMap<Class<?>, Long>();

	public SendDataServiceForMobile() {
		this("SendDataServiceForMobile");
	}

	protected SendDataServiceForMobile(String name) {
		super(name);
	}

	protected BaseOperate getOperate() {
		return new DBOperateUtils(this);
	}

	protected String getTableName() {
		return DataInfo.TABLE_NAME;
	}

	/**
	 * _id, then the columns that make one record of the data text.
	 */
	protected String[] getRecordColumns() {
		return new String[] { DataInfo.DataItem.ID, DataInfo.DataItem.AREA_A,
				DataInfo.DataItem.AREA_B, DataInfo.DataItem.AREA_C, DataInfo.DataItem.AREA_D,
				DataInfo.DataItem.AREA_E, DataInfo.DataItem.AREA_F };
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (!NetworkUtils.isConnectivity(this)) {
			return;
		}
		BaseOperate operate = getOperate();
		Cursor cursor = operate.query(new String[] { "count(*)" }, null, null, null);
		cursor.moveToFirst();
		int waiting = cursor.getInt(0);
		cursor.close();
		Long lastSendTime = lastSendTimes.get(getClass());
		long now = System.currentTimeMillis();
		// Skips when nothing waits, or when fewer rows than cumulativeQuantity wait and the last
		// upload by this class was less than interval ago. The first run in a process has no
		// stored time, so it uploads even a single row.
		if (waiting == 0 || waiting < DataInfo.cumulativeQuantity && lastSendTime != null
				&& now - lastSendTime < DataInfo.interval) {
			return;
		}
		// Limit "1": the appId of the first row returned decides which app's rows this run sends;
		// rows of other appIds wait for later runs.
		cursor = operate.query(new String[] { DataInfo.DataItem.APPID }, null, null, "1");
		cursor.moveToFirst();
		String appId = cursor.getString(0);
		cursor.close();

		cursor = operate.query(getRecordColumns(), DataInfo.DataItem.APPID + " = ?",
				new String[] { appId }, String.valueOf(ConstantValue.limitValue));
		StringBuilder data = new StringBuilder();
		StringBuilder placeholders = new StringBuilder();
		List<String> ids = new ArrayList<String>();
		// Each row adds its _id and one ? placeholder. The columns after _id are joined by
		// AREA_SEPARATOR, and rows by ROW_SEPARATOR. Example: three rows give placeholders "?,?,?"
		// and three ids in the same order.
		while (cursor.moveToNext()) {
			if (!ids.isEmpty()) {
				data.append(ConstantValue.ROW_SEPARATOR);
				placeholders.append(",");
			}
			ids.add(cursor.getString(0));
			placeholders.append("?");
			for (int i = 1; i < cursor.getColumnCount(); i++) {
				if (i > 1) {
					data.append(ConstantValue.AREA_SEPARATOR);
				}
				data.append(cursor.getString(i));
			}
		}
		cursor.close();

		if (NetworkUtils.sendData(this, data.toString(), appId) != null) {
			// Only the ids that were sent are deleted, so rows written during the upload stay. A
			// send that gets no answer keeps both the rows and the old time.
			operate.delete("delete from " + getTableName() + " where " + DataInfo.DataItem.ID
					+ " in (" + placeholders + ")", ids.toArray(new String[ids.size()]));
			lastSendTimes.put(getClass(), now);
		}
	}
}
