/*
 * Stores the last saved position as one row of location_data. Every write carries the marker value
 * "only" in the only column and upserts on it, so saveLocation replaces that row and findOnly
 * reads it back.
 */
package com.jaltelin.CarVoltmeter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public final class LocationDao extends BaseDao {

	public static final String CREATE_TABLE_SQL = "CREATE TABLE location_data ("
			+ BaseDao.idColumn
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, only TEXT, longitude TEXT, latitude TEXT )";

	public LocationDao() {
	}

	public LocationDao(Context context) {
		super(context, "location_data", CREATE_TABLE_SQL);
	}

	/**
	 * A missing column throws IllegalStateException, which leaves the remaining fields at their
	 * empty defaults.
	 */
	private static LocationDao readRow(Cursor cursor) {
		LocationDao row = new LocationDao();
		row.rowId = cursor.getLong(cursor
				.getColumnIndex(BaseDao.idColumn));
		try {
			row.longitude = cursor.getString(cursor
					.getColumnIndex("longitude"));
			row.latitude = cursor.getString(cursor
					.getColumnIndex("latitude"));
		} catch (IllegalStateException e) {
		}
		return row;
	}

	public String latitude = "";
	public String longitude = "";

	public final ContentValues toValues(Object object) {
		LocationDao l = (LocationDao) object;
		ContentValues values = new ContentValues();
		// The fixed marker lets upsert match the single existing row.
		values.put("only", "only");
		values.put("longitude", l.longitude);
		values.put("latitude", l.latitude);
		return values;
	}

	/**
	 * Returns null until the first saveLocation.
	 */
	public final LocationDao findOnly() {
		return (LocationDao) findOne("only=?", new String[]{"only"});
	}

	public final Object fromCursor(Cursor cursor) {
		return readRow(cursor);
	}

	public final void saveLocation(String longitude, String latitude) {
		LocationDao row = new LocationDao();
		row.longitude = longitude;
		row.latitude = latitude;
		upsert(row, "only", "only");
	}
}
