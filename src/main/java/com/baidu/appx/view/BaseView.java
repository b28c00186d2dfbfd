/*
 * Wraps subclass content in an inner frame that also holds two overlays built on demand: a
 * spinning progress indicator and a load-failed panel that carries a shared click listener. The
 * show methods build an overlay on first use, bring it to the front and make it visible, while the
 * hide methods only make it INVISIBLE; setProgressView and setLoadFailedView swap in
 * caller-supplied views. Window attach, detach and visibility changes go to empty hooks for
 * subclasses, and becoming visible first calls DownloadManager.clearSaved.
 */
package com.baidu.appx.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.appx.callback.ColorPalette;
import com.baidu.appx.callback.AssetDrawables;
import com.baidu.appx.callback.DensityUtils;
import com.baidu.appx.callback.ViewClickListener;
import com.baidu.appx.callback.DownloadManager;

public class BaseView extends FrameLayout {
	private View progressView;
	private View loadFailedView;
	/**
	 * The only child this view adds itself; content, progress and load-failed views all live
	 * inside it, so z-order changes happen among its children.
	 */
	private FrameLayout contentContainer;
	/**
	 * Read only when the default failed layout is built, so changing it with setIsBottomShow after
	 * that layout exists has no effect on it.
	 */
	private boolean bottomShown = true;
	/**
	 * One listener instance, set on the default failed panel and on the chosen child of a custom
	 * failed view.
	 */
	private OnClickListener retryClickListener = new ViewClickListener(this);

