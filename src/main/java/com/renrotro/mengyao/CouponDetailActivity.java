/*
 * Shows one coupon passed in as the serializable "coupon" extra. init fills the text, colour and
 * logo views and builds a share pop-up, and initListener routes the buttons to onClick. Each
 * outward action (use now, call, share) launches an intent and then logs a click record on a
 * background thread. The title bar starts fully transparent, and a scroll listener on the detail
 * view receives the scroll offsets.
 */
package com.renrotro.mengyao;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renrotro.mengyao.interfaces.ActivityInterface;
import com.renrotro.mengyao.model.CouponBean;
import com.renrotro.mengyao.model.CouponUtil;
import com.renrotro.mengyao.runnable.ClickRecordRunnable;
import com.renrotro.mengyao.utils.ToastUtil;
import com.renrotro.mengyao.widgets.NotifyingScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 优惠券详情 */
public class CouponDetailActivity extends Activity implements ActivityInterface, View.OnClickListener {
	/**
	 * Parallel to SHARE_IMAGES: entry i of each makes share item i, and a tap on item i uses name
	 * i as the chooser title.
	 */
	private static final int[] SHARE_NAMES = { R.string.share_weixin_friend,
			R.string.share_weixin_community, R.string.share_weibo };
	private static final int[] SHARE_IMAGES = { R.drawable.share_btn_weixin,
			R.drawable.share_btn_pengyouquan, R.drawable.share_btn_weibo };

	View titleBar;
	private CouponBean coupon;
	private PopupWindow sharePopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_detail);
		// Read before init, which dereferences it for every field, so the activity cannot start
		// without this extra.
		coupon = (CouponBean) getIntent().getSerializableExtra("coupon");
		init();
		initListener();
	}

	@Override
	public void init() {
		titleBar = findViewById(R.id.rl_head);
		// 标题栏背景随滚动渐显，先变为全透明
		titleBar.getBackground().mutate().setAlpha(0);
		setText(R.id.tv_title, coupon.getSellerName());
		setText(R.id.tv_shop_name, coupon.getSellerName());
		setText(R.id.tv_coupon_name, coupon.getTitle());
		setText(R.id.tv_coupon_code, getString(R.string.coupon_code) + coupon.getCouponCode());
		setText(R.id.tv_coupon_expire, getString(R.string.coupon_expire) + coupon.getEndTime());
		setText(R.id.tv_coupon_title, coupon.getTitle());
		setText(R.id.tv_coupon_info, coupon.getInfo());
		setText(R.id.tv_coupon_detail, coupon.getDetail());
		// The stored colour goes through CouponUtil.formatColor first, because Color.parseColor
		// throws on text it cannot parse.
		findViewById(R.id.fl_coupon_detail).setBackgroundColor(
				Color.parseColor(CouponUtil.formatColor(coupon.getColor())));
		MyApplication.imageLoader.displayImage(coupon.getLogo(),
				(ImageView) findViewById(R.id.iv_shop_logo), MyApplication.optionsShopLogo);

		View shareView = getLayoutInflater().inflate(R.layout.pop_share, null);
		// The last argument makes the pop-up focusable, so it receives input while it is shown.
		sharePopup = new PopupWindow(shareView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < SHARE_NAMES.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("image", SHARE_IMAGES[i]);
			item.put("name", getString(SHARE_NAMES[i]));
			items.add(item);
		}
		GridView grid = (GridView) shareView.findViewById(R.id.gv_share_items);
		grid.setAdapter(new SimpleAdapter(this, items, R.layout.item_shares, new String[] { "image",
				"name" }, new int[] { R.id.item_share_image, R.id.item_share_name }));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every item sends the same plain-text intent of seller name, title and coupon
				// URL; the position only picks the chooser title.
				Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
						coupon.getSellerName() + " " + coupon.getTitle() + " " + CouponUtil.formatHttpURL(coupon.getUrl()));
				startActivity(Intent.createChooser(send, getString(SHARE_NAMES[position])));
				record(CouponUtil.RECORD_TYPE_SHARE);
				sharePopup.dismiss();
			}
		});
		// The cancel button shares onClick with the activity's own buttons, and its case there
		// dismisses the pop-up.
		shareView.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	/**
	 * The click record runs on its own thread, and nothing waits for its result.
	 */
	private void record(int type) {
		new Thread(new ClickRecordRunnable(this, coupon.getId(), type)).start();
	}

	@Override
	public void initListener() {
		((NotifyingScrollView) findViewById(R.id.sv_coupon_detail))
				.setOnScrollChangedListener(new CouponDetailScrollListener(this));
		for (int id : new int[] { R.id.ib_back, R.id.ib_share, R.id.btn_usenow, R.id.btn_phonecall,
				R.id.btn_copy, R.id.btn_see }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.ib_share:
			// Anchored to the bottom of the root layout, at the full width set when the pop-up was
			// built.
			sharePopup.showAtLocation((View) findViewById(R.id.rl_parent), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_share_cancel:
			sharePopup.dismiss();
			break;
		case R.id.btn_usenow:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CouponUtil.formatHttpURL(coupon.getUrl()))));
			record(CouponUtil.RECORD_TYPE_USENOW);
			break;
		case R.id.btn_phonecall:
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + coupon.getPhone())));
			record(CouponUtil.RECORD_TYPE_PHONE);
			break;
		case R.id.btn_copy:
			((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(
					"code", coupon.getCouponCode()));
			ToastUtil.showToast(this, getString(R.string.coupon_detail_copy_success));
			break;
		case R.id.btn_see:
			// The detail text only becomes visible here, and nothing hides it again.
			findViewById(R.id.tv_coupon_detail).setVisibility(View.VISIBLE);
			break;
		}
	}
}
