/*
 * Process-wide singleton popup ad shown in a translucent Dialog. peraparePopAd builds the dialog
 * and its views for an activity and, when a place id is given, requests an ad through AdApi with a
 * ReportCallback. The static methods at the end let other code drive the rest: store the ad data,
 * load its image, start or cancel the countdown, report clicks and close the dialog. The countdown
 * runs on handler messages one second apart from 3 down to 0, then acts on the ad, either through
 * AdApi or by queuing a download with DownloadManager, and cancels the dialog.
 */
package com.baidu.appx.popad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.baidu.appx.callback.AdApi;
import com.baidu.appx.callback.AdBean;
import com.baidu.appx.callback.AppInfo;
import com.baidu.appx.callback.AssetDrawables;
import com.baidu.appx.callback.ClickReportCallback;
import com.baidu.appx.callback.DensityUtils;
import com.baidu.appx.callback.DownloadManager;
import com.baidu.appx.callback.DownloadReportCallback;
import com.baidu.appx.callback.DrawableProvider;
import com.baidu.appx.callback.FetchCallback;
import com.baidu.appx.callback.ImageLoadCallback;
import com.baidu.appx.callback.AdImageLoader;
import com.baidu.appx.callback.OnCancelClickListener;
import com.baidu.appx.callback.OnPopClickListener;
import com.baidu.appx.callback.PopHandler;
import com.baidu.appx.callback.ReportCallback;
import com.baidu.appx.callback.ColorPalette;
import com.baidu.appx.listener.PopAdStateListener;

public class PopAd {
	/**
	 * The one instance, created on the first getInstance call.
	 */
	private static PopAd instance;
	private int statusBarHeight;
	/**
	 * Set only by peraparePopAd; the view builders that take no Context argument read it, so they
	 * must run after it is set.
	 */
	private Context context;
	/**
	 * Shorter display side in pixels, set in createContentView; every popup size is a fraction of
	 * it, so portrait and landscape give the same size.
	 */
	private int screenWidth;
	private AdBean adData;
	private String adPlaceId;
	private PopAdStateListener stateListener;

	private int bgColor = Color.parseColor("#FFFFFF");
	private ImageView imageView;
	private FrameLayout popLayout;
	private ImageView closeButton;
	private TextView countDownText;
	/**
	 * Each reportShowAd adds increment to this before sending it, so with increment 0 it stays 0,
	 * and with increment 1 successive requests send 1, 2, 3.
	 */
	private int reportCount = 0;
	private int increment = 0;
	private Handler handler = new PopHandler(this);
	/**
	 * Seconds left in the countdown; tick lowers it and resetCountdown puts it back to 3.
	 */
	private int countDownStart = 3;
	/**
	 * Static, so each peraparePopAd call replaces the dialog that getDialog returns.
	 */
	private static Dialog dialog;

	/**
	 * The window uses dialogRatio, the image and overlay use layoutRatio, and imageRatio turns
	 * each width into a height; for a 1080 px shorter side the window is 1007 by 839 px and the
	 * image 945 by 787 px.
	 */
	private final float dialogRatio = 0.93333f;
	private final float layoutRatio = 0.875f;
	private final float imageRatio = 0.8333333f;
	private final int mode = 0;
	private final int viewMode = 0;
	/**
	 * Code used for every countdown message; cancelCountdown removes pending ticks by this code.
	 */
	private final int tickMessage = 1;
	private final int countDownInTime = 1000; // time ms
	private final int autoClose = 0;

	public static PopAd getInstance() {
		if (PopAd.instance == null) {
			PopAd.instance = new PopAd();
		}
		return PopAd.instance;
	}

