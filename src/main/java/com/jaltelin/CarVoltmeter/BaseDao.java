/*
 * Generic SQLite table access shared by the DAO subclasses. Each subclass supplies toValues, which
 * turns a row object into column values, and fromCursor, which builds a row object from the
 * cursor's current position. The final methods here do the querying, counting and writing. The
 * constructor opens a DatabaseHelper whose database file is named after the table, and each data
 * method fetches the writable database again before use. The same subclass type serves both as the
 * table accessor and, through its no-argument constructor, as a plain row holder with no helper.
 */
package com.jaltelin.CarVoltmeter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao {
	/**
	 * Primary-key column name used by the subclasses' create statements and id lookups.
	 */
	public static String idColumn = "id";
	public Context context;
	public SQLiteDatabase db;
	public DatabaseHelper helper;
	public String orderBy;
	private String tableName;
	/**
	 * Filled from the id column by the subclass readRow methods; stays 0 on rows not read from the
	 * database.
	 */
	public long rowId = 0L;

	public BaseDao() {
	}

	public BaseDao(Context context, String tableName, String createSql) {
		this(context, tableName, createSql, null);
	}

	public BaseDao(Context context, String tableName,
			String createSql, String orderBy) {
		this.context = context;
		this.tableName = tableName;
		this.orderBy = orderBy;
		// Any failure while opening the database is swallowed, leaving helper or db null.
		try {
			this.helper = new DatabaseHelper(this, this.context,
					this.tableName, createSql);
			this.db = this.helper.getWritableDatabase();
		} catch (Exception e) {
		}
	}

	public abstract ContentValues toValues(Object row);

	public abstract Object fromCursor(Cursor cursor);

	public final List query(String selection, String[] selectionArgs) {
		List rows = new ArrayList();
		try {
			this.db = this.helper.getWritableDatabase();
			// A null orderBy leaves the rows in SQLite's default order.
			Cursor cursor = this.db.query(this.tableName, null,
					selection, selectionArgs, null, null, this.orderBy,
					null);
			while (cursor.moveToNext())
				rows.add(fromCursor(cursor));
			cursor.close();
			return rows;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rows;
	}

	public final void upsert(Object row, String column,
			String value) {
		try {
			this.db = this.helper.getWritableDatabase();
			Cursor cursor = this.db.query(this.tableName, null,
					column + "=?", new String[] { value }, null,
					null, null, null);
			// If any row matches column=value, every matching row is updated with the new values;
			// otherwise one row is inserted. Errors are silently dropped.
			if (cursor.getCount() > 0) {
				this.db = this.helper.getWritableDatabase();
				this.db.update(this.tableName, toValues(row),
						column + "=?", new String[] { value });
			} else {
				this.db.insert(this.tableName, null, toValues(row));
			}
			cursor.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the first matching row in orderBy order, or null when none match; exceptions are not
	 * caught here.
	 */
	public final Object findOne(String selection,
			String[] selectionArgs) {
		this.db = this.helper.getWritableDatabase();
		Cursor cursor = this.db.query(this.tableName, null, selection,
				selectionArgs, null, null, this.orderBy, null);
		Object row = null;
		if (cursor.moveToFirst())
			row = fromCursor(cursor);
		cursor.close();
		return row;
	}

	public final List findAll() {
		return query(null, null);
	}

	public void insert(Object row) {
		this.db = this.helper.getWritableDatabase();
		this.db.insert(this.tableName, null, toValues(row));
	}

	/**
	 * Counts by opening a cursor over every row of the table.
	 */
	public final int count() {
		this.db = this.helper.getWritableDatabase();
		Cursor cursor = this.db.query(this.tableName, null, null, null,
				null, null, null);
		int rowCount = cursor.getCount();
		cursor.close();
		return rowCount;
	}
}
