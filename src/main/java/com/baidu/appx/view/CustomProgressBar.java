/*
 * Draws a horizontal progress bar as two stacked images: a stretched background and a foreground
 * whose width is progress/max of the measured width. setProgress clamps the value, then refreshes
 * directly on the thread that created the bar or posts a ProgressUpdateTask to the hosting
 * Activity's UI thread. onMeasure refreshes again whenever the width changes.
 */
package com.baidu.appx.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.appx.callback.ProgressUpdateTask;

public class CustomProgressBar extends FrameLayout {
	private float progress;
	private int measuredWidth;
	private int max = 100;
	/**
	 * Captured in the constructor; updates from any other thread are posted through the context
	 * cast to Activity, so that context must be an Activity when progress is set off this thread.
	 */
	private long threadId = Thread.currentThread().getId();

	private ImageView backgroundImage;
	private ImageView progressImage;

	/**
	 * 更新当前进度下前景图片的宽度
	 */
	public static void refreshBar(CustomProgressBar progressBar) {
		progressBar.updateProgressWidth();
	}

	public CustomProgressBar(Context context) {
		super(context);
		this.progressImage = new ImageView(context);
		this.progressImage.setVisibility(View.INVISIBLE);
		backgroundImage = new ImageView(context);
		this.backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
		this.addView(backgroundImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		this.addView(progressImage, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * 更新当前进度下前景图片的宽度，宽度不超过10像素时隐藏
	 */
	private void updateProgressWidth() {
		// Example: progress 25, max 100, width 400 gives a bar 100 px wide. When max is 0,
		// progress is clamped to 0, ratio becomes NaN, the comparison fails and the bar hides.
		float ratio = this.progress / this.max;
		if (this.measuredWidth * ratio > 10.0F && this.measuredWidth != 0) {
			int width = (int) (ratio * this.measuredWidth);
			if (this.progressImage.getVisibility() != View.VISIBLE) {
				this.progressImage.setVisibility(View.VISIBLE);
			}
			this.progressImage.setLayoutParams(new FrameLayout.LayoutParams(width,
					LayoutParams.MATCH_PARENT));
		} else if (this.progressImage.getVisibility() == View.VISIBLE) {
			this.progressImage.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 在创建线程上直接更新，否则转到Activity的UI线程
	 */
	public synchronized void refreshOnUiThread() {
		if (this.threadId == Thread.currentThread().getId()) {
			updateProgressWidth();
		} else {
			((Activity) getContext()).runOnUiThread(new ProgressUpdateTask(this));
		}
	}

	public float getProgress() {
		return this.progress;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Recomputes only on the first measure or when the width spec size changes, so repeated
		// layout passes at the same width skip the update.
		if (this.measuredWidth == 0
				|| this.measuredWidth != MeasureSpec
						.getSize(widthMeasureSpec)) {
			this.measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
			updateProgressWidth();
		}
	}

	@SuppressWarnings("deprecation")
	public void setBackgroundDrawable(Drawable d) {
		this.backgroundImage.setImageDrawable(d);
	}

	public void setMax(int max) {
		// Negative values are ignored. Progress is not clamped again here, so a smaller max can
		// leave progress above it and the ratio above 1 until the next setProgress.
		if (max >= 0)
			this.max = max;
	}

	/**
	 * 设置进度，限制在0到max之间
	 */
	public synchronized void setProgress(float progress) {
		if (progress < 0.0F)
			this.progress = 0.0F;
		else if (progress > this.max)
			this.progress = this.max;
		else
			this.progress = progress;
		refreshOnUiThread();
	}

	public void setProgressDrawable(Drawable d) {
		this.progressImage.setImageDrawable(d);
	}
}
