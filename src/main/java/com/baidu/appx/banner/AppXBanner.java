/*
 * Rotates a list of ad items through the two slots of the inherited ViewSwitcher, building a fresh
 * view for each item by its type, and overlays a countdown bar that acts on the current item at
 * zero. init installs placeholder slots and the push-left animation and requests an impression
 * report; setListData supplies the items. Each rotateBanner call moves currentIndex on, wrapping
 * to 0, and puts the item's view into the slot chosen by the index's parity. showAndPause starts
 * the countdown and halts rotation, handleCountdown ticks it down, and finishCountdown aborts it.
 * Window visibility registers and unregisters a connectivity receiver.
 */
package com.baidu.appx.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.appx.callback.AdApi;
import com.baidu.appx.callback.AdBean;
import com.baidu.appx.callback.AnimationFactory;
import com.baidu.appx.callback.AppDownloadListener;
import com.baidu.appx.callback.AppInfo;
import com.baidu.appx.callback.AssetDrawables;
import com.baidu.appx.callback.BannerAdListener;
import com.baidu.appx.callback.BannerHandler;
import com.baidu.appx.callback.BannerItemCallback;
import com.baidu.appx.callback.BannerNoopCallback;
import com.baidu.appx.callback.BannerNoopListener;
import com.baidu.appx.callback.CancelClickListener;
import com.baidu.appx.callback.ColorPalette;
import com.baidu.appx.callback.DensityUtils;
import com.baidu.appx.callback.DownloadManager;
import com.baidu.appx.callback.DrawableProvider;
import com.baidu.appx.callback.RootClickListener;

import java.util.ArrayList;
import java.util.Iterator;

public class AppXBanner extends BaseBanner {

    /**
     * Compared in resetToFirst with currentIndex times rotateInterval, both in milliseconds, to
     * decide whether wrapping back to the first item shows it again.
     */
    private final int cycleTimeoutMs = 60000;
    private final int pendingTag = 0;
    private final int retryCount = 0;
    private final int noIndex = -1;
    private final int errorCode = 0;
    /**
     * Placeholder slots that init puts into the switcher; showBannerView later replaces them by
     * index. bannerOne also supplies the size for the hyperspace animation.
     */
    private BaseBannerView bannerOne;
    private BaseBannerView bannerTwo;
    /**
     * The countdown overlay; hidden until showAndPause and hidden again when the countdown ends or
     * is cancelled.
     */
    private FrameLayout container;
    /**
     * Kept in a field because each countdown step rewrites its text.
     */
    private TextView countdownText;
    private final int hideDelayMs = 1000;
    /**
     * Set to true by init; otherwise read and changed only through the static isReady and
     * setReady.
     */
    private boolean ready;
    private final int minBannerCount = 1;
    protected final int defaultAnimationCode = 1;
    private final int showDelayMs = 1000;
    /**
     * Stays -1 until the first item is shown, then indexes bannerList. Its parity picks the
     * switcher slot for the item's view, so consecutive items alternate between slots 0 and 1.
     */
    private int currentIndex = noIndex;
    /**
     * Passed to every item view as its isFull flag, which decides its width in
     * BaseBannerView.updateSize.
     */
    private boolean fixedWidth = false;
    /**
     * autoScroll and playable are read and written only through the static accessors below.
     */
    private boolean autoScroll = true;
    boolean playable = true;
    /**
     * Pairs register and unregister calls; Android throws IllegalArgumentException when a receiver
     * that is not registered is unregistered.
     */
    public boolean receiverRegistered = false;
    /**
     * Sent with every impression report; setTheme replaces it.
     */
    private String theme = "2";
    private NetworkReceiver connectivityReceiver = new NetworkReceiver(this);
    /**
     * Held by reference: setListData stores the caller's list and removeFirstBanner changes it in
     * place.
     */
    private ArrayList<AdBean> bannerList = new ArrayList<AdBean>();
    public String placeId = "";
    /**
     * reportImpression adds reportStep to reportCount before each report; with both at their
     * default 0 the count sent stays 0.
     */
    public int reportCount = 0;
    public int reportStep = 0;
    /**
     * Seconds left on the overlay; decremented once per tick and put back to 3 by resetCountdown.
     */
    private int countdownSeconds = 3;
    /**
     * Carries message 1 for countdown ticks and message 0, armed with the current item's display
     * time; both are separate from the base class's message 1001.
     */
    private Handler bannerHandler = new BannerHandler(this);

