/*
 * Keeps one process-wide helper from OpenHelperManager, so repeated getHelper calls share it and
 * take a single manager reference, which releaseHelper gives back.
 */
package com.renrotro.mengyao.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

public class DataHelperUtil {
	private static DBOpenHeleper helper = null;

	public static DBOpenHeleper getHelper(Context context) {
		if (null == helper) {
			helper = OpenHelperManager.getHelper(context, DBOpenHeleper.class);
		}
		return helper;
	}

	public static void releaseHelper() {
		if (null != helper) {
			OpenHelperManager.releaseHelper();
			helper = null;
		}
	}
}
