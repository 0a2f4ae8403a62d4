/*
 * Maps power_data rows of date and power text, ordered by date. Both saveByDate and insert go
 * through upsert keyed on the date column, so writes through this class keep one row per date.
 */
package com.jaltelin.CarVoltmeter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public final class PowerDao extends BaseDao {

	public static final String CREATE_TABLE_SQL = "CREATE TABLE power_data ("
			+ BaseDao.idColumn
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, power TEXT )";

	public PowerDao() {
	}

	public PowerDao(Context context) {
		super(context, "power_data", CREATE_TABLE_SQL, "date");
	}

	private static PowerDao readRow(Cursor cursor) {
		PowerDao row = new PowerDao();
		row.rowId = cursor.getLong(cursor.getColumnIndex(BaseDao.idColumn));
		try {
			// A missing column leaves the remaining fields empty instead of failing the read.
			row.date = cursor.getString(cursor.getColumnIndex("date"));
			row.power = cursor.getString(cursor.getColumnIndex("power"));
		} catch (IllegalStateException e) {
		}
		return row;
	}

	public String date = "";
	public String power = "";

	public final ContentValues toValues(Object object) {
		PowerDao l = (PowerDao) object;
		ContentValues values = new ContentValues();
		values.put("date", l.date);
		values.put("power", l.power);
		return values;
	}

	public final PowerDao findById(String id) {
		return (PowerDao) findOne(BaseDao.idColumn + "=?",
				new String[] { id });
	}

	public final Object fromCursor(Cursor cursor) {
		return readRow(cursor);
	}

	public final void saveByDate(PowerDao record) {
		upsert(record, "date", record.date);
	}

	/**
	 * Overridden so that BaseDao callers using insert also replace an existing row with the same
	 * date.
	 */
	@Override
	public final void insert(Object object) {
		saveByDate((PowerDao) object);
	}
}
