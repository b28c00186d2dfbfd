/*
 * Runs each request runnable synchronously on the test thread against CouponServer. Its handler
 * message is queued on the main looper, and idling the looper moves the "response" extra into
 * answers. answer() then hands back the oldest one cast to the type the caller assigns, so every
 * check sees the bean exactly as the app's handler would.
 */
package com.renrotro.mengyao.runnable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renrotro.mengyao.R;
import com.renrotro.mengyao.http.ResponseAdvertiseHomeBean;
import com.renrotro.mengyao.http.ResponseBean;
import com.renrotro.mengyao.http.ResponseCouponMyListBean;
import com.renrotro.mengyao.http.ResponseCouponShakeBean;
import com.renrotro.mengyao.http.ResponseVersionBean;
import com.renrotro.mengyao.stub.CouponServer;
import com.renrotro.mengyao.utils.Constant;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each runnable against the coupon server stand-in (stubs/coupons.json), its bean as its handler gets it. */
@RunWith(RobolectricTestRunner.class)
public class RunnablesTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Object> answers = new ArrayList<>();
	/**
	 * On the main looper, so messages wait until the test idles it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			answers.add(msg.getData().get("response"));
		}
	};

	@Before
	public void startServer() throws Exception {
		// The port comes from Constant.HOST, the address the runnables call.
		CouponServer.start(URI.create(Constant.HOST).getPort(), "stubs/coupons.json");
	}

	@After
	public void stopServer() {
		CouponServer.stop();
	}

	@SuppressWarnings("unchecked")
	private <T> T answer(Runnable runnable) {
		// run() is called directly, so the request and its sendMessage finish before idle delivers
		// the message.
		runnable.run();
		shadowOf(Looper.getMainLooper()).idle();
		// With no message this throws IndexOutOfBoundsException; a wrong target type fails with
		// ClassCastException at the caller's assignment.
		return (T) answers.remove(0);
	}

	@Test
	public void versionCheck() {
		ResponseVersionBean resp = answer(new VersionCheckRunnable(context, handler, 2));
		assertEquals(10000, resp.getCode());
		assertEquals("1.1.0", resp.getVersion().getVersion());
		assertEquals("0.9.0", resp.getVersion().getRequired_version());
	}

	@Test
	public void homeMessages() {
		ResponseAdvertiseHomeBean resp = answer(new AdvertiseHomeRunnable(context, handler, 3));
		assertEquals(3, resp.getData().size());
		assertEquals("本周新到：城南咖啡馆 第二杯半价", resp.getData().get(1).getContent());
	}

	@Test
	public void shakeTakeAndListCoupons() {
		// CouponServer wins a user's n-th shake when floor(n × chance) rises. With a chance of
		// 0.5, shake 1 gives 0 against 0, so nothing; shake 2 gives 1 against 0, so coupon index 0
		// % left.
		ResponseCouponShakeBean nothing = answer(new CouponShakeRunnable(context, handler, 0));
		assertEquals(10002, nothing.getCode());
		assertEquals("很遗憾", nothing.getTitle());
		assertEquals("这次什么也没摇到，再摇一次试试吧", nothing.getContent());
		ResponseCouponShakeBean won = answer(new CouponShakeRunnable(context, handler, 0));
		assertEquals(10000, won.getCode());
		assertEquals("城南咖啡馆", won.getData().getSellerName());
		int id = won.getData().getId();
		assertEquals(10000, ((ResponseBean) answer(new CouponAddRunnable(context, handler, 1, id))).getCode());
		// The first take removed the win, so the same id is refused.
		ResponseBean again = answer(new CouponAddRunnable(context, handler, 1, id));
		assertEquals("这张优惠券没有摇到或已领取", again.getMsg());
		ResponseCouponMyListBean mine = answer(new CouponMyListRunnable(context, handler, 65535, 1));
		assertEquals(1, mine.getRows().size());
		assertEquals("CN2024A101", mine.getRows().get(0).getCouponCode());
	}

	@Test
	public void serverDownGivesTimeoutTip() {
		CouponServer.stop();
		// With no server the runnable still answers: code -11111 and the timeout tip, not an
		// exception.
		ResponseCouponShakeBean resp = answer(new CouponShakeRunnable(context, handler, 0));
		assertEquals(-11111, resp.getCode());
		assertEquals(context.getString(R.string.tip_timeout), resp.getMsg());
	}
}
