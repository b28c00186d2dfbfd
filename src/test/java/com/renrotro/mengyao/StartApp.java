/*
 * Starts the launcher activity that the manifest names, against CouponServer on the port of the
 * mengyao.host URL. After about three seconds of main-looper work it writes the visible texts to
 * screen.txt and a PNG of the window to main.png, in the folder named by start.out. The server is
 * stopped in a finally block, so a failed run does not leave the port bound.
 */
package com.renrotro.mengyao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrotro.mengyao.stub.CouponServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The README's start: the launcher activity of the manifest, against the coupon server stand-in; its screen goes under target/start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// A host URL without an explicit port gives -1, which InetSocketAddress rejects.
		CouponServer.start(new URL(System.getProperty("mengyao.host")).getPort(), "stubs/coupons.json");
		try {
			Context app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// The class comes from the launch intent, so the test follows whatever the manifest
			// declares; setup() runs create, start and resume.
			Activity activity = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			// 30 rounds of 100 ms sleep and idle let background requests answer and their posted
			// results run.
			for (int i = 0; i < 30; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			File out = new File(System.getProperty("start.out"));
			out.mkdirs();
			StringBuilder texts = new StringBuilder(activity.getClass().getName() + "\n");
			View root = activity.getWindow().getDecorView();
			collect(root, texts);
			// Only a dialog that is still showing is recorded, under a "dialog:" header.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				texts.append("dialog:\n");
				collect(dialog.getWindow().getDecorView(), texts);
			}
			try (FileWriter w = new FileWriter(new File(out, "screen.txt"))) {
				w.write(texts.toString());
			}
			// The root's laid-out size is used; NATIVE graphics mode makes draw produce real
			// pixels.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream png = new FileOutputStream(new File(out, "main.png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			}
			System.out.println(texts + "screen written to " + out);
		} finally {
			CouponServer.stop();
		}
	}

	/**
	 * Depth first: an INVISIBLE or GONE view hides its whole subtree. Buttons are TextViews, so
	 * their labels are recorded too.
	 */
	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
