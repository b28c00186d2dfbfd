/*
 * Checks the coupon card box and the coupon detail screen against a coupon server that
 * CouponServer can stop. Each test first takes a coupon for this device through the same HTTP
 * helpers the app uses, then drives the list, the detail screen and its action buttons through
 * Robolectric. The server calls are real, so the tests wait with await for the list to load.
 * assertRecorded polls the server to confirm the click records the app sends.
 */
package com.renrotro.mengyao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrotro.mengyao.model.CouponBean;
import com.renrotro.mengyao.model.CouponUtil;
import com.renrotro.mengyao.stub.CouponServer;
import com.renrotro.mengyao.utils.CellUtil;
import com.renrotro.mengyao.utils.Constant;
import com.renrotro.mengyao.utils.DeviceUtil;
import com.renrotro.mengyao.utils.HttpHelper;
import com.renrotro.mengyao.utils.HttpUtil;
import com.renrotro.mengyao.widgets.NotifyingScrollView;

import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h200dp")
public class CardBoxTest extends ServerTest {

	/** This phone's user shakes twice on the server (nothing, then coupon 102) and takes the coupon. */
	CouponBean takeCoupon() {
		// The shake is posted under this device's id, the same device on which the card box is
		// opened later.
		BasicNameValuePair user = new BasicNameValuePair("user", DeviceUtil.getDeviceId(app()));
		HttpHelper.postHttp(app(), Constant.URL_COUPON_SHAKE, Arrays.asList(user));
		CouponBean c = HttpUtil.parseCouponShake(HttpHelper.postHttp(app(), Constant.URL_COUPON_SHAKE,
				Arrays.asList(user))).getData();
		HttpHelper.postHttp(app(), Constant.URL_COUPON_ADD, Arrays.asList(new BasicNameValuePair("oid", "" + c.getId())));
		return c;
	}

	CardListActivity cardBox() throws Exception {
		CardListActivity a = Robolectric.setupActivity(CardListActivity.class);
		// Either the empty view shows or coupons have arrived; both mean the load has finished.
		await(() -> a.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE || !a.couponList.isEmpty());
		return a;
	}

