/*
 * Builds one row of an app list, with an icon at the left and a state button at the right. Between
 * them sit the name on top, a thin progress bar in the middle and two single-line message texts at
 * the bottom, with a 1px divider below the row. setUpView fills the row from an AppInfo for one of
 * two list types, updateState refreshes the download figures and the button, and resetItem clears
 * the row for reuse. Sibling placement relies on the fixed ids 10001 and 10002.
 */
package com.baidu.appx.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.appx.callback.AppConfig;
import com.baidu.appx.callback.AppInfo;
import com.baidu.appx.callback.DrawableLoader;
import com.baidu.appx.callback.ColorPalette;
import com.baidu.appx.callback.SizeFormatter;
import com.baidu.appx.callback.AssetDrawables;
import com.baidu.appx.callback.DrawableProvider;
import com.baidu.appx.callback.DensityUtils;
import com.baidu.appx.callback.DownloadState;
import com.baidu.appx.callback.AdImageLoader;

public class ItemView extends LinearLayout {
	/**
	 * Static, so every row shares one drawable; each constructor loads it again from the resource
	 * directory and overwrites the previous value.
	 */
	private static Drawable defaultIcon;
	private TextView appMsgTextView;
	private TextView downloadMsgTextView;
	private ImageView iconImageView;
	private TextView nameTextView;
	private CustomProgressBar progressBar;
	private StateButton stateButton;

