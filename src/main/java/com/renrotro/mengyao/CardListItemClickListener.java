/*
 * Opens the coupon detail screen for a tapped list row and passes the matching coupon as the
 * "coupon" extra.
 */
package com.renrotro.mengyao;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class CardListItemClickListener implements OnItemClickListener {

	final CardListActivity activity;

	CardListItemClickListener(CardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, CouponDetailActivity.class);
		// The position indexes couponList directly, the same list the adapter draws its rows from.
		intent.putExtra("coupon", activity.couponList.get(position));
		activity.startActivity(intent);
	}

}
