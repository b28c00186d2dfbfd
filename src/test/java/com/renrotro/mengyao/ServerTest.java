package com.renrotro.mengyao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrotro.mengyao.db.DataHelperUtil;
import com.renrotro.mengyao.stub.CouponServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Starts the coupon server stand-in on the port mengyao.host names; waits for the app's answers. */
public abstract class ServerTest {
	static final String DATA = "stubs/coupons.json";

	/** The server's data file: the values the screens must show. */
	static JsonObject data() throws Exception {
		return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA)), "UTF-8")).getAsJsonObject();
	}

	Context app() {
		return RuntimeEnvironment.getApplication();
	}

	@Before
	public void startServer() throws Exception {
		CouponServer.start(8020, DATA);
	}

	@After
	public void stopServer() {
		CouponServer.stop();
		DataHelperUtil.releaseHelper();
		MyApplication.imageLoader.destroy();
	}

	/** Runs the main looper until cond holds (the app's requests run on other threads). */
	static void await(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
