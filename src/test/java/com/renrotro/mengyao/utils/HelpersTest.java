/*
 * Checks the utility rules the request jobs and screens rely on. This covers JSON parsing into
 * response beans, phone and empty-string checks, day comparison, version comparison against the
 * installed 1.0.0, toast and task helpers, and coupon colour, URL and image-path formats.
 * Robolectric supplies the context for version and toast.
 */
package com.renrotro.mengyao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renrotro.mengyao.http.ResponseCouponMyListBean;
import com.renrotro.mengyao.http.ResponseCouponShakeBean;
import com.renrotro.mengyao.model.CouponUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The rules of the helpers the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void httpUtilParsing() {
		// For code 10002 the title and content move to the bean itself; for 10000 the data becomes
		// a coupon and the title stays null.
		ResponseCouponShakeBean nothing = HttpUtil.parseCouponShake(
				"{\"code\":10002,\"msg\":\"\",\"data\":{\"title\":\"t\",\"content\":\"c\"}}");
		assertEquals("t", nothing.getTitle());
		assertEquals("c", nothing.getContent());
		ResponseCouponShakeBean won = HttpUtil.parseCouponShake(
				"{\"code\":10000,\"msg\":\"\",\"data\":{\"id\":7,\"title\":\"x\"}}");
		assertEquals(7, won.getData().getId());
		assertNull(won.getTitle());
		ResponseCouponMyListBean noRows = HttpUtil.parseCouponMyList("{\"code\":10001,\"msg\":\"m\"}");
		assertEquals("m", noRows.getMsg());
		assertNull(noRows.getRows());
		// An empty data array parses to null, not an empty list, and text that is not JSON gives
		// null instead of throwing.
		assertNull(HttpUtil.parseAdertiseHome("{\"code\":10000,\"msg\":\"\",\"data\":[]}").getData());
		assertNull(HttpUtil.parseCommon("not json"));
	}

	@Test
	public void stringRules() {
		// A +86 prefix is accepted, a 128 prefix is refused, and 12 digits are refused.
		assertTrue(StringUtil.checkMobileNumber("+8613812345678"));
		assertFalse(StringUtil.checkMobileNumber("12812345678"));
		assertFalse(StringUtil.checkMobileNumber("138123456789"));
		assertTrue(StringUtil.isEmpty(" "));
		assertTrue(StringUtil.isEmpty("NULL"));
		// Keeps one decimal, giving 2.2 for 2.25, not 2.3.
		assertEquals("2.2", StringUtil.keepDotOneNumber(2.25));
	}

	@Test
	public void sameDateIsTheLocalCalendarDay() {
		// GregorianCalendar uses the default time zone: 00:01 and 23:01 on one day match, while
		// 00:01 the next day and epoch 0 do not.
		Calendar day = new GregorianCalendar(2024, Calendar.MARCH, 5, 0, 1);
		long morning = day.getTimeInMillis();
		day.set(Calendar.HOUR_OF_DAY, 23);
		assertTrue(DateUtil.isSameDate(morning, day.getTimeInMillis()));
		day.add(Calendar.HOUR_OF_DAY, 1);
		assertFalse(DateUtil.isSameDate(morning, day.getTimeInMillis()));
		assertFalse(DateUtil.isSameDate(morning, 0));
	}

	@Test
	public void versionRulesAgainstInstalled100() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(VersionUtil.canUpdate(context, "1.0.1"));
		assertFalse(VersionUtil.canUpdate(context, "1.0.0"));
		assertFalse(VersionUtil.canUpdate(context, "0.9.9"));
		// "2.0" is refused even though it is above 1.0.0.
		assertFalse(VersionUtil.canUpdate(context, "2.0"));
		// A required version equal to the installed one forces the update.
		assertTrue(VersionUtil.mustUpdate(context, "1.0.0"));
		assertFalse(VersionUtil.mustUpdate(context, "0.9.0"));
	}

	@Test
	public void appAndToastHelpersTakeWhatThePlatformGives() {
		// no task is running here, and a toast asked without a context shows nothing
		assertFalse(AppUtil.isOpen(RuntimeEnvironment.getApplication()));
		// Clears ToastUtil's cached toast so showToast can't reuse one made earlier.
		ReflectionHelpers.setStaticField(ToastUtil.class, "toast", null);
		ToastUtil.showToast(null, "x");
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void couponAndImageFormats() {
		assertEquals("#2E8B57", CouponUtil.formatColor("#2E8B57"));
		assertEquals("#000000", CouponUtil.formatColor(null));
		assertEquals("http://www.shop.example", CouponUtil.formatHttpURL(null));
		assertEquals("http://qingsi.example", CouponUtil.formatHttpURL("qingsi.example"));
		assertEquals("https://a.example", CouponUtil.formatHttpURL("https://a.example"));
		// Splits on "|" and drops the empty and "null" pieces.
		assertEquals(Arrays.asList("a.jpg", "b.jpg"), ImageUtil.getDiaryImages("a.jpg||null|b.jpg"));
		// Builds host/size/name and adds ".jpg" only when it is missing; a null name gives "".
		assertEquals("h/small/x.jpg", ImageUtil.getImageUrl("h", "x", ImageUtil.SIZE_SMALL));
		assertEquals("h/big/x.jpg", ImageUtil.getImageUrl("h", "x.jpg", ImageUtil.SIZE_BIG));
		assertEquals("", ImageUtil.getImageUrl("h", null, ImageUtil.SIZE_BIG));
	}
}
