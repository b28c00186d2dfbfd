/*
 * Runs an offer wall in a WebView inside a BaseView. On attach it builds the WebView, then either
 * fetches a session through the session loader or loads the index page, adding the session ID to
 * the default index. Pages signal actions by navigating to pseudo URLs under the action or action2
 * prefixes; the action2 payload is Base64 and encrypted. Each action is parsed into an ActionInfo
 * and run by a parser created by reflection, and dispatchAction turns an ActionInfo back into a
 * javascript: call on the page. The web clients, request callback and download listener are
 * separate classes that are given this view and share its private state through the static
 * accessors.
 */
package com.baidu.appx.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.baidu.appx.AppXAdWallAcitivity;
import com.baidu.appx.callback.ActionInfo;
import com.baidu.appx.callback.ActionParser;
import com.baidu.appx.callback.ActionResultCallback;
import com.baidu.appx.callback.ActionType;
import com.baidu.appx.callback.AppConfig;
import com.baidu.appx.callback.Base64Utils;
import com.baidu.appx.callback.CipherUtils;
import com.baidu.appx.callback.DownloadManager;
import com.baidu.appx.callback.DownloadStateListener;
import com.baidu.appx.callback.OfferChromeClient;
import com.baidu.appx.callback.OfferPageClient;
import com.baidu.appx.callback.OfferRequestCallback;
import com.baidu.appx.callback.OfferStateListener;
import com.baidu.appx.callback.OfferWebViewClient;

public class OfferView extends BaseView {
    public OfferView(Context context) {
        super(context);
    }

    private StatusChecker statusChecker;
    private WebView webView;
    private DownloadStateListener downloadListener;
    /**
     * The index URL can be overridden with the appx.index system property; indexUrlPrefix holds
     * the same value and is what loadUrlOrIndex matches against.
     */
    private final String defaultIndexUrl = System.getProperty("appx.index", "http://offers.example/?c=sdkindex&s=");
    private String indexUrl;
    private String lastPageUrl;
    private LoadListener loadListener;
    /**
     * loadState, pendingData and firstLoad are only stored by this class; other code reads and
     * writes them through the static accessors.
     */
    private int loadState;
    private String pendingData;
    private boolean detached = false;
    private boolean firstLoad = true;
    private final String indexUrlPrefix = defaultIndexUrl;
    private final String tag = "OfferView";

    /**
     * The URL travels with this view inside OfferRequestCallback, so loading can go on once the
     * session loader answers.
     */
    private void requestOffers(String url) {
        AppConfig.getSessionLoader().load(getContext(), new OfferRequestCallback(this, url));
    }

