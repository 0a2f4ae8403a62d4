/*
 * Opens a per-table SQLite file, named tableName plus ".db", at schema version 1, and runs the
 * DAO's create statement when the file is new.
 */
package com.jaltelin.CarVoltmeter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
	final BaseDao dao;
	private String createSql;
	private String tableName;

	private DatabaseHelper(BaseDao dao, Context context,
			String name) {
		super(context, name, null, 1);
		this.dao = dao;
	}

	public DatabaseHelper(BaseDao dao, Context context,
			String tableName, String createSql) {
		this(dao, context, tableName + ".db");
		this.tableName = tableName;
		this.createSql = createSql;
	}

	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(this.createSql);
	}

	public final void onUpgrade(SQLiteDatabase db,
			int oldVersion, int newVersion) {
		// An upgrade discards all rows: the table is dropped and recreated empty from createSql.
		db.execSQL("DROP TABLE IF EXISTS " + this.tableName);
		onCreate(db);
	}
}
