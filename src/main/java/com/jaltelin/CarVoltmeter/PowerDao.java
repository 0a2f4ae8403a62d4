package com.jaltelin.CarVoltmeter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Holds one power row per date string. query and findOne return rows ordered by date.
 */
public final class PowerDao extends BaseDao {

	public static final String CREATE_TABLE_SQL = "CREATE TABLE power_data ("
			+ BaseDao.idColumn
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, power TEXT )";

	public PowerDao() {
	}

	public PowerDao(Context paramContext) {
		super(paramContext, "power_data", CREATE_TABLE_SQL, "date");
	}

	private static PowerDao readRow(Cursor cursor) {
		PowerDao localPowerDao = new PowerDao();
		localPowerDao.rowId = cursor.getLong(cursor.getColumnIndex(BaseDao.idColumn));
		try {
			localPowerDao.date = cursor.getString(cursor.getColumnIndex("date"));
			localPowerDao.power = cursor.getString(cursor.getColumnIndex("power"));
		} catch (IllegalStateException e) {
		}
		return localPowerDao;
	}

	public String date = "";
	public String power = "";

	public final ContentValues toValues(Object paramObject) {
		PowerDao l = (PowerDao) paramObject;
		ContentValues values = new ContentValues();
		values.put("date", l.date);
		values.put("power", l.power);
		return values;
	}

	public final PowerDao findById(String paramString) {
		return (PowerDao) findOne(new StringBuilder()
				.append(BaseDao.idColumn).append("=?").toString(),
				new String[] { paramString });
	}

	public final Object fromCursor(Cursor paramCursor) {
		return readRow(paramCursor);
	}

	/**
	 * Upserts on the date, so a second save with the same date string overwrites the existing row.
	 */
	public final void saveByDate(PowerDao paramPowerDao) {
		upsert(paramPowerDao, "date", paramPowerDao.date);
	}

	/**
	 * Routes plain inserts through the per-date upsert too, so no date gets two rows this way.
	 */
	@Override
	public final void insert(Object paramObject) {
		saveByDate((PowerDao) paramObject);
	}
}
