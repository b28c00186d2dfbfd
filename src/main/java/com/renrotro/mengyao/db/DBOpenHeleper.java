/*
 * ORMLite-backed SQLite helper for the app's database, which holds one table mapped from
 * AdvertiseHomeBean. The table is created when the database is first made, and a DAO for that
 * table is built on first request and handed to every later caller.
 */
package com.renrotro.mengyao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.renrotro.mengyao.model.AdvertiseHomeBean;

import java.sql.SQLException;

public class DBOpenHeleper extends OrmLiteSqliteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "mengyao.db";

	private RuntimeExceptionDao<AdvertiseHomeBean, Integer> advertiseHomeDao = null;

	/**
	 * Always opens the fixed database name and version: the name and version arguments are not
	 * used, and only the cursor factory is passed on.
	 */
	public DBOpenHeleper(Context context, String name, CursorFactory factory, int version) {
		super(context, DATABASE_NAME, factory, DATABASE_VERSION);
	}
	
	public DBOpenHeleper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// The IfNotExists form skips the table if it already exists. On SQLException the trace
			// is printed and the method returns normally, so the database opens without the table.
			TableUtils.createTableIfNotExists(connectionSource, AdvertiseHomeBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {

	}

	public RuntimeExceptionDao<AdvertiseHomeBean, Integer> getAdvertiseHomeDao() {
		if (null == advertiseHomeDao) {
			advertiseHomeDao = getRuntimeExceptionDao(AdvertiseHomeBean.class);
		}
		return advertiseHomeDao;
	}
}
