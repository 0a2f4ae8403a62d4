package com.jaltelin.CarVoltmeter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Test records, listed newest first by date text.
 */
public final class TestDataDao extends BaseDao {

	public static final String CREATE_TABLE_SQL = "CREATE TABLE test_data ("
			+ BaseDao.idColumn
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, location TEXT, speed TEXT, altitude TEXT, battery TEXT, connected INTEGER )";

	public TestDataDao() {
	}

	public TestDataDao(Context paramContext) {
		// "date DESC" sorts text, so date strings must sort in the same order as time.
		super(paramContext, "test_data", CREATE_TABLE_SQL, "date DESC");
	}

	/**
	 * A column read that throws IllegalStateException leaves the remaining fields at their
	 * defaults.
	 */
	private static TestDataDao readRow(Cursor cursor) {
		TestDataDao localTestDataDao = new TestDataDao();
		localTestDataDao.rowId = cursor.getLong(cursor.getColumnIndex(BaseDao.idColumn));
		try {
		    localTestDataDao.date = cursor.getString(cursor.getColumnIndex("date"));
			localTestDataDao.location = cursor.getString(cursor.getColumnIndex("location"));
			localTestDataDao.speed = cursor.getString(cursor.getColumnIndex("speed"));
			localTestDataDao.altitude = cursor.getString(cursor.getColumnIndex("altitude"));
			localTestDataDao.battery = cursor.getString(cursor.getColumnIndex("battery"));
			localTestDataDao.connected = cursor.getInt(cursor.getColumnIndex("connected"));
		} catch (IllegalStateException e) {
		}
		return localTestDataDao;
	}

	public String altitude = "";
	public String battery = "";
	public int connected = 0;
	public String date = "";
	public String location = "";
	public String speed = "";

	public final ContentValues toValues(Object paramObject) {
		TestDataDao l = (TestDataDao) paramObject;
		ContentValues values = new ContentValues();
		values.put("date", l.date);
		values.put("location", l.location);
		values.put("speed", l.speed);
		values.put("altitude", l.altitude);
		values.put("battery", l.battery);
		values.put("connected", Integer.valueOf(l.connected));
		return values;
	}

	public final TestDataDao findById(String paramString) {
		return (TestDataDao) findOne(new StringBuilder()
				.append(BaseDao.idColumn).append("=?").toString(),
				new String[] { paramString });
	}

	public final Object fromCursor(Cursor paramCursor) {
		return readRow(paramCursor);
	}

	/**
	 * Returns records that share their first 11 date characters with the record whose id equals
	 * the row count. Returns an empty list when that record is missing.
	 */
	public final List findToday() {
		List localArrayList = new ArrayList();
		this.db = this.helper.getWritableDatabase();
		TestDataDao localTestDataDao1 = findById("" + count());
		Log.v("", "testtest tt " + localTestDataDao1);
		if (localTestDataDao1 != null) {
			String str = localTestDataDao1.date.substring(0, 11);
			// At most 7200 newest rows are scanned, so matching rows older than that are left out.
			Cursor localCursor = this.db.query("test_data", null, null, null,
					null, null, this.orderBy, "7200");
			while (localCursor.moveToNext()) {
				TestDataDao localTestDataDao2 = readRow(localCursor);
				Log.v("", "MainActivity today " + str + "  t.date "
						+ localTestDataDao2.date);
				if (localTestDataDao2.date.substring(0, 11).equals(str))
					localArrayList.add(localTestDataDao2);
			}
			localCursor.close();
		}
		return localArrayList;
	}

	public final void save(TestDataDao paramTestDataDao) {
		// Bypasses any override and always adds a new row.
		super.insert(paramTestDataDao);
	}

	/**
	 * connected is stored as an INTEGER but matched by a string, e.g. "1".
	 */
	public final List findByConnected(String paramString) {
		return query("connected=?", new String[] { paramString });
	}
}
