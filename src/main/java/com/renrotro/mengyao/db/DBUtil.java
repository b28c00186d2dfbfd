/*
 * Static helpers that insert, clear and read the stored home advertisements. Each one goes through
 * the shared helper from DataHelperUtil and its single advertisement DAO.
 */
package com.renrotro.mengyao.db;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.renrotro.mengyao.model.AdvertiseHomeBean;

import java.sql.SQLException;
import java.util.List;

public class DBUtil {
	public static void addAvertiseHome(
			Context context, List<AdvertiseHomeBean> advertisesHome) {
		RuntimeExceptionDao<AdvertiseHomeBean, Integer> dao = DataHelperUtil
				.getHelper(context).getAdvertiseHomeDao();
		int size = advertisesHome.size();
		// Inserts each bean with its own create call, in list order. An empty list writes nothing,
		// and the list must not be null.
		for (int i = 0; i < size; i++) {
			dao.create(advertisesHome.get(i));
		}
	}

	public static void deleteAdvertiseHome(Context context) {
		RuntimeExceptionDao<AdvertiseHomeBean, Integer> dao = DataHelperUtil
				.getHelper(context).getAdvertiseHomeDao();
		// The builder gets no where clause, so delete removes every row in the table.
		DeleteBuilder<AdvertiseHomeBean, Integer> deleteBuilder = dao
				.deleteBuilder();
		try {
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static List<AdvertiseHomeBean> getAdvertiseHome(Context context) {
		// Returns every stored row, or an empty list when the table has none.
		return DataHelperUtil.getHelper(context).getAdvertiseHomeDao()
				.queryForAll();
	}
}