	@Test
	public void emptyCardBoxShowsEmptyViewAndBackReturns() throws Exception {
		CardListActivity a = cardBox();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_empty).getVisibility());
		a.findViewById(R.id.ib_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void serverDownShowsTimeout() throws Exception {
		// With the server stopped, the load ends in a timeout toast and the empty view stays
		// hidden, so a failed load is not shown as an empty box.
		CouponServer.stop();
		CardListActivity a = Robolectric.setupActivity(CardListActivity.class);
		await(() -> a.getString(R.string.tip_timeout).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, a.findViewById(R.id.ll_empty).getVisibility());
	}

	@Test
	public void cardBoxListsTakenCouponAndRowOpensDetail() throws Exception {
		CouponBean c = takeCoupon();
		CardListActivity a = cardBox();
		ListView lv = (ListView) a.findViewById(R.id.lv_coupons);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(c.getTitle(), ((TextView) row.findViewById(R.id.item_coupon_name)).getText().toString());
		// The expiry text is the coupon_expire string followed by the end time as the server sent
		// it.
		assertEquals(a.getString(R.string.coupon_expire) + c.getEndTime(),
				((TextView) row.findViewById(R.id.item_coupon_expire)).getText().toString());
		// The row click starts the detail activity, and its intent is used below to build that
		// activity.
		lv.performItemClick(row, 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(CouponDetailActivity.class.getName(), detail.getComponent().getClassName());

		CouponDetailActivity d = Robolectric.buildActivity(CouponDetailActivity.class, detail).setup().get();
		assertEquals(d.getString(R.string.coupon_code) + c.getCouponCode(),
				((TextView) d.findViewById(R.id.tv_coupon_code)).getText().toString());
		assertEquals(c.getSellerName(), ((TextView) d.findViewById(R.id.tv_shop_name)).getText().toString());
		// The title bar starts fully transparent, and its alpha grows as the view scrolls over 135
		// dp: halfway, at 67.5 dp, it is about 127 of 255, and scrolling far past the end stops it
		// at 255.
		assertEquals(0, d.titleBar.getBackground().getAlpha());
		NotifyingScrollView sv = (NotifyingScrollView) d.findViewById(R.id.sv_coupon_detail);
		sv.scrollTo(0, CellUtil.dip2px(d, 135) / 2);
		assertEquals(127, d.titleBar.getBackground().getAlpha(), 1);
		sv.scrollTo(0, 10000);
		assertEquals(255, d.titleBar.getBackground().getAlpha());
	}

	/** The server's click count for the coupon and record type, once the app's record has arrived. */
	void assertRecorded(String id, int type) throws Exception {
		// Each probe adds one record of its own, so while the app's record has not arrived the
		// count equals probe, and any other count ends the wait; for example, if the app has
		// already recorded once, probe 1 gets back 2 and the method returns.
		for (int probe = 1; probe < 100; probe++) {
			String answer = HttpHelper.postHttp(app(), Constant.URL_RECORD_ADD, Arrays.asList(
					new BasicNameValuePair("oid", id), new BasicNameValuePair("field", "" + type)));
			if (!answer.contains("\"data\":" + probe + "}")) {
				return;
			}
			Thread.sleep(20);
		}
		// Reached only after 99 probes, which include at least about two seconds of sleeps, all
		// without the app's record.
		fail("not recorded");
	}

	@Test
	public void couponActionsDoTheirPartAndAreRecorded() throws Exception {
		CouponBean c = takeCoupon();
		String id = "" + c.getId();
		CardListActivity a = cardBox();
		ListView lv = (ListView) a.findViewById(R.id.lv_coupons);
		// A null view is enough to trigger the row click, and the intent it starts opens the
		// detail screen.
		lv.performItemClick(null, 0, 0);
		CouponDetailActivity d = Robolectric.buildActivity(CouponDetailActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();

		d.findViewById(R.id.btn_copy).performClick();
		ClipboardManager clip = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(c.getCouponCode(), clip.getPrimaryClip().getItemAt(0).getText().toString());
		// Copy puts the coupon code on the clipboard and confirms it with a toast.
		assertEquals(d.getString(R.string.coupon_detail_copy_success), ShadowToast.getTextOfLatestToast());

		assertEquals(View.GONE, d.findViewById(R.id.tv_coupon_detail).getVisibility());
		d.findViewById(R.id.btn_see).performClick();
		// The description stays hidden until the see button shows it.
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_coupon_detail).getVisibility());

		d.findViewById(R.id.btn_usenow).performClick();
		// Use-now opens the coupon URL as formatted by formatHttpURL and records a USENOW click.
		assertEquals(CouponUtil.formatHttpURL(c.getUrl()), shadowOf(d).getNextStartedActivity().getDataString());
		assertRecorded(id, CouponUtil.RECORD_TYPE_USENOW);

		d.findViewById(R.id.btn_phonecall).performClick();
		Intent dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + c.getPhone(), dial.getDataString());
		assertRecorded(id, CouponUtil.RECORD_TYPE_PHONE);

		d.findViewById(R.id.ib_share).performClick();
		View share = shadowOf(d.getApplication()).getLatestPopupWindow().getContentView();
		GridView grid = (GridView) share.findViewById(R.id.gv_share_items);
		assertEquals(3, grid.getAdapter().getCount());
		// The third of the three share items opens a chooser titled with its share string, and the
		// chooser's inner intent sends the seller, title and formatted URL separated by spaces.
		grid.performItemClick(null, 2, 2);
		Intent chooser = shadowOf(d).getNextStartedActivity();
		assertEquals(d.getString(R.string.share_weibo), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(c.getSellerName() + " " + c.getTitle() + " " + CouponUtil.formatHttpURL(c.getUrl()),
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertRecorded(id, CouponUtil.RECORD_TYPE_SHARE);
	}
}
