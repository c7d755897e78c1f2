/*
 * Builds a version-1 statistics.db by hand, with one row in each old table, then opens it through
 * DBManager so DBHelper has to upgrade it. The rows must survive, each gaining an appId of -1, and
 * the new temp table must exist and be empty.
 */
package com.quaritix.android.statistics.db;

import static com.quaritix.android.statistics.TestSupport.rows;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.quaritix.android.statistics.params.DataInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

/**
 * A version-1 statistics.db, without the appId columns or the temp table, is migrated with
 * its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	@Test
	public void versionOneDatabaseKeepsItsRows() {
		// Cleared so the next DBManager creates a new helper that opens this file, instead of
		// reusing one from an earlier test.
		ReflectionHelpers.setStaticField(DBManager.class, "dbHelper", null);
		Application app = RuntimeEnvironment.getApplication();
		File file = app.getDatabasePath(DataInfo.DB_NAME);
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table datacontent (_id integer primary key autoincrement, areaA text,"
				+ " areaB text, areaC text, areaD text, areaE text, areaF text)");
		old.execSQL("create table tagtable (_id integer primary key autoincrement, areaCode text,"
				+ " deviceType text, deviceCode text, userId text, appCode text, version text, message text)");
		old.execSQL("insert into datacontent (areaA, areaB, areaC, areaD, areaE, areaF) values (?, ?, ?, ?, ?, ?)",
				new Object[] { "a", "b", "c", "d", "e", "f" });
		old.execSQL("insert into tagtable (areaCode, deviceType, deviceCode, userId, appCode, version, message)"
				+ " values (?, ?, ?, ?, ?, ?, ?)", new Object[] { "loc", "1", "imei", "", "app1", "2.1", "boom" });
		// The stored version of 1 is what makes the helper treat the file as old and run its
		// upgrade.
		old.setVersion(1);
		old.close();

		// rows builds the first DBManager, which triggers the upgrade; "-1" is the appId value the
		// migrated row received.
		assertEquals(Collections.singletonList("a | b | c | d | e | f | -1"), rows(app, DataInfo.TABLE_NAME));
		assertEquals(Collections.singletonList("loc | 1 | imei |  | app1 | 2.1 | boom | -1"),
				rows(app, DataInfo.LOG_TABLE));
		assertEquals(Collections.emptyList(), rows(app, DataInfo.TEMP_TABLE));
	}
}
