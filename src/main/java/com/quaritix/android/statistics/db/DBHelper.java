/*
 * Creates and migrates the SQLite database named by DataInfo.DB_NAME, at schema version 3. A new
 * install gets all three tables from onCreate. The data and temp tables share one layout: an
 * autoincrement id, six text area columns and appId. The log table has an id, seven text columns
 * and appId. onUpgrade brings version 1 and 2 databases to the same three tables.
 */
package com.quaritix.android.statistics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaritix.android.statistics.params.DataInfo;

public class DBHelper extends SQLiteOpenHelper {
	private final static String DB_NAME = DataInfo.DB_NAME;
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade with the stored version, so every
	 * step between the old and new versions must be handled there.
	 */
	private final static int VERSION = 3;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names come from DataInfo.DataItem, so renaming a constant there changes the
		// schema only for databases created afterwards.
		String sql = "create table " + DataInfo.TABLE_NAME + " (" + DataInfo.DataItem.ID
				+ " integer primary key autoincrement, "
				+ DataInfo.DataItem.AREA_A + " text, " + DataInfo.DataItem.AREA_B
				+ " text, " + DataInfo.DataItem.AREA_C + " text, "
				+ DataInfo.DataItem.AREA_D + " text, " + DataInfo.DataItem.AREA_E
				+ " text, " + DataInfo.DataItem.AREA_F + " text, " + DataInfo.DataItem.APPID + " text"
				+ ")";
		db.execSQL(sql);
		/**
		 * 为日志表创建表
		 */
		sql = "create table " + DataInfo.LOG_TABLE + " ("
				+ DataInfo.LogDataItem.ID + " integer primary key autoincrement, "
				+ DataInfo.LogDataItem.AREACODE + " text, "
				+ DataInfo.LogDataItem.DEVICETYPE + " text, "
				+ DataInfo.LogDataItem.DEVICECODE + " text, "
				+ DataInfo.LogDataItem.USERID + " text, "
				+ DataInfo.LogDataItem.APPCODE + " text, "
				+ DataInfo.LogDataItem.VERSION + " text, "
				+ DataInfo.LogDataItem.MESSAGE + " text, " 
				+ DataInfo.LogDataItem.APPID + " text"
				+ ")";
		db.execSQL(sql);
		// Uses the DataItem column names, giving TEMP_TABLE the same layout as TABLE_NAME.
		sql = "create table " + DataInfo.TEMP_TABLE + " (" + DataInfo.DataItem.ID
				+ " integer primary key autoincrement, "
				+ DataInfo.DataItem.AREA_A + " text, " + DataInfo.DataItem.AREA_B
				+ " text, " + DataInfo.DataItem.AREA_C + " text, "
				+ DataInfo.DataItem.AREA_D + " text, " + DataInfo.DataItem.AREA_E
				+ " text, " + DataInfo.DataItem.AREA_F + " text, " + DataInfo.DataItem.APPID + " text"
				+ ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version-1 database gets the appId columns; versions 1 and 2 get the temp table.
		if(oldVersion == 1) {
			// The rebuild renames the old table, creates the new layout with appId, copies the
			// rows and drops the old copy. For example, a version-1 row with id 5 is still id 5
			// afterwards and has appId "-1".
			String sql = "ALTER TABLE "+DataInfo.TABLE_NAME+" RENAME TO table_temp";
			db.execSQL(sql);
			sql = "create table " + DataInfo.TABLE_NAME + " (" + DataInfo.DataItem.ID
					+ " integer primary key autoincrement, "
					+ DataInfo.DataItem.AREA_A + " text, " + DataInfo.DataItem.AREA_B
					+ " text, " + DataInfo.DataItem.AREA_C + " text, "
					+ DataInfo.DataItem.AREA_D + " text, " + DataInfo.DataItem.AREA_E
					+ " text, " + DataInfo.DataItem.AREA_F + " text, " + DataInfo.DataItem.APPID + " text"
					+ ")";
			db.execSQL(sql);
			// The copy lists _id explicitly, so existing row ids survive, and every migrated row
			// gets "-1" as its appId.
			sql = "insert into "+DataInfo.TABLE_NAME+"("+DataInfo.DataItem.ID+", "+DataInfo.DataItem.AREA_A+", "+DataInfo.DataItem.AREA_B+", "+DataInfo.DataItem.AREA_C+", "+DataInfo.DataItem.AREA_D+", "+DataInfo.DataItem.AREA_E+", "+DataInfo.DataItem.AREA_F+", "+DataInfo.DataItem.APPID+") select "+DataInfo.DataItem.ID+", "+DataInfo.DataItem.AREA_A+", "+DataInfo.DataItem.AREA_B+", "+DataInfo.DataItem.AREA_C+", "+DataInfo.DataItem.AREA_D+", "+DataInfo.DataItem.AREA_E+", "+DataInfo.DataItem.AREA_F+", \"-1\" from table_temp";
			db.execSQL(sql);
			sql = "DROP TABLE table_temp";
			db.execSQL(sql);
			// The log table goes through the same rename, create, copy and drop sequence under the
			// temporary name temp_table, and its rows also get appId "-1".
			sql = "ALTER TABLE "+DataInfo.LOG_TABLE+" RENAME TO temp_table";
			db.execSQL(sql);
			sql = "create table " + DataInfo.LOG_TABLE + " (" + DataInfo.LogDataItem.ID
					+ " integer primary key autoincrement, "
					+ DataInfo.LogDataItem.AREACODE + " text, " + DataInfo.LogDataItem.DEVICETYPE
					+ " text, " + DataInfo.LogDataItem.DEVICECODE + " text, "
					+ DataInfo.LogDataItem.USERID + " text, " + DataInfo.LogDataItem.APPCODE
					+ " text, " + DataInfo.LogDataItem.VERSION + " text, " + DataInfo.LogDataItem.MESSAGE + " text, " + DataInfo.LogDataItem.APPID + " text" 
					+ ")";
			db.execSQL(sql);
			sql = "insert into "+DataInfo.LOG_TABLE+"("+DataInfo.LogDataItem.ID+", "+DataInfo.LogDataItem.AREACODE+", "+DataInfo.LogDataItem.DEVICETYPE+", "+DataInfo.LogDataItem.DEVICECODE+", "+DataInfo.LogDataItem.USERID+", "+DataInfo.LogDataItem.APPCODE+", "+DataInfo.LogDataItem.VERSION+", "+DataInfo.LogDataItem.MESSAGE+", "+DataInfo.LogDataItem.APPID+") select "+DataInfo.LogDataItem.ID+", "+DataInfo.LogDataItem.AREACODE+", "+DataInfo.LogDataItem.DEVICETYPE+", "+DataInfo.LogDataItem.DEVICECODE+", "+DataInfo.LogDataItem.USERID+", "+DataInfo.LogDataItem.APPCODE+", "+DataInfo.LogDataItem.VERSION+", "+DataInfo.LogDataItem.MESSAGE+", \"-1\" from temp_table";
			db.execSQL(sql);
			sql = "DROP TABLE temp_table";
			db.execSQL(sql);
		}
		// Runs after the version-1 rebuild, so a version-1 database ends up with all three tables.
		// A version-2 database skips the rebuild and only gains the temp table.
		if(oldVersion < 3) {
			db.execSQL("create table " + DataInfo.TEMP_TABLE + " (" + DataInfo.DataItem.ID
					+ " integer primary key autoincrement, "
					+ DataInfo.DataItem.AREA_A + " text, " + DataInfo.DataItem.AREA_B
					+ " text, " + DataInfo.DataItem.AREA_C + " text, "
					+ DataInfo.DataItem.AREA_D + " text, " + DataInfo.DataItem.AREA_E
					+ " text, " + DataInfo.DataItem.AREA_F + " text, " + DataInfo.DataItem.APPID + " text"
					+ ")");
		}
	}
}
