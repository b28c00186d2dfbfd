/*
 * Home screen where a hard shake asks for a coupon. Accelerometer events count strong jolts and
 * restart ShakeCountDownTimer, and request results come back through MainHandler to the handle
 * methods. Those methods update the coupon pop-up, the version dialog or the scrolling message
 * bar. Network work goes to a cached thread pool that is shut down in onDestroy, and the sensor
 * listener is registered only between onResume and onPause. canShake, shakeCount and shakeResponse
 * are package-visible fields that keep their values between events.
 */
package com.renrotro.mengyao;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.appx.banner.AppXBanner;
import com.renrotro.mengyao.db.DBUtil;
import com.renrotro.mengyao.http.ResponseAdvertiseHomeBean;
import com.renrotro.mengyao.http.ResponseBean;
import com.renrotro.mengyao.http.ResponseCouponShakeBean;
import com.renrotro.mengyao.http.ResponseVersionBean;
import com.renrotro.mengyao.interfaces.ActivityInterface;
import com.renrotro.mengyao.model.CouponBean;
import com.renrotro.mengyao.model.CouponUtil;
import com.renrotro.mengyao.model.VersionBean;
import com.renrotro.mengyao.runnable.AdvertiseHomeRunnable;
import com.renrotro.mengyao.runnable.CouponAddRunnable;
import com.renrotro.mengyao.runnable.VersionCheckRunnable;
import com.renrotro.mengyao.utils.SharedPreferencesUtil;
import com.renrotro.mengyao.utils.ToastUtil;
import com.renrotro.mengyao.utils.VersionUtil;
import com.renrotro.mengyao.widgets.VerticalScrollTextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** 首页：摇一摇领取优惠券 */
public class MainActivity extends Activity implements ActivityInterface, SensorEventListener {
	/** 广告位id */
	static final String BANNER_PLACE_ID = "mengyao_home";

	/**
	 * Created with the activity and passed to each runnable, so the results are delivered back
	 * here.
	 */
	final MainHandler handler = new MainHandler(this);
	/**
	 * A cached pool starts threads as they are needed, and each request below is a separate
	 * submitted task.
	 */
	final ExecutorService mExecutor = Executors.newCachedThreadPool();
	Future<Object> mFuture;
	boolean canShake = true;
	boolean forceUpdate;
	int shakeCount;
	AnimationDrawable shakeAnimation;
	PopupWindow couponPopup;
	ResponseCouponShakeBean shakeResponse;

