package com.jaltelin.CarVoltmeter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One database file per table, at version 1.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
	final BaseDao dao;
	private String createSql;
	private String tableName;

	private DatabaseHelper(BaseDao paramBaseDao, Context paramContext,
			String paramString) {
		super(paramContext, paramString, null, 1);
		this.dao = paramBaseDao;
	}

	public DatabaseHelper(BaseDao paramBaseDao, Context paramContext,
			String paramString1, String paramString2) {
		// e.g. table "power_data" opens the file "power_data.db".
		this(paramBaseDao, paramContext, new StringBuilder()
				.append(paramString1).append(".db").toString());
		this.tableName = paramString1;
		this.createSql = paramString2;
	}

	public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
		paramSQLiteDatabase.execSQL(this.createSql);
	}

	/**
	 * An upgrade drops and recreates the table, so a version bump loses every stored row.
	 */
	public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase,
			int paramInt1, int paramInt2) {
		paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + this.tableName);
		onCreate(paramSQLiteDatabase);
	}
}
