/*
 * Caches child-view lookups in a SparseArray kept as the row view's tag, so findViewById runs once
 * per id per view.
 */
package com.renrotro.mengyao.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 辅助类
 */
public class ViewHolder {
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The tag must be unset or already this cache.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
