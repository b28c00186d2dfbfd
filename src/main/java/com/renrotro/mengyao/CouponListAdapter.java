/*
 * Feeds the card list screen's coupons to a list view, taking the count, items and row content
 * straight from activity.couponList. Each row shows the coupon colour as its background, the shop
 * logo through the shared image loader, and the coupon title, shop name and end time.
 */
package com.renrotro.mengyao;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrotro.mengyao.model.CouponUtil;
import com.renrotro.mengyao.utils.ViewHolder;

class CouponListAdapter extends BaseAdapter {

	final CardListActivity activity;

	CouponListAdapter(CardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.couponList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.couponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply the positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered. A recycled row has every field
		// set again below, so it keeps no content from an earlier coupon.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_cardlist, null);
		}
		ImageView iv_coupon_bg = ViewHolder.get(convertView,
				R.id.item_iv_coupon_bg);
		ImageView iv_shop_logo = ViewHolder.get(convertView,
				R.id.item_shop_logo);
		TextView tv_coupon_name = ViewHolder.get(convertView,
				R.id.item_coupon_name);
		TextView tv_shop_name = ViewHolder.get(convertView, R.id.item_shop_name);
		TextView tv_coupon_expire = ViewHolder.get(convertView,
				R.id.item_coupon_expire);
		// Color.parseColor throws on a string it cannot read, so formatColor's result must be a
		// colour form it accepts, such as #RRGGBB.
		iv_coupon_bg.setImageDrawable(new ColorDrawable(Color
				.parseColor(CouponUtil.formatColor(activity.couponList.get(
						position).getColor()))));

		MyApplication.imageLoader.displayImage(activity.couponList
				.get(position).getLogo(), iv_shop_logo,
				MyApplication.optionsShopLogo);
		tv_coupon_name.setText(activity.couponList.get(position).getTitle());
		tv_shop_name.setText(activity.couponList.get(position).getSellerName());
		// The label is the coupon_expire text followed directly by the end time, with no separator
		// added.
		tv_coupon_expire.setText(activity.getString(R.string.coupon_expire)
				+ activity.couponList.get(position).getEndTime());
		return convertView;
	}
}
