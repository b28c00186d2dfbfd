/*
 * Drives the offer wall's web page through one long test. The activity creates a session and loads
 * the index URL built from it. The WebViewClient's shouldOverrideUrlLoading runs the page's
 * actions, and onPageFinished decides whether the retry view with id 10003 is shown. The index
 * base comes from the appx.index system property and the ad file path from appx.adfile. A download
 * started by a page action is watched through a DownloadManager listener, and the page's answers
 * are read back as the javascript: URLs last loaded into the WebView.
 */
package com.baidu.appx.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.appx.AppXAdWallAcitivity;
import com.baidu.appx.callback.AppConfig;
import com.baidu.appx.callback.DownloadManager;
import com.baidu.appx.callback.DownloadStateListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The offer wall screen: the index with a session, the page's actions and their answers, the retry view. */
@RunWith(RobolectricTestRunner.class)
public class OfferViewTest {
    private static final String INDEX = System.getProperty("appx.index");
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loadsIndexRunsActionsAndRetries() throws Exception {
        File ads = tmp.newFile("ads.json");
        Files.writeString(ads.toPath(), "{}");
        System.setProperty("appx.adfile", ads.getPath());
        // Clearing the session first shows that the activity makes a new one when it starts.
        AppConfig.getInstance().setSessionId(null);
        Activity activity = Robolectric.buildActivity(AppXAdWallAcitivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        OfferView offerView = (OfferView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = OfferView.getWebView(offerView);
        String session = AppConfig.getInstance().getSessionId();
        assertNotNull(session);
        String index = shadowOf(webView).getLastLoadedUrl();
        // The first load is the index base with the session appended to it.
        assertEquals(INDEX + session, index);

        // the stand-in serves the index page: once finished, no retry view
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // onPageFinished is called by hand because the shadow WebView does not load pages; the
        // retry view may not exist yet, so the check passes if it is either absent or hidden.
        client.onPageFinished(webView, index);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(offerView.findViewById(10003) == null || !offerView.findViewById(10003).isShown());

        // the served page's download link: the app is queued, the page answered, then told its states
        List<String> states = new ArrayList<String>();
        DownloadStateListener listener = appInfo -> states.add(appInfo.packageName + " " + appInfo.state);
        DownloadManager.getInstance().addListener(listener);
        // Fetches the index page over HTTP and takes its first href as the download action URL.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(new URL(index).openStream().readAllBytes(), "UTF-8"));
        assertTrue(link.find());
        // true means the client handled the link itself; the first state change, for the linked
        // package, arrives during the call.
        assertTrue(client.shouldOverrideUrlLoading(webView, link.group(1)));
        assertTrue(states.get(0).startsWith("com.example.dailysign "));
        String answer = shadowOf(webView).getLastLoadedUrl();
        // The page is answered at once through onAction with the package JSON, its quotes escaped
        // inside the JavaScript string.
        assertTrue(answer, answer.startsWith("javascript:onAction('{\\\"packageName\\\":\\\"com.example.dailysign\\\""));
        // Waits up to 100 rounds of 50 ms for the listener's latest state to be COMPLETED.
        for (int i = 0; i < 100 && !states.get(states.size() - 1).endsWith("COMPLETED"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        DownloadManager.getInstance().removeListener(listener);
        answer = shadowOf(webView).getLastLoadedUrl();
        // The final state change is pushed to the page through onAppStateChanged.
        assertTrue(answer, answer.startsWith("javascript:onAppStateChanged(") && answer.contains("COMPLETED"));

        // unknown actions and broken params are left alone
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://action/?params=%7B%22type%22%3A99%7D"));
        // The first URL carries the encoded JSON {"type":99} and the second carries text that is
        // not JSON; both are still consumed and return true, while the index URL returns false so
        // the WebView loads it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://action/?params=x"));
        assertFalse(client.shouldOverrideUrlLoading(webView, INDEX + session));

        // "action2": the same params, AES under the secret key, in Base64; REFRESH takes a new session
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The secret key's UTF-8 bytes are cut or zero-padded to 16, the AES-128 key length,
        // before encrypting.
        byte[] key = AppConfig.getInstance().getSecretKey(activity).getBytes("utf-8");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(java.util.Arrays.copyOf(key, 16), "AES"));
        // NO_WRAP keeps the Base64 on one line so it can go into the query string.
        String params = Base64.encodeToString(cipher.doFinal("{\"type\":0}".getBytes("utf-8")), Base64.NO_WRAP);
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://action2/?params=" + params));
        shadowOf(Looper.getMainLooper()).idle();
        // Type 0 is REFRESH: once the looper has run, the session is different and the index is
        // reloaded with the new one.
        assertNotEquals(session, AppConfig.getInstance().getSessionId());
        assertEquals(INDEX + AppConfig.getInstance().getSessionId(), shadowOf(webView).getLastLoadedUrl());

        // a page the server fails shows the retry view; its tap reloads
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with status 500 and no body.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            // Reporting the failing URL as finished leads to the retry view; the loop waits up to
            // about five seconds for it to show.
            client.onPageFinished(webView, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            View retry = offerView.findViewById(10003);
            for (int i = 0; i < 100 && (retry == null || !retry.isShown()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                retry = offerView.findViewById(10003);
            }
        } finally {
            server.stop(0);
        }
        // The clickable retry area is the parent of view 10003; tapping it hides the area and
        // reloads the WebView exactly once.
        View retry = (View) offerView.findViewById(10003).getParent();
        assertTrue(retry.isShown());
        retry.performClick();
        assertFalse(retry.isShown());
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }
}