	/**
	 * Reads the height through reflection on the platform's internal dimen class; any failure is
	 * printed and 0 is returned, which leaves the window offset unchanged.
	 */
	private static int getStatusBarHeight(Context context) {
		int statusHeight = 0;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object obj = clazz.newInstance();
			Field field = clazz.getField("status_bar_height");
			int resourceId = Integer.parseInt(field.get(obj).toString());
			statusHeight = context.getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	/**
	 * 初始化弹窗广告
	 * */
	private View createContentView(Activity activity) {
		// screenWidth is set first because createImageParams reads it. The overlay is added over
		// the image at the same size and centred, then hidden, and the close button is added last
		// so it draws above both.
		WindowManager windowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		// Taking the shorter side keeps sizes independent of orientation; 1080 by 1920 gives 1080.
		screenWidth = width < height ? width : height;

		RelativeLayout.LayoutParams params = null;
		RelativeLayout contentView = new RelativeLayout(activity);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		imageView = this.createImageView(activity);
		closeButton = this.createCloseButton(activity);
		popLayout = this.createPopLayout();

		contentView.addView(imageView);

		params = this.createPopParams();
		contentView.addView(popLayout, params);

		this.hideView();
		contentView.addView(closeButton);

		return contentView;
	}

	/**
	 * Sends the place id and the running count; ReportCallback receives the result.
	 */
	private void reportShowAd(Context context) {
		this.reportCount = reportCount + increment;
		AdApi.loadAd(context, adPlaceId,
				"2", 1, reportCount,
				new ReportCallback(this, context));
	}

	private void reportClick(Context context, int adid, String adPlaceId) {
		AdApi.sendClick(context, adid, adPlaceId,
				new ClickReportCallback(this));
	}

	private void reportDownload(Context context, int adid, String adPlaceId) {
		AdApi.sendDownload(context, adid, adPlaceId,
				new DownloadReportCallback(this));
	}

	private void fetchAd(Context context, int adid) {
		AdApi
				.fetchApp(context, adid, new FetchCallback(this, adid,
						context));
	}

	/**
	 * A non-zero adId goes through AdApi, reporting a download and then fetching; a zero adId
	 * queues a direct download built from the bean. Either way the dialog is cancelled, and a null
	 * bean would throw here.
	 */
	private void handleAd(Context context, AdBean bean) {
		if (bean.adId != 0) {
			this.reportDownload(context, bean.adId, adPlaceId);
			this.fetchAd(context, bean.adId);
			this.dismissDialog();
		} else {
			AppInfo appInfo = new AppInfo();
			appInfo.packageName = bean.downloadUrl;
			appInfo.downloadUrl = bean.downloadUrl;
			appInfo.name = bean.appName;
			appInfo.iconUrl = bean.iconUrl;

			DownloadManager dm = DownloadManager.getInstance();
			// Starts a download only when that URL is not already downloading and no saved item
			// came from it. Otherwise the user is told it is already queued.
			if (dm.findDownloadingByUrlSync(appInfo.downloadUrl) == null
					&& dm.findSavedByPackage(appInfo.packageName) == null) {
				dm.startDownload(context, appInfo);
			} else {
				dm.notifyAlreadyQueued(context);
			}
			this.dismissDialog();
		}
	}

	/**
	 * Paints the image view with bgColor first, so a missing or slow image leaves a plain white
	 * area; the image then loads asynchronously into ImageLoadCallback. The close listener is
	 * attached on both paths.
	 */
	private void loadImage(Context context, AdBean bean) {
		ColorDrawable color = new ColorDrawable(bgColor);
		imageView.setImageDrawable(color);

		if (bean != null && !TextUtils.isEmpty(bean.imageUrl)) {
			AdImageLoader.getInstance().loadImage(bean.imageUrl, true,
					new ImageLoadCallback(this, bean));
		} else {
			Log.i("popAd", "image url is empty.");
		}

		closeButton.setOnClickListener(new OnPopClickListener(this));
	}

	private ImageView createImageView(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ScaleType.FIT_XY);
		imageView.setLayoutParams(this.createImageParams());
		return imageView;
	}

	/**
	 * Holds the countdown row and cancel button centred over a nine-patch background.
	 */
	private FrameLayout createPopLayout() {
		FrameLayout popLayout = new FrameLayout(context);
		popLayout.setBackgroundDrawable(DrawableProvider.getNinePatch(context,
				"over_lap_bg.9.png"));
		popLayout.addView(this.createColumnLayout(), this.createCenterParams());
		return popLayout;
	}

