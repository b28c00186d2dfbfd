/*
 * Checks the pop-up ad dialog against an ad file written in setUp, whose path reaches the code
 * through the appx.adfile system property. show() prepares the singleton PopAd for a place name,
 * waits until its dialog shows with a loaded image, and records each listener call in told. A
 * DownloadManager listener records in downloads the URL of every app the manager reports on. The
 * main looper is advanced by fixed amounts of fake time, which steps the tap countdown one second
 * at a time.
 */
package com.baidu.appx.popad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.appx.callback.DownloadManager;
import com.baidu.appx.callback.DownloadStateListener;
import com.baidu.appx.listener.PopAdStateListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The pop-up ad against an ad file: shown with its image, the tap countdown, fetch or download, cancel, close. */
@RunWith(RobolectricTestRunner.class)
public class PopAdTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<String> told = new ArrayList<String>();
    private final List<String> downloads = new ArrayList<String>();
    /**
     * Built from the appx.port system property, so the helper and deals apps are served from
     * outside this class.
     */
    private static final String APK = "http://127.0.0.1:" + System.getProperty("appx.port") + "/apk/";
    /**
     * Called for each state change the manager reports, so the same URL can appear more than once;
     * the tests check only the first entry or whether a URL is present.
     */
    private final DownloadStateListener listener = appInfo -> downloads.add(appInfo.downloadUrl);

    @Before
    public void setUp() throws Exception {
        File ads = tmp.newFile("ads.json");
        // "fetch": an ad whose app the service gives by its id; "direct": id 0, its own download URL
        Files.writeString(ads.toPath(), ("{'fetch':{'ads':[{'adId':7,'imageUrl':'assets://default_icon.png',"
                + "'app':{'packageName':'p7','downloadUrl':'http://127.0.0.1:1/pop/app'}}]},"
                + "'direct':{'ads':[{'adId':0,'imageUrl':'assets://default_icon.png',"
                + "'downloadUrl':'http://127.0.0.1:1/pop/direct'}]},"
                + "'helper':{'ads':[{'adId':0,'imageUrl':'assets://default_icon.png','downloadUrl':'" + APK + "shophelper.apk'}]},"
                + "'deals':{'ads':[{'adId':0,'imageUrl':'assets://default_icon.png','downloadUrl':'" + APK + "dailydeals.apk'}]}}")
                .replace('\'', '"'));
        // Single quotes keep the JSON readable in Java and are turned into double quotes before
        // writing; each top-level key is a place name passed to show().
        System.setProperty("appx.adfile", ads.getPath());
        // Registered on the shared manager for each test and removed in tearDown, so one test's
        // downloads do not reach the next test's list.
        DownloadManager.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        DownloadManager.getInstance().removeListener(listener);
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private PopAd show(String place) throws Exception {
        PopAd popAd = PopAd.getInstance();
        // The listener is replaced on the singleton at each call but always appends to told, so
        // told keeps growing across shows within one test.
        popAd.setListener(new PopAdStateListener() {
            public void onShow() {
                told.add("show");
            }

            public void onFailed() {
                told.add("failed");
            }

            public void onClose() {
                told.add("close");
            }
        });
        // Each show gets a freshly set-up activity to host the dialog.
        popAd.peraparePopAd(Robolectric.buildActivity(Activity.class).setup().get(), place);
        // The image loads asynchronously, so the loop idles and sleeps up to 100 times for 50 ms
        // before it requires the dialog to be showing.
        for (int i = 0; i < 100 && !PopAd.getDialog().isShowing(); i++) {
            idleFor(0);
            Thread.sleep(50);
        }
        assertTrue(PopAd.getDialog().isShowing());
        assertTrue(PopAd.getImageView(popAd).getDrawable() instanceof BitmapDrawable);
        return popAd;
    }

    @Test
    public void tapCountsDownThenFetchesTheApp() throws Exception {
        ImageView image = PopAd.getImageView(show("fetch"));
        assertEquals(List.of("show"), told);
        ViewGroup content = (ViewGroup) image.getParent();
        // Views are found by position: the content's second child is the overlay, whose column
        // holds a wrapper around the count text as its first child and the cancel control as its
        // second.
        ViewGroup overlay = (ViewGroup) content.getChildAt(1);
        ViewGroup column = (ViewGroup) overlay.getChildAt(0);
        TextView count = (TextView) ((ViewGroup) column.getChildAt(0)).getChildAt(0);

        image.performClick();
        idleFor(0);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        column.getChildAt(1).performClick();
        // Five seconds of fake time, longer than the three-second countdown, show that cancelling
        // stopped it: the dialog stays up and nothing was downloaded.
        idleFor(5);
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(PopAd.getDialog().isShowing());
        assertTrue(downloads.isEmpty());

        image.performClick();
        List<String> shown = new ArrayList<String>();
        // Read at 0, 1 and 2 seconds, the count shows 3, 2, 1, and no download starts before it
        // runs out.
        for (int i = 0; i < 3; i++) {
            idleFor(i == 0 ? 0 : 1);
            shown.add(count.getText().toString());
        }
        assertEquals(List.of("3", "2", "1"), shown);
        assertTrue(downloads.isEmpty());
        // At the third second the dialog closes, and the URL inside the ad's app object is handed
        // to the manager.
        idleFor(1);
        assertFalse(PopAd.getDialog().isShowing());
        assertEquals("http://127.0.0.1:1/pop/app", downloads.get(0));
    }

    @Test
    public void adWithoutIdDownloadsItsUrlAndCloseCloses() throws Exception {
        PopAd.getImageView(show("direct")).performClick();
        // 0 + 1 + 1 + 1 = 3 seconds of fake time runs the whole countdown.
        for (int i = 0; i < 4; i++) {
            idleFor(i == 0 ? 0 : 1);
        }
        assertFalse(PopAd.getDialog().isShowing());
        assertEquals("http://127.0.0.1:1/pop/direct", downloads.get(0));

        ImageView image = PopAd.getImageView(show("direct"));
        ((ViewGroup) image.getParent()).getChildAt(2).performClick();
        // The content's third child closes the dialog at once; this close is reported, while the
        // dismissal at the end of the countdown above added nothing to told.
        assertFalse(PopAd.getDialog().isShowing());
        assertEquals(List.of("show", "show", "close"), told);
    }

    @Test
    public void eachDirectAdDownloadsItsOwnApp() throws Exception {
        // Four seconds cover the countdown, but the download itself runs on real threads, so the
        // loop below waits in real time for the install prompt.
        PopAd.getImageView(show("helper")).performClick();
        idleFor(4);
        // the first app is downloaded and its install prompt comes up
        for (int i = 0; i < 100 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            idleFor(0);
            Thread.sleep(50);
        }
        // peek leaves the started activity in place, unlike getNextStartedActivity.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        PopAd.getImageView(show("deals")).performClick();
        idleFor(4);
        // The second ad's own URL reaches the manager, not the first ad's URL again.
        assertTrue(downloads.contains(APK + "dailydeals.apk"));
    }
}