	public BaseView(Context context) {
		super(context);
		this.contentContainer = new FrameLayout(context);
		this.contentContainer.setBackgroundColor(ColorPalette.BACKGROUND);

		addView(contentContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * Vertical stack: a 50dp spacer, then the weighted panel that takes the remaining height, then
	 * a second 50dp spacer when bottomShown is true, which gives the message equal margins above
	 * and below.
	 */
	private LinearLayout createLoadFailedLayout() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Children of this overlay never take focus.
		layout.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		layout.addView(createSpacerView());
		layout.addView(createFailedContentLayout());
		if (bottomShown)
			layout.addView(createSpacerView());
		return layout;
	}

	/**
	 * INVISIBLE rather than GONE, so the spacer still takes its 50dp of height.
	 */
	private TextView createSpacerView() {
		TextView textView = new TextView(getContext());
		textView.setVisibility(INVISIBLE);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtils.dipToPx(getContext(), 50.0F)));
		return textView;
	}

	private ImageView createNoDataImage() {
		ImageView imageView = new ImageView(getContext());
		imageView.setImageDrawable(AssetDrawables.getDrawable(getContext(),
				"none_data.png"));
		return imageView;
	}

	private LinearLayout createNoDataLayout() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setGravity(Gravity.CENTER);
		layout.addView(createNoDataImage(),
				createNoDataImageParams());
		return layout;
	}

	private LinearLayout.LayoutParams createNoDataImageParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				DensityUtils.dipToPx(getContext(), 103.0F),
				DensityUtils.dipToPx(getContext(), 80.0F));
		return params;
	}

	/**
	 * Fills the parent but stops above the message text, and its child image is centered there, so
	 * the picture sits just above the text; the 7dp top margin keeps it off the panel's top edge.
	 */
	private RelativeLayout.LayoutParams createNoDataLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.topMargin = DensityUtils.dipToPx(getContext(), 7.0F);
		// 10003 is the id set in createFailedText; both must change together or the image loses
		// its anchor.
		params.addRule(RelativeLayout.ABOVE, 10003);
		return params;
	}

	private TextView createFailedText() {
		TextView textView = new TextView(getContext());
		textView.setId(10003);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(18.0F);
		textView
				.setText(Html
						.fromHtml("<font color=\"#666666\">网络异常，</font><font color=\"#0699f6\">点击屏幕</font><font color=\"#666666\">刷新！</font>"));
		return textView;
	}

	private RelativeLayout.LayoutParams createFailedTextParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		return params;
	}

	/**
	 * Weight 1 lets the panel take whatever height the spacers leave; being clickable, a tap
	 * anywhere on it reaches the shared listener.
	 */
	private RelativeLayout createFailedContentLayout() {
		RelativeLayout layout = new RelativeLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.weight = 1.0F;
		layout.setLayoutParams(params);
		layout.setClickable(true);
		layout.addView(createFailedText(), createFailedTextParams());
		layout.addView(createNoDataLayout(),
				createNoDataLayoutParams());
		layout.setOnClickListener(this.retryClickListener);
		return layout;
	}

	private LinearLayout createProgressLayout() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		layout.addView(createSpinnerLayout(),
				createSpinnerLayoutParams());
		return layout;
	}

	private FrameLayout.LayoutParams createProgressParams() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		return params;
	}

	private LinearLayout createSpinnerLayout() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = DensityUtils.dipToPx(getContext(), 5.0F);
		layout.setPadding(padding, padding, padding, padding);
		ImageView imageView = new ImageView(getContext());
		imageView.setImageDrawable(AssetDrawables.getDrawable(getContext(),
				"loading.png"));
		// Turns endlessly about the image's own center, one linear turn per second.
		RotateAnimation animation = new RotateAnimation(0.0F, 359.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(1000L);
		// The fill settings keep the last rotated frame should the animation ever stop.
		animation.setFillAfter(true);
		animation.setFillEnabled(true);
		layout.addView(imageView, createSpinnerImageParams());
		imageView.startAnimation(animation);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		return layout;
	}

	private LinearLayout.LayoutParams createSpinnerImageParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				DensityUtils.dipToPx(getContext(), 48.0F),
				DensityUtils.dipToPx(getContext(), 48.0F));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		return params;
	}

	private LinearLayout.LayoutParams createSpinnerLayoutParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		return params;
	}

	/**
	 * Empty hooks that subclasses override to react to window attach and detach.
	 */
	protected void onAttached() {
	}

	protected void onDetached() {
	}

	/**
	 * Builds the default failed layout once and adds it above the container's current children.
	 */
	protected void createLoadFailedView() {
		this.loadFailedView = createLoadFailedLayout();
		this.loadFailedView.setBackgroundColor(Color.WHITE);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		// Starts GONE. Replacements set through setLoadFailedView start INVISIBLE instead.
		this.loadFailedView.setVisibility(GONE);
		this.contentContainer.addView(this.loadFailedView, params);
	}

	protected void createProgressView() {
		this.progressView = createProgressLayout();
		this.contentContainer.addView(this.progressView, createProgressParams());
	}

	/**
	 * Builds the default indicator on first call; bringToFront moves it to the end of the
	 * container's child list so it draws over the content and the failed panel.
	 */
	public void showProgressView() {
		if (this.progressView == null) {
			createProgressView();
		}
		if (this.progressView.getVisibility() != VISIBLE) {
			this.progressView.setVisibility(VISIBLE);
		}
		this.progressView.bringToFront();
	}

	public void hideProgressView() {
		if (this.progressView != null) {
			this.progressView.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Both steps run on every call, so the panel ends above the content and the progress view even
	 * when it was already visible.
	 */
	public void showLoadFailedView() {
		if (this.loadFailedView == null) {
			createLoadFailedView();
		}
		this.loadFailedView.bringToFront();
		this.loadFailedView.setVisibility(VISIBLE);
	}

	/**
	 * The view stays in the container as INVISIBLE, so a later showLoadFailedView reuses it
	 * instead of building a new one.
	 */
	public void hideLoadFailedView() {
		if (this.loadFailedView != null) {
			this.loadFailedView.setVisibility(INVISIBLE);
		}
	}

	public void dismissLoadFailedView() {
		hideLoadFailedView();
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		onAttached();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		onDetached();
	}

	/**
	 * VISIBLE clears saved download data for this context before onVisible runs; any other value,
	 * INVISIBLE or GONE, calls onHidden.
	 */
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			DownloadManager.getInstance().clearSaved(getContext());
			onVisible();
		} else {
			onHidden();
		}
	}

	protected void onVisible() {

	}

	protected void onHidden() {
	}

	/**
	 * Inserts at index 0 so the content draws below any overlay; earlier content views are kept,
	 * unlike the two-argument variant.
	 */
	public void setContentView(View view) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.contentContainer.addView(view, 0, params);
	}

	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// With three or more children, the view at index 0 is removed first. Example: content,
		// progress and failed views make 3 children, so the old content is replaced; with only
		// content and one overlay (2 children) nothing is removed and the new content lands
		// beneath the old one. Index 0 holds the content because bringToFront keeps overlays at
		// the end.
		if (this.contentContainer.getChildCount() >= 3) {
			this.contentContainer.removeViewAt(0);
		}
		this.contentContainer.addView(view, 0, params);
	}

	public void setIsBottomShow(boolean bottomShown) {
		this.bottomShown = bottomShown;
	}

	public void setLoadFailedView(View view) {
		// findViewById returns null for NO_ID, so no child gets the retry listener.
		setLoadFailedView(view, NO_ID);
	}

	/**
	 * Removes the previous failed view, default or custom, before adding the new one above the
	 * other children.
	 */
	public void setLoadFailedView(View view, int clickViewId) {
		if (this.loadFailedView != null) {
			this.contentContainer.removeView(this.loadFailedView);
		}
		this.loadFailedView = view;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		this.contentContainer.addView(this.loadFailedView, params);
		// findViewById also matches the view itself, so clickViewId may name the root; an id that
		// is not found leaves no listener attached.
		View clickView = view.findViewById(clickViewId);
		if (clickView != null) {
			clickView.setOnClickListener(this.retryClickListener);
		}
		this.loadFailedView.setVisibility(INVISIBLE);
	}

	/**
	 * Replaces any existing progress view; the new one wraps its content and is centered, while
	 * the default one fills the container. It stays INVISIBLE until showProgressView.
	 */
	public void setProgressView(View view) {
		if (this.progressView != null) {
			this.contentContainer.removeView(this.progressView);
		}
		this.progressView = view;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		this.contentContainer.addView(this.progressView, params);
		this.progressView.setVisibility(INVISIBLE);
	}
}
