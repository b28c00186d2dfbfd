/*
 * Robolectric tests that start MainActivity against CouponServer, which ServerTest starts on port
 * 8020 before each test and stops afterwards with the database and image loader. They cover the
 * main screen and its cached messages, the optional and forced version dialogs, a dead server and
 * the shake-to-coupon flow. start() waits until the scrolling message text is filled.
 * ServerTest.await pumps the main looper while the app's requests run on other threads. So every
 * check of an answer goes through await rather than reading the screen at once.
 */
package com.renrotro.mengyao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.appx.banner.AppXBanner;
import com.google.gson.JsonObject;
import com.renrotro.mengyao.db.DBUtil;
import com.renrotro.mengyao.model.CouponBean;
import com.renrotro.mengyao.stub.CouponServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

	/**
	 * Throws ClassCastException when the id is not a TextView, and NullPointerException when the
	 * root lacks it.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Two strong shakes, then the shake timer's first tick. */
	static void shake(MainActivity a) {
		SensorManager sm = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
		for (int i = 0; i < 2; i++) {
			// The values are x, y and z in m/s²: 25 on x on top of gravity on z, sent twice.
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
					.setValues(new float[] { 25, 0, 9.8f }).build());
		}
		// idle runs only the main-looper tasks already due, so whatever the activity schedules
		// later is left to await.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MainActivity start() throws Exception {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		// Empty text means the home messages have not arrived, so returning here guarantees the
		// screen is loaded; after 500 rounds of 20 ms (about 10 s) await fails the test.
		await(() -> !text(a.getWindow().getDecorView(), R.id.tv_awards).isEmpty());
		return a;
	}

	@Test
	public void startShowsMainScreenAndScrollsMessagesCachedForNextStart() throws Exception {
		// This is the JSON array's text, so a shown message is looked up with its quotes: "A" must
		// appear as "\"A\"", not merely inside a longer message.
		String messages = data().get("messages").toString();
		MainActivity a = start();
		assertTrue(MyApplication.imageLoader.isInited());
		assertTrue(a.findViewById(R.id.banner) instanceof AppXBanner);
		View main = a.findViewById(R.id.parent);
		assertEquals(a.getString(R.string.cardbox), text(main, R.id.btn_cardbox));
		String first = text(main, R.id.tv_awards);
		assertTrue(messages.contains("\"" + first + "\""));
		await(() -> !first.equals(text(main, R.id.tv_awards)));
		assertTrue(messages.contains("\"" + text(main, R.id.tv_awards) + "\""));
		// The three messages from the data file end up in the database.
		assertEquals(3, DBUtil.getAdvertiseHome(a).size());
		a.findViewById(R.id.btn_cardbox).performClick();
		assertEquals(CardListActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// With the server down, start() can only return if tv_awards fills from those stored
		// messages.
		CouponServer.stop();
		start();
	}

	@Test
	public void newerVersionOpensDialogOnceADay() throws Exception {
		JsonObject version = data().getAsJsonObject("version");
		MainActivity a = start();
		await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog d = ShadowDialog.getLatestDialog();
		// Shaking stays off while the version dialog is up and comes back once it is dismissed.
		assertFalse(a.canShake);
		assertEquals(version.get("features").getAsString(), text(d.getWindow().getDecorView(), R.id.dialog_content));
		d.findViewById(R.id.positiveButton).performClick();
		Intent download = shadowOf(a).getNextStartedActivity();
		assertEquals(version.get("download").getAsString(), download.getDataString());
		shadowOf(a.getMainLooper()).idle();
		assertFalse(d.isShowing());
		assertFalse(a.isFinishing());
		assertTrue(a.canShake);

		// A second start on the same day must show no new dialog. An absence can't be awaited, so
		// a fixed sleep gives the version request time to answer first.
		start();
		Thread.sleep(300);
		shadowOf(a.getMainLooper()).idle();
		assertSame(d, ShadowDialog.getLatestDialog());
	}

	@Test
	public void forcedUpdateClosesAppWhenCancelled() throws Exception {
		CouponServer.stop();
		Path data = Files.createTempFile("coupons", ".json");
		// Raising the required version from 0.9.0 to 1.0.0 makes the update forced; HelpersTest
		// shows that mustUpdate holds for "1.0.0".
		Files.write(data, new String(Files.readAllBytes(Paths.get(DATA)), "UTF-8")
				.replace("\"0.9.0\"", "\"1.0.0\"").getBytes("UTF-8"));
		// The server is restarted on the same port with the changed copy; start also clears its
		// shake and box state.
		CouponServer.start(8020, data.toString());
		MainActivity a = start();
		await(() -> ShadowDialog.getLatestDialog() != null);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.negativeButton).performClick();
		shadowOf(a.getMainLooper()).idle();
		assertTrue(a.isFinishing());

		start(); // asked again at the next start
		// Unlike the optional dialog, a forced one comes back the same day.
		await(() -> ShadowDialog.getLatestDialog() != d);
	}

	@Test
	public void serverDownShowsTimeoutAndNoDialog() throws Exception {
		CouponServer.stop();
		// setupActivity is called directly, since start() would wait for message text this test
		// does not expect.
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		String timeout = a.getString(R.string.tip_timeout);
		await(() -> timeout.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowDialog.getLatestDialog());

		shake(a);
		// A failed shake request must still turn shaking back on and leave no pop-up or animation
		// behind.
		await(() -> a.canShake);
		assertFalse(a.couponPopup.isShowing());
		assertFalse(a.shakeAnimation.isRunning());
	}

	@Test
	public void shakeShowsNothingThenACouponThatGetItTakes() throws Exception {
		MainActivity a = start();
		await(() -> ShadowDialog.getLatestDialog() != null);
		// The negative button only closes the optional dialog, so the activity keeps running.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		// The same content view serves both the losing and the winning pop-up, so one reference is
		// checked for both.
		View pop = a.couponPopup.getContentView();

		shake(a);
		assertTrue(a.shakeAnimation.isRunning());
		await(() -> a.couponPopup.isShowing());
		assertEquals(data().getAsJsonObject("nothing").get("title").getAsString(), text(pop, R.id.tv_congradulations));
		assertEquals(View.GONE, pop.findViewById(R.id.rl_get_it).getVisibility());
		assertTrue(shadowOf(a.soundPool).wasResourcePlayed(R.raw.shake_sucess));
		// If this blocked shake were counted as a request, the next shake's expected win could
		// shift.
		shake(a); // blocked until the pop-up is closed
		assertTrue(a.couponPopup.isShowing());
		pop.findViewById(R.id.ib_close).performClick();
		assertFalse(a.shakeAnimation.isRunning());

		shake(a);
		await(() -> a.couponPopup.isShowing());
		assertEquals(a.getString(R.string.main_coupon_congradulations), text(pop, R.id.tv_congradulations));
		CouponBean won = a.shakeResponse.getData();
		assertTrue(text(pop, R.id.tv_coupon_content).startsWith(won.getSellerName() + "\n" + won.getTitle() + "\n"));
		pop.findViewById(R.id.btn_get_it).performClick();
		await(() -> !a.couponPopup.isShowing());
		String taken = ShadowToast.getTextOfLatestToast();
		// The server dropped the win on the first take, so the second press gets a different
		// toast: its refusal.
		pop.findViewById(R.id.btn_get_it).performClick(); // refused: already taken
		await(() -> !taken.equals(ShadowToast.getTextOfLatestToast()));
		CardListActivity box = Robolectric.setupActivity(CardListActivity.class);
		await(() -> !box.couponList.isEmpty());
		assertEquals(won.getCouponCode(), box.couponList.get(0).getCouponCode());
	}
}
