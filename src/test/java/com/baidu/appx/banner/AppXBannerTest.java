/*
 * Robolectric tests of the home banner driven by a temporary ad file. setUp points the appx.adfile
 * property at the file and registers a download listener, ads writes the file for the mengyao_home
 * place, and start launches MainActivity. Time moves only through idleFor on the main looper, so
 * rotation and countdowns are checked in simulated seconds. tearDown restores the property and
 * removes the listener.
 */
package com.baidu.appx.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.appx.callback.AdResponse;
import com.baidu.appx.callback.BannerAdListener;
import com.baidu.appx.callback.DownloadManager;
import com.baidu.appx.callback.DownloadStateListener;
import com.google.gson.Gson;
import com.renrotro.mengyao.MainActivity;
import com.renrotro.mengyao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The banner of MainActivity against an ad file: rotation, the tap countdown and its actions. */
@RunWith(RobolectricTestRunner.class)
public class AppXBannerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File adFile;
    /**
     * Saved before setUp replaces it, so tearDown can put it back.
     */
    private final String defaultAdFile = System.getProperty("appx.adfile");
    private AppXBanner banner;
    private final List<String> downloads = new ArrayList<String>();
    /**
     * Records, in order, the download URL of every app the listener is told about.
     */
    private final DownloadStateListener listener = appInfo -> downloads.add(appInfo.downloadUrl);

    @Before
    public void setUp() throws Exception {
        adFile = tmp.newFile("ads.json");
        // Set before any banner is built, so the banner started by each test reads this file.
        System.setProperty("appx.adfile", adFile.getPath());
        DownloadManager.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        DownloadManager.getInstance().removeListener(listener);
        System.setProperty("appx.adfile", defaultAdFile);
    }

    /** An ad of the given type and action; its direct URL is http://127.0.0.1:1/{id}, its app's that + "/app". */
    private static String ad(int id, int type, int action) {
        // Written with single quotes that the callers swap for double quotes, so no text here may
        // contain an apostrophe; each id also gets its own package name.
        return "{'adId':" + id + ",'type':" + type + ",'actionType':" + action + ",'title':'T" + id
                + "','content':'Content of ad " + id + "','imageUrl':'assets://default_icon.png','downloadUrl':'"
                + url(id) + "','app':{'name':'A','packageName':'p" + id + "','downloadUrl':'" + url(id) + "/app'}}";
    }

    private static String url(int id) {
        return "http://127.0.0.1:1/" + id;
    }

    private void ads(int interval, String... ads) throws Exception {
        // The top key matches MainActivity.BANNER_PLACE_ID, so the banner finds these ads; the
        // interval is in seconds, as the tests wait that many seconds between ads.
        Files.writeString(adFile.toPath(), ("{'mengyao_home':{'interval':" + interval + ",'ads':[" + String.join(",", ads)
                + "]}}").replace('\'', '"'));
    }

    private void start() {
        // setup drives the activity through create, start, resume and visible before the banner is
        // fetched.
        banner = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.banner);
        // Robolectric never tells the window that the app is visible, as the window manager does.
        ReflectionHelpers.callInstanceMethod(banner.getRootView().getParent(), "dispatchAppVisibility",
                ClassParameter.from(boolean.class, true));
        // Runs the tasks already due, so the first ad is already shown when start returns.
        idleFor(0);
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void waitFor(Class<?> view) {
        // Polls for at most 60 simulated seconds, one second at a time, and then asserts, so a
        // view that never comes fails instead of looping forever.
        for (int i = 0; i < 60 && banner.viewSwitcher.getCurrentView().getClass() != view; i++) {
            idleFor(1);
        }
        assertShown(view);
    }

    private void assertShown(Class<?> view) {
        assertEquals(view, banner.viewSwitcher.getCurrentView().getClass());
    }

    @Test
    public void showsTheAdsInTurn() throws Exception {
        // Interval 5, with types 0, 1 and 2 showing as the text, image and image-with-text views,
        // in that order.
        ads(5, ad(1, 0, 0), ad(2, 1, 0), ad(3, 2, 0));
        start();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(banner.viewSwitcher.getInAnimation());
        assertShown(TextDianJinView.class);
        idleFor(5);
        assertShown(ImageDianJinView.class);
        idleFor(5);
        assertShown(ImageTxtDianJinView.class);
        // one answer of two ads adds both to the turn
        new BannerAdListener(banner).onSuccess(new Gson().fromJson(("{'code':1,'interval':5,'ads':[" + ad(4, 0, 0)
                + "," + ad(5, 1, 0) + "]}").replace('\'', '"'), AdResponse.class));
        // Three ads from the file plus two from the answer gives five.
        assertEquals(5, AppXBanner.getBannerList(banner).size());
    }

    @Test
    public void fixedWidthAndAdsWithoutTitleOrContentShow() throws Exception {
        // a banner given a width in dp inflates; ads without a title or without content are laid out and drawn
        new AppXBanner(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.layout_width, "320dp").build());
        // Ad 1 loses its title and ad 2 loses its content by cutting those pairs out of the JSON.
        ads(5, ad(1, 0, 0).replace("'title':'T1',", ""), ad(2, 0, 0).replace("'content':'Content of ad 2',", ""));
        start();
        for (int i = 0; i < 2; i++) {
            View root = banner.getRootView();
            // Each pass forces a full measure, layout and draw at 480 by 800 pixels on the ad that
            // is current.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            root.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
            assertEquals(i, AppXBanner.getCurrentIndex(banner));
            idleFor(5);
        }
    }

    @Test
    public void tapCountsDownThenDownloadsOrReports() throws Exception {
        // A 30-second interval keeps the first ad in place through the countdown checks; ad 2 uses
        // action type 1.
        ads(30, ad(1, 0, 0), ad(2, 1, 1));
        start();
        // The overlay is the banner's second child; its first child is the bar, and the bar's
        // first child shows the count.
        ViewGroup overlay = (ViewGroup) banner.getChildAt(1);
        ViewGroup bar = (ViewGroup) overlay.getChildAt(0);
        TextView count = (TextView) bar.getChildAt(0);

        banner.performClick();
        idleFor(0);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idleFor(1);
        // The bar's fourth child cancels: five seconds later the overlay is gone and nothing has
        // been downloaded.
        bar.getChildAt(3).performClick();
        idleFor(5);
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(downloads.isEmpty());

        banner.performClick();
        List<String> shown = new ArrayList<String>();
        // Reads the count at 0, 1 and 2 seconds after the tap, expecting 3, 2, 1.
        for (int i = 0; i < 3; i++) {
            idleFor(i == 0 ? 0 : 1);
            shown.add(count.getText().toString());
        }
        assertEquals(List.of("3", "2", "1"), shown);
        assertTrue(downloads.isEmpty());
        // At 3 seconds the overlay closes and the first ad's direct URL is downloaded, since its
        // action type is 0.
        idleFor(1);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(url(1), downloads.get(0));

        // The second ad (action type 1) is reported and its app, asked of the ad service, downloaded.
        waitFor(ImageDianJinView.class);
        banner.performClick();
        idleFor(4);
        assertTrue(downloads.contains(url(2) + "/app"));
    }

    @Test
    public void eachDownloadAdDownloadsItsOwnApp() throws Exception {
        String apk = "http://127.0.0.1:" + System.getProperty("appx.port") + "/apk/";
        // Gives each ad its own apk, so a download of the wrong app shows up in the recorded URLs.
        ads(5, ad(1, 0, 0).replace(url(1), apk + "shophelper.apk"), ad(2, 1, 0).replace(url(2), apk + "dailydeals.apk"));
        start();
        banner.performClick();
        idleFor(4);
        // the first app is downloaded and its install prompt comes up
        for (int i = 0; i < 100 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            // Each pass runs due main-looper tasks, then sleeps 50 ms of real time, allowing about
            // 5 seconds in all for work outside the looper.
            idleFor(0);
            Thread.sleep(50);
        }
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        waitFor(ImageDianJinView.class);
        banner.performClick();
        idleFor(4);
        assertTrue(downloads.contains(apk + "dailydeals.apk"));
    }

    @Test
    public void emptyAdFileIsSaidAndAskedAgain() throws Exception {
        // An empty ads array gives the empty-data toast and leaves the base view; the file is then
        // given one ad, which must show within 20 seconds without restarting the activity.
        ads(5);
        start();
        assertTrue(ShadowToast.showedToast("无广告数据"));
        assertShown(BaseBannerView.class);
        ads(5, ad(1, 0, 0));
        idleFor(20);
        assertShown(TextDianJinView.class);
    }

    @Test
    public void noNetworkStopsRotationUntilItIsBack() throws Exception {
        ads(5, ad(1, 0, 0), ad(2, 1, 0));
        start();
        Context context = banner.getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Clearing the active network and broadcasting the change tells the banner it is offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // After 60 offline seconds the first ad still shows, and the banner's list holds one
        // entry.
        idleFor(60);
        assertShown(TextDianJinView.class);
        assertEquals(1, AppXBanner.getBannerList(banner).size());
        shadowOf(cm).setActiveNetworkInfo(network);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(ImageDianJinView.class);
    }
}