	private FrameLayout.LayoutParams createCenterParams() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		return params;
	}

	private LinearLayout createColumnLayout() {
		LinearLayout colLayout = new LinearLayout(context);
		colLayout.setOrientation(LinearLayout.VERTICAL);
		colLayout.addView(this.createRowLayout(), this.createColumnParams());
		colLayout.addView(this.createCancelButton(), this.createButtonParams());
		return colLayout;
	}

	private LinearLayout.LayoutParams createColumnParams() {
		LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		columnParams.gravity = Gravity.CENTER_HORIZONTAL;
		return columnParams;
	}

	/**
	 * Same size and centring as the image, so the overlay covers it exactly.
	 */
	private RelativeLayout.LayoutParams createPopParams() {
		RelativeLayout.LayoutParams params = this.createImageParams();
		return params;
	}

	/**
	 * Width is layoutRatio of screenWidth and height is imageRatio of that width; a new object is
	 * returned on each call, so image and overlay never share params.
	 */
	private RelativeLayout.LayoutParams createImageParams() {
		int width = (int) (screenWidth * layoutRatio);// 图片宽度
		int height = (int) (width * imageRatio);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		params.leftMargin = DensityUtils.dipToPx(context, 0);
		params.rightMargin = DensityUtils.dipToPx(context, 0);
		params.topMargin = DensityUtils.dipToPx(context, 0);
		params.bottomMargin = DensityUtils.dipToPx(context, 0);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		return params;
	}

	/**
	 * A 28 dp square placed 4 dp in from the top-right corner.
	 */
	private ImageView createCloseButton(Context context) {
		ImageView closeButton = new ImageView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DensityUtils.dipToPx(context, 28),
				DensityUtils.dipToPx(context, 28));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.rightMargin = DensityUtils.dipToPx(context, 4);
		params.topMargin = DensityUtils.dipToPx(context, 4);

		closeButton.setScaleType(ScaleType.FIT_XY);
		closeButton.setLayoutParams(params);
		closeButton.setImageDrawable(AssetDrawables.getDrawable(context,
				"close.png"));

		return closeButton;
	}

	/**
	 * Reads as count, unit, then message; countDownText is kept in a field so tick can update it.
	 */
	private LinearLayout createRowLayout() {
		LinearLayout rowLayout = new LinearLayout(context);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);

		countDownText = this.createCountText();
		rowLayout.addView(countDownText, this.createCountParams());
		rowLayout.addView(this.createTipText(), this.createTipParams());
		rowLayout.addView(this.createBodyText(), this.createBodyParams());

		return rowLayout;
	}

	private TextView createCountText() {
		TextView countText = new TextView(context);
		countText.setTextSize(18.0f);
		countText.setTextColor(ColorPalette.HIGHLIGHT);
		// Shows 3 at first, the value countDownStart holds before any tick.
		countText.setText(String.valueOf(countDownStart));
		return countText;
	}

	private LinearLayout.LayoutParams createCountParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		return params;
	}

	private TextView createTipText() {
		TextView tipText = new TextView(context);
		tipText.setTextSize(12.0f);
		tipText.setTextColor(Color.WHITE);
		tipText.setText("S");
		return tipText;
	}

	private LinearLayout.LayoutParams createTipParams() {
		LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tipParams.leftMargin = DensityUtils.dipToPx(context, 4);
		return tipParams;
	}

	private TextView createBodyText() {
		TextView bodyText = new TextView(context);
		bodyText.setTextSize(18.0f);
		bodyText.setTextColor(Color.WHITE);
		bodyText.setText("后将继续下载");
		return bodyText;
	}

	private LinearLayout.LayoutParams createBodyParams() {
		LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		bodyParams.leftMargin = DensityUtils.dipToPx(context, 8);
		return bodyParams;
	}

	/**
	 * 75 by 25 dp, 44 dp below the row and centred horizontally.
	 */
	private LinearLayout.LayoutParams createButtonParams() {
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				DensityUtils.dipToPx(context, 75),
				DensityUtils.dipToPx(context, 25));
		buttonParams.topMargin = DensityUtils.dipToPx(context, 44);
		buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		return buttonParams;
	}

	/*
	 * 重置并隐藏
	 */
	private void resetAndHide() {
		this.cancelCountdown();
		this.hideView();
	}

	private TextView createCancelButton() {
		TextView cancelButton = new TextView(this.context);
		cancelButton.setTextSize(18);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(this.createCancelListener());
		AssetDrawables.setStateDrawables(context, cancelButton,
				AssetDrawables.getDrawable(context,
						"jchl_banner_cancel_clicked.png"),
				AssetDrawables.getDrawable(context,
						"jchl_banner_cancel_normal.png"),
				AssetDrawables.getDrawable(context,
						"jchl_banner_cancel_normal.png"));
		return cancelButton;
	}

	/*
	 * 创建取消按钮监听器 return View.OnClickListener 按钮监听器
	 */
	private View.OnClickListener createCancelListener() {
		return new OnCancelClickListener(this);
	}

	protected void showView() {
		if (this.popLayout.getVisibility() != View.VISIBLE) {
			this.popLayout.setVisibility(View.VISIBLE);
		}
	}

	protected void hideView() {
		this.popLayout.setVisibility(View.GONE);
	}

	/**
	 * Must run before anything else touches the views: on each call it sets context, builds a new
	 * dialog and views, sizes the window and starts the ad request. The request is only logged and
	 * skipped when the place id is null or empty.
	 */
	public void peraparePopAd(final Activity activity, String palceId) {
		this.context = activity;
		statusBarHeight = PopAd.getStatusBarHeight(activity);
		this.adPlaceId = palceId;
		dialog = new Dialog(activity,
				android.R.style.Theme_Translucent_NoTitleBar);

		View contentView = this.createContentView(activity);
		if (contentView != null) {
			dialog.setCanceledOnTouchOutside(false);
			int popWidth = (int) (screenWidth * this.dialogRatio);
			int popHeight = (int) (popWidth * this.imageRatio);
			android.view.Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams params = dialogWindow.getAttributes();
			params.width = popWidth;
			params.height = popHeight;
			// Adds half the status bar height to the window's y offset; a 48 px bar adds 24 px.
			params.y += statusBarHeight / 2;
			dialogWindow.setAttributes(params);
			dialog.setContentView(contentView);
		}

		if (!TextUtils.isEmpty(adPlaceId)) {
			this.reportShowAd(activity);
		} else {
			Log.i("popAd", "popAd : Id of place in A.D. is empty.");
		}
	}

	private void showPopup() {
		// The first tick is sent with no delay, so the count shows at once.
		handler.sendEmptyMessage(tickMessage);
		this.showView();
	}

	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	/**
	 * Trace: from 3 the ticks show 3, 2 and 1, one second apart; the fourth tick finds 0, shows 0,
	 * restores 3, acts on adData and hides the overlay. That path schedules no further tick, so
	 * the countdown stops there.
	 */
	private void tick() {
		if (countDownStart > 0) {
			this.updateCountdown();
		} else {
			countDownText.setText("0");
			this.resetCountdown();
			this.handleAd(context, adData);
			this.hideView();
		}
	}

	private void updateCountdown() {
		countDownText.setText(String.valueOf(countDownStart));
		countDownStart--;
		handler.sendEmptyMessageDelayed(tickMessage, countDownInTime);
	}

	private void cancelCountdown() {
		handler.removeMessages(tickMessage);
		this.resetCountdown();
	}

	private void resetCountdown() {
		countDownStart = 3;
	}

	/**
	 * Only stored here and read back through getStateListener.
	 */
	public void setListener(PopAdStateListener listener) {
		this.stateListener = listener;
	}

	/**
	 * Static entry points that reach the given instance's private state and methods from outside
	 * the class.
	 */
	public static void onCountdownTick(PopAd popAd) {
		popAd.tick();
	}

	public static void setIncrement(PopAd popAd, int increment) {
		popAd.increment = increment;
	}

	public static void requestAd(PopAd popAd, Context context) {
		popAd.reportShowAd(context);
	}

	public static void sendClickReport(PopAd popAd, Context context, int adid, String adPlaceId) {
		popAd.reportClick(context, adid, adPlaceId);
	}

	public static void showAdImage(PopAd popAd, Context context, AdBean bean) {
		popAd.loadImage(context, bean);
	}

	public static void setAdData(PopAd popAd, AdBean adData) {
		popAd.adData = adData;
	}

	public static Context getContext(PopAd popAd) {
		return popAd.context;
	}

	public static Dialog getDialog() {
		return dialog;
	}

	public static void cancelAndHide(PopAd popAd) {
		popAd.resetAndHide();
	}

	public static ImageView getImageView(PopAd popAd) {
		return popAd.imageView;
	}

	public static void startCountdown(PopAd popAd) {
		popAd.showPopup();
	}

	public static PopAdStateListener getStateListener(PopAd popAd) {
		return popAd.stateListener;
	}

	public static void closeDialog(PopAd popAd) {
		popAd.dismissDialog();
	}

	public static String getPlaceId(PopAd popAd) {
		return popAd.adPlaceId;
	}
}
