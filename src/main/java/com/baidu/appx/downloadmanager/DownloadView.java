/*
 * Full-screen download manager screen: a title bar with back button, title and edit button, a
 * one-pixel divider, and an expandable list of downloading and history items taken from the
 * DownloadManager singleton. The constructor builds the views, then fills the list, then creates
 * the UI handler. The list is bound at once when the manager is initialized, otherwise through
 * DownloadLoader. While visible, the view has a DownloadChangeListener registered with the
 * manager, and it removes it when hidden; the static accessors expose private state to code
 * outside the class.
 */
package com.baidu.appx.downloadmanager;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.appx.callback.AppConfig;
import com.baidu.appx.callback.AssetDrawables;
import com.baidu.appx.callback.DensityUtils;
import com.baidu.appx.callback.DownloadAdapter;
import com.baidu.appx.callback.DownloadChangeListener;
import com.baidu.appx.callback.DownloadLoader;
import com.baidu.appx.callback.DownloadManager;
import com.baidu.appx.callback.DownloadStateListener;
import com.baidu.appx.callback.DrawableLoader;
import com.baidu.appx.callback.OnBackClickListener;
import com.baidu.appx.callback.OnEditClickListener;
import com.baidu.appx.callback.UiHandler;
import com.baidu.appx.callback.ColorPalette;
import com.baidu.appx.view.BaseView;

public class DownloadView extends BaseView {
	private LinearLayout rootLayout;
	private ExpandableListView listView;
	private TextView editButton;
	/**
	 * Created last in the constructor, so it is null while createContentView and loadList run.
	 */
	private Handler handler;
	/**
	 * Null until bindAdapter runs; each bindAdapter call replaces it with a new instance.
	 */
	private DownloadAdapter adapter;
	/**
	 * Only stored here and read back through getBackListener.
	 */
	private OnBackPressListener backListener;
	/**
	 * One instance for the view's lifetime, so the object added in onVisible is the same one
	 * removed in onHidden.
	 */
	private DownloadStateListener downloadListener = new DownloadChangeListener(
			this);

	/**
	 * Order matters here. createContentView creates editButton and listView, which
	 * loadList needs when it binds the adapter.
	 */
	public DownloadView(Context context) {
		super(context);
		createContentView();
		loadList();
		createHandler();
	}

	/**
	 * A new loader is made on each call, holding this view and the given context.
	 */
	private void loadData(Context context) {
		DownloadLoader loader = new DownloadLoader(this, context);
		loader.load();
	}

	private void createHandler() {
		this.handler = new UiHandler(this);
	}

	/**
	 * Builds the vertical root as a 48 dp title bar, a divider, then the list filling the rest; it
	 * also makes rootLayout the content of BaseView and, through createTitleBar, assigns
	 * editButton.
	 */
	private void createContentView() {
		this.rootLayout = new LinearLayout(this.getContext());
		this.rootLayout.setOrientation(LinearLayout.VERTICAL);
		this.rootLayout.setLayoutParams(this.createFillParams());
		this.rootLayout.setBackgroundColor(Color.WHITE);
		this.setContentView(this.rootLayout);

		LinearLayout.LayoutParams layoutParams = this.createTitleBarParams();
		this.rootLayout.addView(this.createTitleBar(), layoutParams);

		View lineView = new View(this.getContext());
		lineView.setBackgroundColor(ColorPalette.DIVIDER);
		// The height 1 is in raw pixels, not dp, so the line stays one pixel thick at any density.
		this.rootLayout.addView(lineView, LinearLayout.LayoutParams.MATCH_PARENT, 1);

		this.listView = createListView();
		this.rootLayout.addView(this.listView, this.createFillParams());
	}