	private SensorManager sensorManager;
	private ShakeCountDownTimer shakeTimer;
	SoundPool soundPool;
	private int shakeSound;
	private VerticalScrollTextView tv_awards;
	private View couponView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
		initListener();
	}

	@Override
	public void init() {
		shakeAnimation = (AnimationDrawable) ((ImageView) findViewById(R.id.iv_shake)).getDrawable();
		tv_awards = (VerticalScrollTextView) findViewById(R.id.tv_awards);
		// Cached messages from the database show at once; handleAdvertiseResponse replaces them
		// when the server answers.
		tv_awards.setList(DBUtil.getAdvertiseHome(this));
		((AppXBanner) findViewById(R.id.banner)).init(BANNER_PLACE_ID);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Runs for 1000 ms in total and ticks every 100 ms.
		shakeTimer = new ShakeCountDownTimer(this, 1000, 100);
		// Plays at most one stream at a time.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		shakeSound = soundPool.load(this, R.raw.shake_sucess, 1);
		couponView = getLayoutInflater().inflate(R.layout.pop_coupon, null);
		couponPopup = new PopupWindow(couponView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		couponPopup.setOnDismissListener(new PopupDismissListener(this));
		// The version check runs only until SharedPreferencesUtil reports it done, while the
		// message request runs on every start.
		if (!SharedPreferencesUtil.hasCheckVersion(this)) {
			mExecutor.submit(new VersionCheckRunnable(this, handler, 2));
		}
		mExecutor.submit(new AdvertiseHomeRunnable(this, handler, 3));
	}

	@Override
	public void initListener() {
		findViewById(R.id.btn_cardbox).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, CardListActivity.class));
			}
		});
		couponView.findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				couponPopup.dismiss();
			}
		});
		couponView.findViewById(R.id.btn_get_it).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// shakeResponse is read when the button is tapped, so the claim uses the coupon id
				// from the most recent shake result.
				mExecutor.submit(new CouponAddRunnable(MainActivity.this, handler, 1,
						shakeResponse.getData().getId()));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume and removed in onPause, so shakes are counted only while the
		// screen is in the foreground.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer, interrupts running tasks through shutdownNow and releases the sound
		// pool before the activity is destroyed.
		shakeTimer.cancel();
		mExecutor.shutdownNow();
		soundPool.release();
		super.onDestroy();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Values are in m/s² per axis. A reading of (12, 12, 10) gives 144+144+100 = 388, which is
		// above 361 and counts as a shake, while a phone at rest gives about 96.
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// 合加速度超过约2g视为一次用力摇动；计时器在最后一次摇动后1秒清零计数
		if (x * x + y * y + z * z > 19 * 19) {
			shakeCount++;
			shakeTimer.cancel();
			shakeTimer.start();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** 摇奖结果：弹出优惠券或"没有摇到"，其他情况提示信息 */
	void handleShakeResult() {
		int code = shakeResponse.getCode();
		// Any code other than 10000 or 10002 stops the shake animation, allows shaking again and
		// shows the server message.
		if (code != 10000 && code != 10002) {
			shakeAnimation.stop();
			canShake = true;
			ToastUtil.showToast(this, shakeResponse.getMsg());
			return;
		}
		soundPool.play(shakeSound, 1, 1, 0, 0, 1);
		TextView title = (TextView) couponView.findViewById(R.id.tv_congradulations);
		TextView content = (TextView) couponView.findViewById(R.id.tv_coupon_content);
		ImageView logo = (ImageView) couponView.findViewById(R.id.iv_loding);
		CouponBean coupon = shakeResponse.getData();
		// Code 10000 takes the win branch and shows the claim row; code 10002 shows the server's
		// own title and text with the crying image.
		boolean won = code == 10000;
		couponView.findViewById(R.id.rl_get_it).setVisibility(won ? View.VISIBLE : View.GONE);
		if (won) {
			content.setTextColor(Color.parseColor(CouponUtil.formatColor(coupon.getColor())));
			title.setText(R.string.main_coupon_congradulations);
			content.setText(coupon.getSellerName() + "\n" + coupon.getTitle() + "\n"
					+ getString(R.string.coupon_expire) + coupon.getEndTime());
			MyApplication.imageLoader.displayImage(coupon.getLogo(), logo, MyApplication.optionsShopLogo);
		} else {
			content.setTextColor(getResources().getColor(R.color.main_coupon_tips));
			title.setText(shakeResponse.getTitle());
			content.setText(shakeResponse.getContent());
			// Cancels a pending logo load from an earlier win, so it cannot overwrite the crying
			// image.
			MyApplication.imageLoader.cancelDisplayTask(logo);
			logo.setImageResource(R.drawable.home_img_cry);
		}
		// Centred over the whole screen; its dismiss listener was set once in init.
		couponPopup.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER, 0, 0);
	}

	/** 领取优惠券的结果 */
	void handleAddResponse(ResponseBean response) {
		ToastUtil.showToast(this, response.getMsg());
		// The message always shows, but only a success closes the pop-up.
		if (response.getCode() == 10000) {
			couponPopup.dismiss();
		}
	}

	/** 有新版本时弹出更新对话框，强制更新时关闭对话框即退出 */
	void handleVersionResponse(ResponseVersionBean response) {
		if (response.getCode() != 10000) {
			ToastUtil.showToast(this, response.getMsg());
			return;
		}
		VersionBean version = response.getVersion();
		// Returns without showing anything when VersionUtil finds no newer version.
		if (!VersionUtil.canUpdate(this, version.getVersion())) {
			return;
		}
		// Recorded on the activity, and shaking blocked, before the dialog and its listeners
		// (which are given this activity) are built.
		forceUpdate = VersionUtil.mustUpdate(this, version.getRequired_version());
		canShake = false;
		final Dialog dialog = new Dialog(this, R.style.mydialog);
		dialog.setContentView(R.layout.dialog_version);
		// 只能通过按钮关闭，取消时才会恢复摇一摇
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.dialog_content)).setText(version.getFeatures());
		dialog.setOnDismissListener(new ExitOnDismissListener(this));
		final DialogInterface.OnClickListener update = new VersionUpdateListener(this, version.getDownload());
		final DialogInterface.OnClickListener cancel = new DialogCancelListener(this);
		// The layout's own buttons forward to the DialogInterface listeners with the matching
		// button constant.
		dialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				update.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			}
		});
		dialog.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
			}
		});
		dialog.show();
	}

	/** 首页消息：显示并替换本地缓存 */
	void handleAdvertiseResponse(ResponseAdvertiseHomeBean response) {
		// The cache is cleared and rewritten only when a success brings data, so a failed request
		// keeps the old messages.
		if (response.getCode() == 10000 && response.getData() != null) {
			DBUtil.deleteAdvertiseHome(this);
			DBUtil.addAvertiseHome(this, response.getData());
			tv_awards.setList(response.getData());
		}
	}
}
