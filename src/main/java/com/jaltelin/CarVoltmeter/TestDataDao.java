/*
 * Maps test_data readings (date, location, speed, altitude, battery and a connected flag), newest
 * date first. save inserts a new row each time with no de-duplication. findToday returns the rows
 * whose date shares its first 11 characters with the record whose id equals the row count, and
 * findByConnected filters on the connected column.
 */
package com.jaltelin.CarVoltmeter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class TestDataDao extends BaseDao {

	public static final String CREATE_TABLE_SQL = "CREATE TABLE test_data ("
			+ BaseDao.idColumn
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, location TEXT, speed TEXT, altitude TEXT, battery TEXT, connected INTEGER )";

	public TestDataDao() {
	}

	public TestDataDao(Context context) {
		// date DESC makes query, findOne and findToday return the newest date first.
		super(context, "test_data", CREATE_TABLE_SQL, "date DESC");
	}

	private static TestDataDao readRow(Cursor cursor) {
		TestDataDao row = new TestDataDao();
		row.rowId = cursor.getLong(cursor.getColumnIndex(BaseDao.idColumn));
		try {
		    row.date = cursor.getString(cursor.getColumnIndex("date"));
			row.location = cursor.getString(cursor.getColumnIndex("location"));
			row.speed = cursor.getString(cursor.getColumnIndex("speed"));
			row.altitude = cursor.getString(cursor.getColumnIndex("altitude"));
			row.battery = cursor.getString(cursor.getColumnIndex("battery"));
			row.connected = cursor.getInt(cursor.getColumnIndex("connected"));
		} catch (IllegalStateException e) {
		}
		return row;
	}

	public String altitude = "";
	public String battery = "";
	public int connected = 0;
	public String date = "";
	public String location = "";
	public String speed = "";

	public final ContentValues toValues(Object object) {
		TestDataDao l = (TestDataDao) object;
		ContentValues values = new ContentValues();
		values.put("date", l.date);
		values.put("location", l.location);
		values.put("speed", l.speed);
		values.put("altitude", l.altitude);
		values.put("battery", l.battery);
		values.put("connected", Integer.valueOf(l.connected));
		return values;
	}

	public final TestDataDao findById(String id) {
		return (TestDataDao) findOne(BaseDao.idColumn + "=?",
				new String[] { id });
	}

	public final Object fromCursor(Cursor cursor) {
		return readRow(cursor);
	}

	public final List findToday() {
		List rows = new ArrayList();
		this.db = this.helper.getWritableDatabase();
		// The row count doubles as the id of the record taken as newest; if no row has that id,
		// the result is empty.
		TestDataDao newest = findById("" + count());
		Log.v("", "testtest tt " + newest);
		if (newest != null) {
			// Dates must have at least 11 characters; the first 11 form the day key compared
			// below.
			String day = newest.date.substring(0, 11);
			// Only the 7200 newest rows by date are scanned, so older rows from the same day are
			// left out.
			Cursor cursor = this.db.query("test_data", null, null, null,
					null, null, this.orderBy, "7200");
			while (cursor.moveToNext()) {
				TestDataDao record = readRow(cursor);
				Log.v("", "MainActivity today " + day + "  t.date "
						+ record.date);
				if (record.date.substring(0, 11).equals(day))
					rows.add(record);
			}
			cursor.close();
		}
		return rows;
	}

	public final void save(TestDataDao record) {
		// A plain insert, so repeated dates give separate rows.
		super.insert(record);
	}

	public final List findByConnected(String connected) {
		return query("connected=?", new String[] { connected });
	}
}