	private LinearLayout.LayoutParams createTitleBarParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dipToPx(this.getContext(), 48));
	}

	/**
	 * Group indicator, dividers and scroll bar are all turned off; groups are expanded later by
	 * bindAdapter.
	 */
	private ExpandableListView createListView() {
		ExpandableListView listView = new ExpandableListView(this.getContext());
		listView.setGroupIndicator(null);
		listView.setDivider(null);
		listView.setBackgroundColor(Color.WHITE);
		listView.setVerticalScrollBarEnabled(false);
		return listView;
	}

	private LinearLayout.LayoutParams createFillParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * If DownloadManager is not yet initialized, DownloadLoader binds the adapter at once and again
	 * once the lists are restored.
	 */
	private void loadList() {
		if (!DownloadManager.getInstance().isInitialized()) {
			this.loadData(getContext());
		} else {
			this.bindAdapter();
		}
	}

	/**
	 * Builds a new adapter over the manager's current downloading and history lists and expands
	 * every group so no section starts collapsed. Calling it again, as refreshList does, drops the
	 * old adapter with its expansion state and sets a fresh edit click listener.
	 */
	private void bindAdapter() {
		DownloadManager downloadManager = DownloadManager.getInstance();
		this.adapter = new DownloadAdapter(this.getContext(),
				downloadManager.getDownloading(), downloadManager.getHistory());
		this.listView.setAdapter(this.adapter);
		for (int i = 0; i < this.adapter.getGroupCount(); i++) {
			this.listView.expandGroup(i);
		}

		// editButton must already exist; it is created in createContentView.
		this.editButton.setOnClickListener(new OnEditClickListener(this));
	}

	/**
	 * Back button at the left, edit button at the right, title centred; editButton is kept in a
	 * field because bindAdapter attaches its click listener later.
	 */
	private RelativeLayout createTitleBar() {
		RelativeLayout layout = new RelativeLayout(this.getContext());
		layout.addView(this.createBackButton(),
				this.createBackButtonParams());
		this.editButton = this.createEditButton();
		layout.addView(this.editButton, this.createEditButtonParams());
		layout.addView(this.createTitleText(),
				this.createTitleTextParams());
		layout.setBackgroundColor(ColorPalette.TITLE_BAR);
		return layout;
	}

	/**
	 * Sized 32 dp square by createBackButtonParams with 6 dp padding on each side, so the image is
	 * drawn 20 dp square; presses use ColorPalette.PRESSED and clicks go to OnBackClickListener.
	 */
	private ImageView createBackButton() {
		ImageView imageButton = new ImageView(this.getContext());
		imageButton.setScaleType(ScaleType.FIT_XY);
		imageButton.setImageDrawable(DrawableLoader.loadDrawable(this
				.getContext(), AppConfig.getInstance().getResourceDir(), "title_back.png"));
		int padding = DensityUtils.dipToPx(this.getContext(), 6);
		imageButton.setPadding(padding, padding, padding, padding);
		AssetDrawables.applyStateBackground(this.getContext(), imageButton,
				ColorPalette.PRESSED, 0, 0);
		imageButton.setOnClickListener(new OnBackClickListener(this));
		return imageButton;
	}

	private RelativeLayout.LayoutParams createBackButtonParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DensityUtils.dipToPx(this.getContext(), 32), DensityUtils.dipToPx(this
						.getContext(), 32));
		params.leftMargin = DensityUtils.dipToPx(this.getContext(), 8);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		return params;
	}

	/**
	 * Pressed and normal images are loaded from the configured resource directory; the view has no
	 * click listener until bindAdapter runs.
	 */
	private TextView createEditButton() {
		TextView textView = new TextView(this.getContext());
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(16F);
		AssetDrawables.setStateDrawables(this.getContext(), textView,
				DrawableLoader.loadDrawable(this.getContext(),
						AppConfig.getInstance().getResourceDir(), "btn_edit_p.png"),
				DrawableLoader.loadDrawable(this.getContext(),
						AppConfig.getInstance().getResourceDir(), "btn_edit.png"),
				null);
		textView.setGravity(Gravity.CENTER);
		textView.setText("编辑");
		return textView;
	}

	/**
	 * 54 by 32 dp, placed 8 dp in from the right edge and centred vertically.
	 */
	private RelativeLayout.LayoutParams createEditButtonParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DensityUtils.dipToPx(this.getContext(), 54), DensityUtils.dipToPx(this
						.getContext(), 32));
		params.rightMargin = DensityUtils.dipToPx(this.getContext(), 8);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		return params;
	}

	private TextView createTitleText() {
		TextView text = new TextView(this.getContext());
		text.setText("下载管理");
		text.setTextSize(20F);
		text.setTextColor(Color.WHITE);
		return text;
	}

	private RelativeLayout.LayoutParams createTitleTextParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		return params;
	}

	@Override
	protected void onVisible() {
		super.onVisible();
		DownloadManager.getInstance().addListener(this.downloadListener);
		this.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onHidden() {
		DownloadManager.getInstance().removeListener(this.downloadListener);
		super.onHidden();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void setOnBackPressListener(OnBackPressListener listener) {
		this.backListener = listener;
	}

	/**
	 * These static accessors take the view as an argument and return its private fields directly.
	 */
	public static ExpandableListView getListView(DownloadView downloadView) {
		return downloadView.listView;
	}

	public static DownloadAdapter getAdapter(DownloadView downloadView) {
		return downloadView.adapter;
	}

	public static Handler getHandler(DownloadView downloadView) {
		return downloadView.handler;
	}

	/**
	 * Rebuilds and rebinds the adapter; see bindAdapter.
	 */
	public static void refreshList(DownloadView downloadView) {
		downloadView.bindAdapter();
	}

	public static TextView getEditButton(DownloadView downloadView) {
		return downloadView.editButton;
	}

	public static OnBackPressListener getBackListener(DownloadView downloadView) {
		return downloadView.backListener;
	}
}