    /**
     * Also exposed as initWebSettings, so another WebView can get the same settings; JavaScript
     * must be on because dispatchAction drives pages through javascript: URLs.
     */
    private void applyWebSettings(WebView webView) {
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * With a callback name, url "cb" and param "ok" become javascript:cb('ok'), and with no param
     * the bare javascript:cb is loaded. The script runs only while the WebView shows a non-empty
     * URL that is not an action pseudo URL. With no callback name, only a REFRESH action does
     * anything, and it restarts the index request.
     */
    private void dispatchAction(ActionInfo actionInfo, String param) {
        String url = "javascript:" + actionInfo.url;
        if (!TextUtils.isEmpty(actionInfo.url)) {
            if (!TextUtils.isEmpty(param)) {
                url = url + "('" + escapeJsString(param) + "')";
            }
            if (!TextUtils.isEmpty(webView.getUrl())
                    && !isActionUrl(webView.getUrl())) {
                webView.loadUrl(url);
            }
        } else {
            if (actionInfo.type == ActionType.REFRESH.act) {
                requestIndex();
            }
        }
    }

    /**
     * Escapes a value so it can sit inside the single-quoted argument built by dispatchAction
     * without ending the string or the javascript: URL.
     */
    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c < 0x20 || c == '%' || c == '<' || c == '>'
                    || c == 0x2028 || c == 0x2029) {
                sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * A null parse result is ignored. Otherwise the parser class registered on the ActionType is
     * created by reflection, so it needs an accessible no-arg constructor, and a failure to create
     * it is only printed.
     */
    private void dispatchUrl(String url) {
        ActionInfo actionInfo = ActionParser.parse(url);
        if (actionInfo != null) {
            ActionType type = ActionType.get(actionInfo.type);
            try {
                type.parser.newInstance().execute(getContext(), actionInfo, new ActionResultCallback(this));
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleAction(WebView view, String url) {
        // Plain action URLs carry their params unencrypted, so only the prefix is removed before
        // parsing.
        url = ActionParser.stripPrefix(url, "http://action/?params=");
        dispatchUrl(url);
    }

    // Payload is Base64 encoded and encrypted with the configured key.
    private void handleEncodedAction(WebView view, String url) {
        String content = ActionParser.stripPrefix(url, "http://action2/?params=");
        try {
            // The key is the UTF-8 bytes of the configured secret string, and the decrypted bytes
            // become text in the platform default charset.
            byte[] decryptedBytes = CipherUtils.decrypt(Base64Utils.decode(content),
                    AppConfig.getInstance().getSecretKey(getContext()).getBytes("utf-8"));
            content = new String(decryptedBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dispatchUrl(content);
    }

    private void openAdWall(String url) {
        // The category goes in as an ordinal, so the activity receives an int extra.
        Intent intent = new Intent(getContext(), AppXAdWallAcitivity.class);
        intent.putExtra("url", url);
        intent.putExtra("category",
                AppXAdWallAcitivity.Category.WEBVIEW.ordinal());
        getContext().startActivity(intent);
    }

    private boolean isActionUrl(String url) {
        return url.startsWith("http://action2/?params=") || url.startsWith("http://action/?params=");
    }

    /**
     * A URL containing the index prefix is replaced by prefix plus the current session ID, and
     * whatever followed the prefix is dropped; prefix+"old" loads as prefix+sessionId.
     */
    private void loadUrlOrIndex(String url) {
        if (url.contains(indexUrlPrefix)) {
            webView.loadUrl(indexUrlPrefix + AppConfig.getInstance().getSessionId());
        } else {
            webView.loadUrl(url);
        }

    }

    /**
     * Retry path: after the load-failed view is dismissed, the current page is reloaded.
     */
    @Override
    public void dismissLoadFailedView() {
        super.dismissLoadFailedView();
        reloadPage();
    }

    /**
     * Must run first in onAttached, because the content view and the StatusChecker both take this
     * WebView.
     */
    private void createWebView() {
        webView = new WebView(getContext());
        applyWebSettings(webView);
        webView.setWebChromeClient(createChromeClient());
        webView.setWebViewClient(createWebViewClient());
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

    }

    private WebChromeClient createChromeClient() {
        return new OfferChromeClient(this);
    }

    private WebViewClient createWebViewClient() {
        return new OfferWebViewClient(this);
    }

    private WebViewClient createPageClient() {
        return new OfferPageClient(this);
    }

    /**
     * Reloading an action pseudo URL would replay the action, so the last real page recorded
     * through setLastPageUrl is loaded instead. With no URL at all, nothing has loaded yet, so the
     * session and index are requested again.
     */
    private void reloadPage() {
        String url = webView.getUrl();
        showProgressView();
        if (!TextUtils.isEmpty(url)) {
            if (!isActionUrl(url)) {
                webView.reload();
            } else {
                webView.loadUrl(lastPageUrl);
            }

        } else {
            requestIndex();
        }
    }

    /**
     * If no index URL is set, the default is used, so OfferRequestCallback always gets a non-empty
     * URL.
     */
    private void requestIndex() {
        showProgressView();
        if (TextUtils.isEmpty(indexUrl)) {
            useDefaultIndexUrl();
        }
        requestOffers(indexUrl);
    }

    private void useDefaultIndexUrl() {
        indexUrl = defaultIndexUrl;
    }

    private void openIndexUrl() {
        loadUrlOrIndex(indexUrl);
    }

    private void registerDownloadListener() {
        downloadListener = new OfferStateListener(this);
        DownloadManager.getInstance().addListener(downloadListener);
    }

    /**
     * Loads indexUrl exactly as it is, unlike openIndexUrl, which goes through loadUrlOrIndex and
     * so adds the session ID to the default index.
     */
    private void loadIndexUrl() {
        webView.loadUrl(indexUrl);
    }

    public void setIndexUrl(String url) {
        this.indexUrl = url;
    }

    public void setOnWebViewLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    protected void onAttached() {
        createWebView();
        setContentView(webView);
        statusChecker = new StatusChecker(this, webView);
        if (TextUtils.isEmpty(indexUrl)) {
            useDefaultIndexUrl();
        }
        // Without a session ID the session loader runs first. With one, a custom index URL loads
        // as given, while the default goes through openIndexUrl to get the session ID added.
        if (TextUtils.isEmpty(AppConfig.getInstance().getSessionId())) {
            requestIndex();
        } else {
            if (!TextUtils.equals(defaultIndexUrl, indexUrl)) {
                webView.loadUrl(indexUrl);
            } else {
                openIndexUrl();
            }
        }
        // Registered here and removed in onDetached, so each attach must be paired with a detach.
        registerDownloadListener();
        showProgressView();
    }

    @Override
    protected void onDetached() {
        // Removes the listener added in onAttached and raises the detached flag that isDetached
        // reports.
        DownloadManager.getInstance().removeListener(downloadListener);
        detached = true;
        webView.clearHistory();
        super.onDetached();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            if (!TextUtils.equals(indexUrl, webView.getUrl())) {
                loadIndexUrl();
                ret = true;
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    // Accessors used by the web clients and callbacks.
    public static WebViewClient newPageClient(OfferView view) {
        return view.createPageClient();
    }

    public static void setLoadState(OfferView view, int loadState) {
        view.loadState = loadState;
    }

    public static void initWebSettings(OfferView view, WebView webView) {
        view.applyWebSettings(webView);
    }

    public static void processEncodedAction(OfferView view, WebView webView, String url) {
        view.handleEncodedAction(webView, url);
    }

    public static void runAction(OfferView view, ActionInfo actionInfo, String param) {
        view.dispatchAction(actionInfo, param);
    }

    public static void startAdWall(OfferView view, String url) {
        view.openAdWall(url);
    }

    public static void setFirstLoad(OfferView view, boolean firstLoad) {
        view.firstLoad = firstLoad;
    }

    public static LoadListener getLoadListener(OfferView view) {
        return view.loadListener;
    }

    public static void processAction(OfferView view, WebView webView, String url) {
        view.handleAction(webView, url);
    }

    public static void setLastPageUrl(OfferView view, String url) {
        view.lastPageUrl = url;
    }

    public static boolean isFirstLoad(OfferView view) {
        return view.firstLoad;
    }

    public static boolean checkActionUrl(OfferView view, String url) {
        return view.isActionUrl(url);
    }

    public static String getIndexUrl(OfferView view) {
        return view.indexUrl;
    }

    public static void setPendingData(OfferView view, String data) {
        view.pendingData = data;
    }

    public static WebView getWebView(OfferView view) {
        return view.webView;
    }

    public static void openUrl(OfferView view, String url) {
        view.loadUrlOrIndex(url);
    }

    public static StatusChecker getStatusChecker(OfferView view) {
        return view.statusChecker;
    }

    public static int getLoadState(OfferView view) {
        return view.loadState;
    }

    public static String getPendingData(OfferView view) {
        return view.pendingData;
    }

    public static boolean isDetached(OfferView view) {
        return view.detached;
    }
}
