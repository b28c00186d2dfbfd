/*
 * Turns a burst of shakes on the main screen into a single shake request. Each tick checks the
 * shared shake count and the canShake flag, and the finish callback resets the count to zero.
 */
package com.renrotro.mengyao;

import android.os.CountDownTimer;

import com.renrotro.mengyao.runnable.CouponShakeRunnable;

import java.util.concurrent.Future;

class ShakeCountDownTimer extends CountDownTimer {

	final MainActivity activity;
	ShakeCountDownTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		// 倒计时结束，即用户停止摇动手机，重新计数
		activity.shakeCount = 0;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// 用户正在摇动手机，检查摇动次数是否达到要求
		if (activity.shakeCount >= 2 && activity.canShake) {

			// 提交网络访问，获取摇奖结果

			if (activity.couponPopup != null) {
				activity.couponPopup.dismiss();
			}

			if (!activity.shakeAnimation.isRunning() && activity.canShake) {
				// 开启摇动动画，提示用户正在摇奖
				activity.shakeAnimation.start();
			}
			activity.mFuture = (Future<Object>) activity.mExecutor.submit(new CouponShakeRunnable(activity, activity.handler, 0));
			// Cleared so later ticks send no second request until a dialog or popup listener sets
			// it to true again.
			activity.canShake = false;
			// Calling onFinish here only resets the count and does not stop the countdown.
			this.onFinish();
		}
	}
}
