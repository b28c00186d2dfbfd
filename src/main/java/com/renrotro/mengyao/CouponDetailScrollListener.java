/*
 * Fades in the detail screen's title bar background as the scroll view moves down, and holds it
 * fully opaque once the scroll passes 135 dp.
 */
package com.renrotro.mengyao;

import android.widget.ScrollView;

import com.renrotro.mengyao.utils.CellUtil;
import com.renrotro.mengyao.widgets.NotifyingScrollView.OnScrollChangedListener;

class CouponDetailScrollListener implements OnScrollChangedListener {

	final CouponDetailActivity activity;
	
	CouponDetailScrollListener(CouponDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
		int thresh = CellUtil.dip2px(activity, 135);
		if (t<=thresh) {
			// For example, with thresh at 270 px and t at 135, alpha is 0.5 and the background
			// alpha becomes 127.
			float alpha = (float) t / thresh;
			activity.titleBar.getBackground().setAlpha((int)(alpha*255));
		} else {
			activity.titleBar.getBackground().setAlpha(255);
		}
		
	}
}
