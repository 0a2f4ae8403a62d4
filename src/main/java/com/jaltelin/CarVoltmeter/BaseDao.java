package com.jaltelin.CarVoltmeter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the row mapping. Each DAO opens its own database file named after its table.
 * Instances made with the no-argument constructor act only as row objects and have no helper or
 * database.
 */
public abstract class BaseDao {
	public static String idColumn = "id";
	public Context context;
	public SQLiteDatabase db;
	public DatabaseHelper helper;
	public String orderBy;
	private String tableName;
	public long rowId = 0L;

	public BaseDao() {
	}

	public BaseDao(Context paramContext, String paramString1, String paramString2) {
		this(paramContext, paramString1, paramString2, null);
	}

	/**
	 * Open errors are swallowed and leave helper or db null. Later calls then throw, except in
	 * query and upsert, which catch the error.
	 */
	public BaseDao(Context paramContext, String paramString1,
			String paramString2, String paramString3) {
		this.context = paramContext;
		this.tableName = paramString1;
		this.orderBy = paramString3;
		try {
			this.helper = new DatabaseHelper(this, this.context,
					this.tableName, paramString2);
			this.db = this.helper.getWritableDatabase();
		} catch (Exception localException) {
		}
	}

	public abstract ContentValues toValues(Object paramObject);

	public abstract Object fromCursor(Cursor paramCursor);

	/**
	 * A null selection returns every row. On error the trace is printed and the rows read so far
	 * are returned, possibly none.
	 */
	public final List query(String paramString, String[] paramArrayOfString) {
		List localArrayList = new ArrayList();
		try {
			this.db = this.helper.getWritableDatabase();
			Cursor localCursor = this.db.query(this.tableName, null,
					paramString, paramArrayOfString, null, null, this.orderBy,
					null);
			while (localCursor.moveToNext())
				localArrayList.add(fromCursor(localCursor));
			localCursor.close();
			return localArrayList;
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return localArrayList;
	}

	/**
	 * Updates every row where column=value if any exist; otherwise inserts one row. Errors are
	 * dropped silently, so the caller cannot tell a save failed.
	 */
	public final void upsert(Object paramObject, String paramString1,
			String paramString2) {
		try {
			this.db = this.helper.getWritableDatabase();
			Cursor localCursor = this.db.query(this.tableName, null,
					new StringBuilder().append(paramString1).append("=?")
							.toString(), new String[] { paramString2 }, null,
					null, null, null);
			if (localCursor.getCount() > 0) {
				this.db = this.helper.getWritableDatabase();
				this.db.update(this.tableName, toValues(paramObject),
						new StringBuilder().append(paramString1).append("=?")
								.toString(), new String[] { paramString2 });
			} else {
				this.db.insert(this.tableName, null, toValues(paramObject));
			}
			localCursor.close();
		} catch (Exception localException) {
		}
	}

	/**
	 * Returns the first row in orderBy order, or null. Unlike query, errors reach the caller.
	 */
	public final Object findOne(String paramString,
			String[] paramArrayOfString) {
		this.db = this.helper.getWritableDatabase();
		Cursor localCursor = this.db.query(this.tableName, null, paramString,
				paramArrayOfString, null, null, this.orderBy, null);
		Object localObject = null;
		if (localCursor.moveToFirst())
			localObject = fromCursor(localCursor);
		localCursor.close();
		return localObject;
	}

	public final List findAll() {
		return query(null, null);
	}

	/**
	 * Inserts with no duplicate check. Subclasses may override this.
	 */
	public void insert(Object paramObject) {
		this.db = this.helper.getWritableDatabase();
		this.db.insert(this.tableName, null, toValues(paramObject));
	}

	public final int count() {
		this.db = this.helper.getWritableDatabase();
		Cursor localCursor = this.db.query(this.tableName, null, null, null,
				null, null, null);
		int rowCount = localCursor.getCount();
		localCursor.close();
		return rowCount;
	}
}