	public ItemView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		RelativeLayout contentLayout = new RelativeLayout(context);
		// Fixed 68dp row height; the info block uses the same height, so its top and bottom
		// children line up with the row.
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(
						context, 68.0F)));
		defaultIcon = DrawableLoader.loadDrawable(getContext(), AppConfig
				.getInstance().getResourceDir(), "default_icon.png");
		iconImageView = createIconImageView();
		stateButton = createStateButton();
		this.setBackgroundColor(Color.WHITE);
		contentLayout.addView(iconImageView);
		contentLayout.addView(stateButton);
		contentLayout.addView(createInfoLayout());
		addView(contentLayout);
		addView(createDividerView());
	}

	private ImageView createIconImageView() {
		ImageView imageView = new ImageView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DensityUtils.dipToPx(getContext(), 52.0F),
				DensityUtils.dipToPx(getContext(), 52.0F));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = DensityUtils.dipToPx(getContext(), 16.0F);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageDrawable(defaultIcon);
		// createInfoLayout uses 10001 as its RIGHT_OF anchor, and 10002 below as its LEFT_OF
		// anchor; change the ids together.
		imageView.setId(10001);
		return imageView;
	}

	private StateButton createStateButton() {
		StateButton button = new StateButton(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		button.setLayoutParams(params);
		AssetDrawables.applyStateBackground(getContext(), button,
				ColorPalette.BUTTON, 0, 0);
		button.setId(10002);
		return button;
	}

	private RelativeLayout createInfoLayout() {
		RelativeLayout layout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtils.dipToPx(getContext(), 68.0F));
		// The text block sits between the icon and the state button.
		params.addRule(RelativeLayout.RIGHT_OF, 10001);
		params.addRule(RelativeLayout.LEFT_OF, 10002);
		params.leftMargin = DensityUtils.dipToPx(getContext(), 8.0F);
		params.rightMargin = DensityUtils.dipToPx(getContext(), 8.0F);
		layout.setLayoutParams(params);
		this.nameTextView = createNameTextView();
		this.progressBar = createProgressBar();
		layout.addView(this.nameTextView);
		layout.addView(this.progressBar);
		layout.addView(createMsgLayout());
		return layout;
	}

	private TextView createNameTextView() {
		TextView textView = new TextView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = DensityUtils.dipToPx(getContext(), 4.0F);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		textView.setLayoutParams(params);
		textView.setTextSize(16.0F);
		textView.setTextColor(Color.BLACK);
		return textView;
	}

	private CustomProgressBar createProgressBar() {
		CustomProgressBar bar = new CustomProgressBar(
				getContext());
		bar.setProgressDrawable(new ColorDrawable(
				ColorPalette.PROGRESS));
		bar.setBackgroundDrawable(DrawableProvider.getNinePatch(
				getContext(), "progress_background.9.png"));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dipToPx(getContext(), 10.0F));
		// Centered vertically in the 68dp info block, between the name at the top and the messages
		// at the bottom.
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		bar.setLayoutParams(params);
		// With max at 100, a progress of 0 gives a ratio of 0, so the foreground image stays
		// invisible.
		bar.setMax(100);
		bar.setProgress(0.0F);
		return bar;
	}

	private RelativeLayout createMsgLayout() {
		RelativeLayout layout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = DensityUtils.dipToPx(getContext(), 8.0F);
		layout.setLayoutParams(params);
		TextView leftTextView = new TextView(getContext());
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftTextView.setLayoutParams(leftParams);
		leftTextView.setTextColor(ColorPalette.SUB_TEXT);
		leftTextView.setTextSize(12.0F);
		leftTextView.setSingleLine();
		TextView rightTextView = new TextView(getContext());
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightTextView.setLayoutParams(rightParams);
		rightTextView.setTextColor(ColorPalette.SUB_TEXT);
		rightTextView.setTextSize(12.0F);
		rightTextView.setSingleLine();
		// The left text shows the remaining size or the app detail; the right text shows speed and
		// time, or the state name.
		this.appMsgTextView = leftTextView;
		this.downloadMsgTextView = rightTextView;
		layout.addView(this.appMsgTextView);
		layout.addView(this.downloadMsgTextView);
		return layout;
	}

	private View createDividerView() {
		View view = new View(getContext());
		view.setBackgroundColor(ColorPalette.DIVIDER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * Hides the progress bar; only setUpView with list type 0 shows it again. The state button is
	 * left as it was.
	 */
	public void resetItem() {
		this.iconImageView.setImageDrawable(defaultIcon);
		this.downloadMsgTextView.setText("");
		this.nameTextView.setText("");
		this.appMsgTextView.setText("");
		this.downloadMsgTextView.setText("");
		this.progressBar.setVisibility(INVISIBLE);
	}

	/**
	 * 更新状态
	 * 
	 * @param appInfo
	 */
	public void updateState(AppInfo appInfo) {
		// The bar follows percentage, and the left text formats appSize minus completedCount:
		// appSize 1000 with completedCount 400 passes 600 to formatSize. Speed and remaining time
		// appear only when speed is positive; otherwise the right text is cleared.
		if (appInfo.state == DownloadState.DOWNLOADING) {
			this.progressBar.setProgress(appInfo.percentage);
			this.appMsgTextView
					.setText(String.format(
							"剩%s",
							SizeFormatter.formatSize(appInfo.appSize
									- appInfo.completedCount)));
			if (appInfo.speed > 0.0F)
				this.downloadMsgTextView
						.setText(String
								.format("%s 需%s",
										SizeFormatter.formatSize(appInfo.speed),
										SizeFormatter.formatTime(appInfo.remainTime)));
			else {
				this.downloadMsgTextView.setText("");
			}
		} else {
			// Any other state shows its stateName on the right and leaves the bar and the left
			// text unchanged.
			this.downloadMsgTextView.setText(appInfo.state.stateName);
		}
		// The button is rebound in every state, after the texts are set.
		this.stateButton.bindAppInfo(appInfo);
	}

	public TextView getAppMsgTextView() {
		return appMsgTextView;
	}

	public TextView getDownloadMsgTextView() {
		return downloadMsgTextView;
	}

	public ImageView getIconImageView() {
		return iconImageView;
	}

	public TextView getNameTextView() {
		return nameTextView;
	}

	public CustomProgressBar getProgressBar() {
		return progressBar;
	}

	public StateButton getStateButton() {
		return stateButton;
	}

	public void setUpView(AppInfo appInfo, int listType,
			boolean editMode) {
		// Type 0 is the download list: the bar is shown and set, the icon is loaded by URL, and
		// edit mode picks CANCEL.
		if (listType == 0) {
			this.progressBar.setVisibility(View.VISIBLE);
			this.progressBar.setProgress(appInfo.percentage);
			this.nameTextView.setText(appInfo.name);
			AdImageLoader.getInstance().displayImage(appInfo.iconUrl,
					this.iconImageView);
			this.stateButton.bindAppInfo(appInfo);
			if (appInfo.state == DownloadState.DOWNLOADING) {
				this.appMsgTextView
						.setText(String.format(
								"剩%s",
								SizeFormatter.formatSize(appInfo.appSize
										- appInfo.completedCount)));
				if (appInfo.speed > 0.0F)
					this.downloadMsgTextView
							.setText(String.format("%s 需%s",
									SizeFormatter.formatSize(appInfo.speed),
									SizeFormatter.formatTime(appInfo.remainTime)));
			} else {
				this.downloadMsgTextView.setText(appInfo.state.stateName);
			}
			// Runs after bindAppInfo in both branches; edit mode selects CANCEL here, and NORMAL
			// otherwise.
			this.stateButton.setButtonState(editMode ? ButtonState.CANCEL : ButtonState.NORMAL);
		} else if (listType == 1) {
			this.nameTextView.setText(appInfo.name);
			this.stateButton.bindAppInfo(appInfo);
			this.appMsgTextView.setText(appInfo.detail);
			AdImageLoader.getInstance().displayImage(appInfo.iconUrl,
					this.iconImageView);
			this.stateButton.setButtonState(editMode ? ButtonState.DELETE : ButtonState.NORMAL);
		}
	}
}
