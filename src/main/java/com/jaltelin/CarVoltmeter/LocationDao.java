package com.jaltelin.CarVoltmeter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Keeps a single location row keyed by the constant "only" column. It also serves as the row
 * object itself.
 */
public final class LocationDao extends BaseDao {

	public static final String CREATE_TABLE_SQL = "CREATE TABLE location_data ("
			+ BaseDao.idColumn
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, only TEXT, longitude TEXT, latitude TEXT )";

	public LocationDao() {
	}

	public LocationDao(Context paramContext) {
		super(paramContext, "location_data", CREATE_TABLE_SQL);
	}

	/**
	 * If a column read throws IllegalStateException, the remaining fields keep their empty
	 * defaults.
	 */
	private static LocationDao readRow(Cursor cursor) {
		LocationDao localLocationDao = new LocationDao();
		localLocationDao.rowId = cursor.getLong(cursor
				.getColumnIndex(BaseDao.idColumn));
		try {
			localLocationDao.longitude = cursor.getString(cursor
					.getColumnIndex("longitude"));
			localLocationDao.latitude = cursor.getString(cursor
					.getColumnIndex("latitude"));
		} catch (IllegalStateException e) {
		}
		return localLocationDao;
	}

	public String latitude = "";
	public String longitude = "";

	public final ContentValues toValues(Object paramObject) {
		LocationDao l = (LocationDao) paramObject;
		ContentValues values = new ContentValues();
		// Every row gets the same "only" value, which is what findOnly and saveLocation match on.
		values.put("only", "only");
		values.put("longitude", l.longitude);
		values.put("latitude", l.latitude);
		return values;
	}

	public final LocationDao findOnly() {
		return (LocationDao) findOne("only=?", new String[]{"only"});
	}

	public final Object fromCursor(Cursor paramCursor) {
		return readRow(paramCursor);
	}

	/**
	 * Upserts on only="only", so saving replaces the existing row instead of adding another.
	 */
	public final void saveLocation(String paramString1, String paramString2) {
		LocationDao localLocationDao = new LocationDao();
		localLocationDao.longitude = paramString1;
		localLocationDao.latitude = paramString2;
		upsert(localLocationDao, "only", "only");
	}
}
