/*
 * Tests the download manager end to end against a local HTTP server that streams a fixed 160 KB
 * file slowly and honours byte ranges, so pauses land mid-file and a resumed file can be compared
 * byte for byte. Each test starts with fresh manager and engine singletons through restart().
 * Where a test needs saved state, it writes the lists itself with CacheUtils before anything calls
 * getInstance. Worker threads move the downloads while waitFor and settled sleep and also advance
 * the main looper for anything posted to it. The tests cover pause, resume, recovery after a
 * restart, a queue in which a third download waits, failures, the download screen, and the
 * service's handling of package and network changes.
 */
package com.baidu.appx.callback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.baidu.appx.AppXAdWallAcitivity;
import com.baidu.appx.downloadmanager.DownloadView;
import com.baidu.appx.service.AppXService;
import com.baidu.appx.view.ItemView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * Filled in setUp from a seeded Random, so every run serves the same bytes; 160 KB is twenty 8
     * KB chunks, about half a second at the server's pace.
     */
    private final byte[] apk = new byte[160 * 1024];
    private final Application context = org.robolectric.RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * The full-file URL on this run's port; the tests make distinct downloads from it by adding a
     * query string.
     */
    private String url;

    @Before
    public void setUp() throws Exception {
        new Random(1).nextBytes(apk);
        // Port 0 lets the system pick a free loopback port, which is read back below to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // the file in 8 KB pieces, 25 ms apart; "Range: bytes=n-" gets the rest from n
        server.createContext("/game.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Stripping every non-digit turns "bytes=16384-" into 16384; with no header the whole
            // file goes out with status 200.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // The declared length is exactly what the loop below writes, so a resuming client
            // receives only the missing tail.
            exchange.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = from; i < apk.length; i += 8192) {
                    out.write(apk, i, Math.min(8192, apk.length - i));
                    out.flush();
                    // The pause between chunks keeps each download running long enough for the
                    // tests to pause it, cancel it or cut the network mid-file.
                    Thread.sleep(25);
                }
            } catch (Exception e) {
                // the client went away (pause)
            }
        });
        server.createContext("/missing.apk", exchange -> {
            // Length -1 sends the 404 with no body; the third test expects this to end as FAILED
            // with ERROR_NETWORK.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        // A cached pool serves each request on its own thread, so several downloads can stream at
        // the same time.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
        // Clears any singletons left over from an earlier test before this test touches them.
        restart();
    }

    @After
    public void tearDown() {
        // Stopping with delay 0 cuts off any download still streaming, and the handler's catch
        // absorbs that.
        server.stop(0);
    }

    /** A new process: the download singletons start over and read what was saved. */
    private void restart() throws Exception {
        // With the static instance field set to null, the next getInstance builds a new object,
        // which picks up the saved lists once initOnce is called.
        for (Class<?> c : new Class<?>[]{DownloadManager.class, DownloadEngine.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs up to 500 rounds of 20 ms, about ten seconds at most: each round runs the
        // main-looper work due in the next 20 ms of fake time, then sleeps so worker threads can
        // move on.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a timeout fails the test instead
        // of passing silently.
        assertTrue(condition.call());
    }

    /** The percentage once it stops moving: progress already on its way may still land. */
    private float settled(AppInfo appInfo) throws Exception {
        float seen;
        // Samples are 300 ms apart, well over the 25 ms gap between chunks, and each 8 KB chunk is
        // 5% of the file, so two equal readings mean the download has stopped.
        do {
            seen = appInfo.percentage;
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        } while (appInfo.percentage != seen);
        return seen;
    }

    /**
     * Every app made here has the same name and package; only the URL tells downloads apart, which
     * is why the tests add query strings.
     */
    private AppInfo app(String url) {
        AppInfo appInfo = new AppInfo();
        appInfo.name = "Game";
        appInfo.packageName = "com.example.game";
        appInfo.downloadUrl = url;
        return appInfo;
    }

    @Test
    public void downloadPausesResumesFinishesAndSurvivesRestart() throws Exception {
        DownloadManager dm = DownloadManager.getInstance();
        AppInfo appInfo = app(url);
        dm.startDownload(context, appInfo);
        // Pausing only after bytes have arrived makes the later check for a partial percentage
        // meaningful.
        waitFor(() -> appInfo.percentage > 0);
        dm.pauseDownload(context, appInfo);
        // settled first waits out any progress already in flight, so the check shows the download
        // really stopped short of 100%.
        assertTrue(settled(appInfo) < 100);
        assertEquals(DownloadState.PAUSE, appInfo.state);

        // Resumes the same object, and the server's range handling lets it carry on from the
        // offset it had reached.
        dm.startDownload(context, appInfo);
        // a second start of the same app adds no second entry
        dm.startDownload(context, app(url));
        assertEquals(1, dm.getDownloading().size());
        waitFor(() -> dm.getHistory().contains(appInfo));
        assertEquals(DownloadState.COMPLETED, appInfo.state);
        assertTrue(dm.getDownloading().isEmpty());
        // The file on disk equals the served bytes only if the resumed part was appended at the
        // right offset.
        assertArrayEquals(apk, Files.readAllBytes(new File(appInfo.filePath).toPath()));

        // Completion opens the system installer on the downloaded file, with the APK MIME type.
        Intent install = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(new File(appInfo.filePath)), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification is keyed by the hash of the host app's package and opens the ad wall;
        // the other is keyed by the hash of the downloaded app's package and carries its ticker
        // text.
        Notification notification = shadowOf(nm).getNotification(context.getPackageName().hashCode());
        assertNotNull(notification);
        assertEquals(AppXAdWallAcitivity.class.getName(), shadowOf(notification.contentIntent)
                .getSavedIntent().getComponent().getClassName());
        assertEquals("Game下载完成。", shadowOf(nm).getNotification("com.example.game".hashCode()).tickerText);

        // a started download, stopped by the process ending, comes back and resumes after a restart
        AppInfo other = app(url + "?v=2");
        dm.startDownload(context, other);
        waitFor(() -> other.percentage > 0);
        // Pausing through the engine directly stops the transfer; the wait below passes only once
        // the saved "downloading" list still shows this entry as DOWNLOADING, as it would after
        // the process died.
        DownloadEngine.getInstance().pauseTasks(context, new String[]{other.downloadUrl});
        String saved = StorageUtils.getStoragePath(context) + "downloading";
        waitFor(() -> ((java.util.List<AppInfo>) CacheUtils.loadObject(saved)).get(0).state == DownloadState.DOWNLOADING);
        restart();
        DownloadManager again = DownloadManager.getInstance();
        // initOnce loads both saved lists into the new instance, and the finished download comes
        // back COMPLETED with the same file path.
        again.initOnce(context);
        assertEquals(appInfo.filePath, again.findHistoryByPackage("com.example.game").filePath);
        assertEquals(DownloadState.COMPLETED, again.getHistory().get(0).state);
        // The entry saved as DOWNLOADING restarts on its own and, once finished, is appended after
        // the restored entry.
        waitFor(() -> again.getHistory().size() == 2);
        assertEquals(other.downloadUrl, again.getHistory().get(1).downloadUrl);
        assertEquals(AppXService.class.getName(),
                shadowOf(context).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void downloadViewListsRowsAndCancelsOrDeletesInEditMode() throws Exception {
        // The completed entry needs a real file at its path so that deleting it in edit mode has
        // something to remove.
        File apkFile = new File(StorageUtils.getDownloadPath(context) + "game.apk");
        Files.write(apkFile.toPath(), apk);
        AppInfo done = app(url);
        done.state = DownloadState.COMPLETED;
        done.filePath = apkFile.getPath();
        AppInfo paused = app(url + "?v=2");
        paused.name = "Paused";
        paused.state = DownloadState.PAUSE;
        // Both lists are written under the names the manager loads from, before anything in this
        // test calls getInstance, so the screen starts from exactly these two entries.
        CacheUtils.saveObject(StorageUtils.getStoragePath(context) + "history", new ArrayList<>(Arrays.asList(done)));
        CacheUtils.saveObject(StorageUtils.getStoragePath(context) + "downloading", new ArrayList<>(Arrays.asList(paused)));

        ActivityController<AppXAdWallAcitivity> controller = Robolectric.buildActivity(
                AppXAdWallAcitivity.class, IntentFactory.createMainIntent(context)).setup();
        // The download screen is found by position, as the first child of the content view.
        DownloadView view = (DownloadView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        view.dispatchWindowVisibilityChanged(View.VISIBLE); // the window shows (Robolectric leaves it GONE)
        ExpandableListView list = DownloadView.getListView(view);
        // The list fills asynchronously, so rows lays it out again on each check until both
        // entries appear; the paused download comes first.
        waitFor(() -> rows(list).size() == 2);
        ItemView pausedRow = rows(list).get(0);
        assertEquals("Paused", pausedRow.getNameTextView().getText().toString());
        assertEquals("已暂停", pausedRow.getDownloadMsgTextView().getText().toString());

        // live progress
        AppInfo shown = DownloadManager.getInstance().getDownloading().get(0);
        shown.state = DownloadState.DOWNLOADING;
        shown.appSize = 2048;
        shown.completedCount = 1024;
        shown.percentage = 50;
        shown.speed = 1024;
        shown.remainTime = 1;
        DownloadManager.getInstance().notifyListeners(shown);
        // A speed of 1024 shows as 1.0KB and one second remaining shows as 00:01, with the fixed
        // text between them.
        waitFor(() -> rows(list).get(0).getDownloadMsgTextView().getText().toString().equals("1.0KB 需00:01"));
        assertEquals(50, rows(list).get(0).getProgressBar().getProgress(), 0);

        View edit = DownloadView.getEditButton(view);
        // Edit mode turns each row's state button into a delete button; the wait checks the
        // history row at index 1.
        edit.performClick();
        waitFor(() -> rows(list).get(1).getStateButton().getState() == com.baidu.appx.view.ButtonState.DELETE);
        // Deleting the paused row empties the downloading list; the completed row then moves to
        // index 0, and deleting it also removes its file.
        rows(list).get(0).getStateButton().performClick();
        waitFor(() -> rows(list).size() == 1);
        assertTrue(DownloadManager.getInstance().getDownloading().isEmpty());
        rows(list).get(0).getStateButton().performClick();
        waitFor(() -> rows(list).isEmpty());
        assertFalse(apkFile.exists());

        ((ViewGroup) ((ViewGroup) DownloadView.getEditButton(view).getParent())).getChildAt(0).performClick();
        // The first child of the edit button's bar, clicked just above, finishes the activity.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void twoRunAtOnceTheRestWaitAndFailuresShow() throws Exception {
        DownloadManager dm = DownloadManager.getInstance();
        AppInfo a = app(url + "?a"), b = app(url + "?b"), c = app(url + "?c");
        for (AppInfo appInfo : Arrays.asList(a, b, c)) {
            dm.startDownload(context, appInfo);
        }
        // c, started third, is still WAITTING while the first two are running.
        waitFor(() -> a.percentage > 0 && b.percentage > 0);
        assertEquals(DownloadState.WAITTING, c.state);

        // the banner's download of an app already in the list says so
        AppAd appAd = new AppAd();
        appAd.downloadUrl = b.downloadUrl;
        com.baidu.appx.banner.AppXBanner banner = new com.baidu.appx.banner.AppXBanner(context);
        banner.placeId = "p1";
        // The banner gets a place id, and the listener is given index 0; for an app already in the
        // list, the result is a notification keyed by the hash of the host app's package rather
        // than a new entry, so the size stays at 3.
        new AppDownloadListener(banner, 0).onSuccess(appAd);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("此应用已在下载列表中，点击查看",
                shadowOf(nm).getNotification(context.getPackageName().hashCode()).tickerText);
        assertEquals(3, dm.getDownloading().size());

        // cancelling frees a place and drops the part downloaded
        dm.cancelDownload(context, a, true);
        File part = new File(StorageUtils.getDownloadPath(context) + a.makeFileName() + ".tmp");
        waitFor(() -> c.percentage > 0 && !part.exists());
        assertFalse(dm.getDownloading().contains(a));

        // Replacing "game" in the URL points the download at the handler that answers 404.
        AppInfo missing = app(url.replace("game", "missing"));
        dm.startDownload(context, missing);
        waitFor(() -> missing.state == DownloadState.FAILED);
        // A 404 ends as a network error, and the failed download does not appear in history.
        assertEquals(DownloadEngine.ERROR_NETWORK, missing.errorCode);
        assertFalse(dm.getHistory().contains(missing));
    }

    private static java.util.List<ItemView> rows(ExpandableListView list) {
        // ExpandableListView creates its child views during layout, so an exact 480 by 800 pass is
        // forced before reading them; only children that are ItemView count as rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        java.util.List<ItemView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ItemView) {
                rows.add((ItemView) list.getChildAt(i));
            }
        }
        return rows;
    }

    @Test
    public void serviceMarksAnInstalledPackageInstalled() throws Exception {
        // History holds one download whose file exists and whose state is not set; after the
        // service runs, the restored entry reads COMPLETED.
        File apkFile = new File(StorageUtils.getDownloadPath(context) + "game.apk");
        Files.write(apkFile.toPath(), apk);
        AppInfo done = app(url);
        done.filePath = apkFile.getPath();
        CacheUtils.saveObject(StorageUtils.getStoragePath(context) + "history", new ArrayList<>(Arrays.asList(done)));
        DownloadManager dm = DownloadManager.getInstance();
        dm.initOnce(context);
        // The service start recorded during the lines above is replayed by hand, since Robolectric
        // only records started services.
        Robolectric.buildService(AppXService.class, shadowOf(context).getNextStartedService()).create().startCommand(0, 1);
        AppInfo restored = dm.findHistoryByPackage("com.example.game");
        assertEquals(DownloadState.COMPLETED, restored.state);

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        // The package is added to the package manager before the broadcast, whose package: URI
        // carries the name that is matched against history.
        shadowOf(context.getPackageManager()).installPackage(info);
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        waitFor(() -> restored.state == DownloadState.INSTALLED);

        shadowOf(context.getPackageManager()).removePackage("com.example.game");
        // Removing the package and broadcasting again returns the entry to COMPLETED.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        waitFor(() -> restored.state == DownloadState.COMPLETED);

        // downloads follow the network: stopped when it goes, resumed on wifi
        AppInfo running = app(url + "?n");
        dm.startDownload(context, running);
        waitFor(() -> running.percentage > 0);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the broadcast stops the transfer, but the state stays
        // DOWNLOADING rather than PAUSE; a connected wifi network then lets it run to completion.
        shadowOf(cm).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settled(running) < 100);
        assertEquals(DownloadState.DOWNLOADING, running.state);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> dm.getHistory().contains(running));
    }
}
