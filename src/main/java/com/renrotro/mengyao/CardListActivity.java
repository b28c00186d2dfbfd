/*
 * Shows the user's claimed coupons: init binds an adapter to the list, then fetches the coupons on
 * a new thread whose CardListHandler hands the reply to showCouponList, which refills the
 * adapter's data or shows the server message.
 */
package com.renrotro.mengyao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrotro.mengyao.http.ResponseCouponMyListBean;
import com.renrotro.mengyao.interfaces.ActivityInterface;
import com.renrotro.mengyao.model.CouponBean;
import com.renrotro.mengyao.runnable.CouponMyListRunnable;
import com.renrotro.mengyao.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/** 卡券盒：用户领取的优惠券列表 */
public class CardListActivity extends Activity implements ActivityInterface {
	/**
	 * Cleared and refilled in place by showCouponList and never replaced, so the same list object
	 * lasts for the activity's life.
	 */
	final List<CouponBean> couponList = new ArrayList<CouponBean>();
	private ListView lv_coupons;
	private CouponListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardlist);
		init();
		initListener();
	}

	@Override
	public void init() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.cardbox);
		lv_coupons = (ListView) findViewById(R.id.lv_coupons);
		adapter = new CouponListAdapter(this);
		lv_coupons.setAdapter(adapter);
		// Started only after the adapter is set, so even a fast reply finds it in place.
		new Thread(new CouponMyListRunnable(this, new CardListHandler(this), 65535, 1)).start();
	}

	@Override
	public void initListener() {
		findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_coupons.setOnItemClickListener(new CardListItemClickListener(this));
	}

	/** 显示优惠券列表，没有优惠券时显示空白提示 */
	void showCouponList(ResponseCouponMyListBean result) {
		if (result.getCode() != 10000) {
			ToastUtil.showToast(this, result.getMsg());
			return;
		}
		couponList.clear();
		if (result.getRows() != null) {
			couponList.addAll(result.getRows());
		}
		adapter.notifyDataSetChanged();
		// Set only after a successful reply, so the empty hint does not show while the first
		// request is still pending.
		lv_coupons.setEmptyView(findViewById(R.id.ll_empty));
	}
}