    public AppXBanner(Context context) {
        this(context, null);
    }

    public AppXBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // A dimension, or a width given by a style, reads as 0. MATCH_PARENT (-1) and any
            // unmatched value leave fixedWidth false; only WRAP_CONTENT (-2) sets it.
            int width = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                    "layout_width", 0);
            if (width == LayoutParams.MATCH_PARENT) {
                this.fixedWidth = false;
            } else if (width == LayoutParams.WRAP_CONTENT) {
                this.fixedWidth = true;
            }
        }
        // Added after the switcher that BaseBanner already holds, so the overlay lies above it;
        // GONE until the countdown starts.
        this.container = createContainer();
        addView(this.container, createMatchParams());
        this.container.setVisibility(GONE);
    }

    private FrameLayout createContainer() {
        FrameLayout container = new FrameLayout(getContext());
        container.setBackgroundDrawable(DrawableProvider.getNinePatch(getContext(), "over_lap_bg.9.png"));
        // The control bar is centred in the overlay both ways.
        container.addView(createControlBar(), createCenterParams());
        return container;
    }

    private FrameLayout.LayoutParams createMatchParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        return params;
    }

    private LinearLayout createControlBar() {
        LinearLayout controlBar = new LinearLayout(getContext());
        controlBar.setOrientation(LinearLayout.HORIZONTAL);
        this.countdownText = createCountdownText();
        // Children go left to right: the number, the seconds label, the hint text, then the cancel
        // button.
        controlBar.addView(this.countdownText, createCountdownParams());
        controlBar.addView(createSecondsLabel(), createSecondsParams());
        controlBar.addView(createHintText(), createHintParams());
        controlBar.addView(createCancelButton(), createCancelParams());
        return controlBar;
    }

    private FrameLayout.LayoutParams createCenterParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    private TextView createCountdownText() {
        TextView countdownText = new TextView(getContext());
        countdownText.setTextSize(18.0f);
        countdownText.setTextColor(ColorPalette.countdownTextColor);
        // Shows the starting value before the first tick arrives.
        countdownText.setText(String.valueOf(this.countdownSeconds));
        return countdownText;
    }

    private LinearLayout.LayoutParams createCountdownParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        return params;
    }

    private TextView createSecondsLabel() {
        TextView label = new TextView(getContext());
        label.setTextSize(12.0f);
        label.setTextColor(0xFFFFFFFF);
        label.setText("S");
        return label;
    }

    private LinearLayout.LayoutParams createSecondsParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dipToPx(getContext(), 4);
        return params;
    }

    private TextView createHintText() {
        TextView hint = new TextView(getContext());
        hint.setTextSize(18.0f);
        hint.setTextColor(0xFFFFFFFF);
        hint.setText("后将继续下载");
        return hint;
    }

    private LinearLayout.LayoutParams createHintParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dipToPx(getContext(), 8);
        return params;
    }

    private TextView createCancelButton() {
        TextView cancel = new TextView(getContext());
        cancel.setTextSize(18.0f);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(0xFFFFFFFF);
        cancel.setText("取消");
        cancel.setOnClickListener(createCancelListener());
        AssetDrawables.setStateDrawables(getContext(), cancel,
                AssetDrawables.getDrawable(getContext(), "jchl_banner_cancel_clicked.png"),
                AssetDrawables.getDrawable(getContext(), "jchl_banner_cancel_normal.png"),
                AssetDrawables.getDrawable(getContext(), "jchl_banner_cancel_normal.png"));
        return cancel;
    }

    private android.view.View.OnClickListener createCancelListener() {
        return new CancelClickListener(this);
    }

    private LinearLayout.LayoutParams createCancelParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DensityUtils.dipToPx(getContext(), 75), DensityUtils.dipToPx(getContext(), 25));
        params.leftMargin = DensityUtils.dipToPx(getContext(), 24);
        return params;
    }

    /**
     * Removing pending message 1 first keeps a queued tick from running after the overlay is
     * hidden; rotation then resumes after rotateInterval.
     */
    private void finishCountdown() {
        cancelCountdown();
        hideContainer();
        scheduleDefaultRotation();
    }

    /**
     * Trace from 3: the ticks show 3, 2 and 1 while the count drops to 0; the next call shows "0",
     * puts the count back to 3, acts on the current item, reschedules rotation and hides the
     * overlay.
     */
    private void handleCountdown() {
        if (this.countdownSeconds > 0) {
            decrementCountdown();
        } else {
            this.countdownText.setText("0");
            resetCountdown();
            handleBannerClick(placeId);
            scheduleDefaultRotation();
            hideContainer();
        }
    }

    private void resetCountdown() {
        this.countdownSeconds = 3;
    }

    private void decrementCountdown() {
        // The value is shown before it is decremented, and the next tick is posted one second
        // later on message 1.
        this.countdownText.setText(String.valueOf(this.countdownSeconds));
        this.countdownSeconds--;
        this.bannerHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * The first tick is posted at once. Rotation is cancelled so currentIndex stays on the item
     * the countdown will act on.
     */
    private void showAndPause() {
        this.bannerHandler.sendEmptyMessage(1);
        showContainer();
        cancelRotation();
    }

    protected void showContainer() {
        // The guard limits bringToFront to the change from hidden to visible, keeping the overlay
        // over the switcher.
        if (this.container.getVisibility() != VISIBLE) {
            this.container.setVisibility(VISIBLE);
            this.container.bringToFront();
        }
    }

    protected void hideContainer() {
        this.container.setVisibility(GONE);
    }

    /**
     * A null or empty list ends the cycle without touching currentIndex.
     */
    @Override
    public void rotateBanner() {
        if (this.bannerList == null || this.bannerList.isEmpty()) {
            onAllBannersShown();
            return;
        }
        // With currentIndex -1 and a non-empty list, the first call is not at the last item, so it
        // shows item 0.
        if (!isLastBanner()) {
            showNextBanner();
        } else {
            resetToFirst();
        }
    }

    private void removeFirstBanner() {
        this.bannerList.remove(0);
        this.currentIndex = 0;
    }

    /**
     * Against a one-item list this is true once index 0 is shown, so every later call goes through
     * resetToFirst.
     */
    private boolean isLastBanner() {
        return this.currentIndex == this.bannerList.size() - 1;
    }

    private void resetToFirst() {
        // With the default rotateInterval of 20000, wrapping from index 3 gives 60000, which is
        // not above the limit, so item 0 is shown again; from index 4 it gives 80000, and the
        // index goes back to 0 without showing a view.
        if (this.currentIndex * this.rotateInterval > cycleTimeoutMs) {
            onAllBannersShown();
            this.currentIndex = 0;
        } else {
            this.currentIndex = 0;
            showBannerView(getNextBannerView(), this.bannerList.get(this.currentIndex));
        }
    }

    private void showNextBanner() {
        // The index is moved before it is read, so -1 becomes 0 on the first call.
        this.currentIndex++;
        showBannerView(getNextBannerView(), this.bannerList.get(this.currentIndex));
    }

    private BaseBannerView getNextBannerView() {
        return (BaseBannerView) this.viewSwitcher.getNextView();
    }

    /**
     * Call this before rotation starts: it replaces the switcher's children with two fresh slots,
     * and setAnimationType reads bannerOne.
     */
    public void init(String id) {
        setClickable(true);
        setOnClickListener(new RootClickListener(this));
        this.ready = true;
        this.placeId = id;
        this.bannerOne = new BaseBannerView(getContext(), this.fixedWidth, this.placeId);
        this.bannerTwo = new BaseBannerView(getContext(), this.fixedWidth, this.placeId);
        this.viewSwitcher.removeAllViews();
        this.viewSwitcher.addView(this.bannerOne);
        this.viewSwitcher.addView(this.bannerTwo);
        setAnimationType(AnimationType.ANIMATION_PUSHLEFT);
        // With an empty place id nothing is reported and only a log line is written.
        if (!TextUtils.isEmpty(this.placeId)) {
            reportImpression();
        } else {
            Log.i("banner", "id of place in A.D. is empty ");
        }
    }

    /**
     * Adds reportStep to the running count and sends it with the place id and theme; the listener
     * receives the result.
     */
    @SuppressLint("NewApi")
    private void reportImpression() {
        this.reportCount += this.reportStep;
        AdApi.reportImpression(getContext(), this.placeId, this.theme,
                1,this.reportCount, new BannerAdListener(this));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // super runs BaseBanner's handling first, which starts or cancels rotation.
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // currentIndex is -1 before any item is shown, so the bounds are checked before
            // reading displaySeconds. Removing message 0 first leaves only one pending;
            // displaySeconds 5 arms it for 5000 ms.
            if (this.bannerList != null && this.bannerList.size() > this.currentIndex && this.currentIndex >= 0
                    && this.bannerList.get(this.currentIndex) != null) {
                this.bannerHandler.removeMessages(0);
                this.bannerHandler.sendEmptyMessageDelayed(0,
                        this.bannerList.get(this.currentIndex).displaySeconds * 1000);
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Each visible-to-hidden change unregisters what the last visible change registered,
            // so the receiver is never registered twice.
            if (!this.receiverRegistered) {
                getContext().registerReceiver(this.connectivityReceiver, filter);
                this.receiverRegistered = true;
            }
        } else {
            this.bannerHandler.removeMessages(0);
            if (this.receiverRegistered) {
                getContext().unregisterReceiver(this.connectivityReceiver);
                this.receiverRegistered = false;
            }
        }
    }

    /**
     * Only when both animations are built are they applied. Hyperspace reads bannerOne, so init
     * must have run; its size fields stay 0 until that view's updateSize runs.
     */
    public void setAnimationType(AnimationType animType) {
        AnimationSet in = null;
        AnimationSet out = null;
        switch (animType) {
        case ANIMATION_PUSHLEFT:
            in = AnimationFactory.pushLeftIn();
            out = AnimationFactory.pushLeftOut();
            break;
        case ANIMATION_PUSHUP:
            in = AnimationFactory.pushUpIn();
            out = AnimationFactory.pushUpOut();
            break;
        case ANIMATION_FADE:
            in = AnimationFactory.fadeIn(getContext());
            out = AnimationFactory.fadeOut(getContext());
            break;
        case ANIMATION_HYPERSPACE:
            in = AnimationFactory.hyperspaceIn(this.bannerOne.getBannerWidth(), this.bannerOne.getBannerHeight());
            out = AnimationFactory.hyperspaceOut(this.bannerOne.getBannerWidth(),
                    this.bannerOne.getBannerHeight());
            break;
        }
        if (in != null && out != null) {
            this.viewSwitcher.setInAnimation(in);
            this.viewSwitcher.setOutAnimation(out);
        }
    }



    private void showBannerView(BaseBannerView bannerView, final AdBean data) {
        BaseBannerView itemView = null;
        // Type 2 builds an image-text view and first calls reset on the view now shown, type 1 an
        // image view, and any other value a text view.
        if (data.type == 2) {
            itemView = new ImageTxtDianJinView(getContext(), this.fixedWidth, this.placeId);
            ((BaseBannerView) this.viewSwitcher.getCurrentView()).reset();
        } else if (data.type == 1) {
            itemView = new ImageDianJinView(getContext(), this.fixedWidth, this.placeId);
        } else {
            itemView = new TextDianJinView(getContext(), this.fixedWidth, this.placeId);
        }
        // Replacing at the same index keeps the switcher at two children; e.g. index 3 goes into
        // slot 1 and index 4 into slot 0.
        if (this.currentIndex != noIndex) {
            this.viewSwitcher.removeViewAt(this.currentIndex % 2);
            this.viewSwitcher.addView(itemView, this.currentIndex % 2);
        } else {
            this.viewSwitcher.removeViewAt(0);
            this.viewSwitcher.addView(itemView, 0);
        }
        // Data is bound after the view sits in the switcher; the callback receives this banner and
        // the item.
        itemView.setBeanData(data, new BannerItemCallback(this, data));
    }

    /**
     * Expects currentIndex to be a valid position in bannerList. actionType 0 starts a download
     * unless the URL is already downloading or its app is already saved; in that case the user
     * is notified instead. Other action types only report, with the given place id.
     */
    private void handleBannerClick(String id) {
        if (this.bannerList != null) {
            if (this.bannerList.get(this.currentIndex) != null) {
                AdBean adBean = this.bannerList.get(this.currentIndex);
                String downloadUrl = adBean.downloadUrl;
                // No package comes with the ad, so its download URL names the app: the saved-package
                // check then matches only this ad's app.
                String packageName = downloadUrl;
                AppInfo appInfo;
                if (adBean.actionType == 0) {
                    appInfo = new AppInfo();
                    appInfo.packageName = packageName;
                    appInfo.downloadUrl = downloadUrl;
                    appInfo.name = adBean.appName;
                    appInfo.iconUrl = adBean.iconUrl;
                    DownloadManager downloader = DownloadManager.getInstance();
                    if (downloader.findDownloadingByUrlSync(appInfo.downloadUrl) == null
                            && downloader.findSavedByPackage(appInfo.packageName) == null) {
                        downloader.startDownload(getContext(), appInfo);
                    } else {
                        downloader.notifyAlreadyQueued(getContext());
                    }
                }
                else {
                    reportBannerDownload(adBean.adId, id);
                    reportBannerEvent(adBean.adId);
                }
            }
        }
    }

    /**
     * currentIndex is not changed here, so rotation carries on from the current index over the new
     * list.
     */
    public void setListData(ArrayList<AdBean> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * Sets the same display time on every item of the given list, which need not be bannerList; an
     * empty list changes nothing.
     */
    private void setDisplaySeconds(ArrayList<AdBean> bannerlist, int displaySeconds) {
        Iterator<AdBean> iterator = bannerlist.iterator();
        while (iterator.hasNext()) {
            iterator.next().displaySeconds = displaySeconds;
        }
    }

    private void reportBannerDownload(int id, String p_id) {
        AdApi.reportBannerDownload(getContext(), id, p_id, new BannerNoopCallback(this));
    }

    private void reportBannerEvent(int id) {
        AdApi.reportBannerEvent(getContext(), id, new AppDownloadListener(this,id));
    }

    private void reportBannerAction(int id, String type) {
        AdApi.reportBannerAction(getContext(), id, type, new BannerNoopListener(this));
    }

    private void onAllBannersShown() {
    }

    /**
     * Pending ticks are dropped and the count is back at 3 for the next showAndPause.
     */
    private void cancelCountdown() {
        this.bannerHandler.removeMessages(1);
        resetCountdown();
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    /**
     * These static methods give code outside this class access to private fields and methods; each
     * one forwards to the banner it is given.
     */
    public static void setAutoScroll(AppXBanner banner, boolean autoScroll) {
        banner.autoScroll = autoScroll;
    }

    public static boolean isPlayable(AppXBanner banner) {
        return banner.playable;
    }

    public static void reportImpression(AppXBanner banner) {
        banner.reportImpression();
    }

    public static void setReady(AppXBanner banner, boolean ready) {
        banner.ready = ready;
    }

    public static Handler getHandler(AppXBanner banner) {
        return banner.bannerHandler;
    }

    public static void finishCountdown(AppXBanner banner) {
        banner.finishCountdown();
    }

    public static void showBannerBar(AppXBanner banner) {
        banner.showAndPause();
    }

    /**
     * Returns the live list itself, as a raw ArrayList.
     */
    public static ArrayList getBannerList(AppXBanner banner) {
        return banner.bannerList;
    }

    public static boolean isAutoScroll(AppXBanner banner) {
        return banner.autoScroll;
    }

    public static void handleCountdown(AppXBanner banner) {
        banner.handleCountdown();
    }

    public static boolean isReady(AppXBanner banner) {
        return banner.ready;
    }

    public static int getCurrentIndex(AppXBanner banner) {
        return banner.currentIndex;
    }

    public static void setDisplaySeconds(AppXBanner banner, ArrayList<AdBean> bannerList,
            int displaySeconds) {
        banner.setDisplaySeconds(bannerList, displaySeconds);
    }

    public static void reportBannerAction(AppXBanner banner, int id,
            String type) {
        banner.reportBannerAction(id, type);
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list; afterwards currentIndex is 0, pointing at
     * the item that was second.
     */
    public static void removeFirstBanner(AppXBanner banner) {
        banner.removeFirstBanner();
    }
}
