/*
 * Process-wide singleton that tracks app downloads in three in-memory lists, each saved to its own
 * file under the storage path: entries being downloaded (told apart by state), finished downloads,
 * and apps passed to the installer. Calls such as startDownload, pauseDownload and cancelDownload
 * move AppInfo entries between lists, change their state, drive DownloadEngine and call the
 * registered DownloadStateListeners. initOnce restores the lists from disk and resumes interrupted
 * downloads; until it runs, the lists do not reflect earlier sessions. Notifications report
 * progress, completion and apps already in the queue.
 */
package com.baidu.appx.callback;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.appx.service.AppXService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static DownloadManager instance;
    /**
     * Set by initOnce so that restoring and resuming happen once per manager.
     */
    private boolean initialized = false;
    private DownloadReceiver downloadReceiver;
    private List<DownloadStateListener> listeners;
    private List<AppInfo> historyList;// 下载完成的应用列表
    private List<AppInfo> downloadingList;// 将要下载，下载中，失败的app list分别用不同的state表示
    private List<AppInfo> savedList;// 已发起安装的应用列表
    /**
     * Request codes for the PendingIntents: 0 for the summary and in-queue notifications, 1 for
     * per-app completion notifications.
     */
    private final int flagNone = 0;
    private final int flagShow = 1;

    /**
     * 构造方法中设置同时下载任务数为2
     */
    private DownloadManager() {
        listeners = new ArrayList<DownloadStateListener>();
        historyList = new ArrayList<AppInfo>();
        downloadingList = new ArrayList<AppInfo>();
        savedList = new ArrayList<AppInfo>();
        DownloadEngine.getInstance().setMaxTasks(2);
        // registerReceiver checks for null, so the engine gets one receiver per manager.
        registerReceiver();
    }

    public static DownloadManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from building two managers.
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 广播状态给对应的监听者
     * @param appInfo
     */
    void notifyListeners(AppInfo appInfo) {
        // Listeners are called synchronously, in the order they were added.
        for (DownloadStateListener listener : listeners) {
            listener.onDownloadChanged(appInfo);
        }
    }

    private void registerReceiver() {
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver(this);
            DownloadEngine.getInstance().addReceiver(downloadReceiver);
        }
    }

    /**
     * 将对应app的状态标为已安装
     *
     * @param context     context
     * @param packageName 包名
     */
    void markInstalled(Context context, String packageName) {
        // Only entries in the finished list are marked; a package never downloaded through this
        // manager is ignored.
        AppInfo appInfo = findHistoryByPackage(packageName);
        if (appInfo != null) {
            appInfo.state = DownloadState.INSTALLED;
            notifyListeners(appInfo);
            persistHistoryAsync(context);
        }
    }

    /**
     * 开始安装apk
     *
     * @param context
     * @param appInfo
     */
    private void startInstall(Context context, AppInfo appInfo) {
        // Removing the entry from savedList first means a later package event for the same app
        // finds nothing and cannot send a second install report.
        savedList.remove(appInfo);
        persistSavedAsync(context);
        AppConfig.getInstance().reportDownloadStart(context, appInfo.appId,
                appInfo.adplaceId, new InstallCallback(this, context,
                        appInfo));
    }
    /**
     * by package
     *
     * @param context
     * @param packageName
     */
    void startInstallByPackage(Context context, String packageName) {
        AppInfo appInfo = findSavedByPackage(packageName);
        if (appInfo != null) {
            startInstall(context, appInfo);
        }
    }

    // 通知栏显示 正在下载 或者下载完成
    private void showDownloadingNotification(Context context) {
        // All of the building and posting sits inside one try, so any exception drops the summary
        // silently and the caller carries on.
        try {
            int smallIcon = android.R.drawable.stat_sys_download;
            int countDownload = getDownloading().size();
            int countComplete = getHistory().size();
            String tickerText = String.format(
                    "进行中%s个，已完成%s个，点击查看", countDownload, countComplete);
            // The ticker counts both lists, e.g. 2 downloading and 3 finished. When both counts
            // are zero, nothing is posted.
            if (countDownload == 0 && countComplete == 0) {
                return;
            }
            // The notification title is the host app's own label, not the name of the downloaded
            // app.
            String appName = context.getPackageManager()
                    .getApplicationLabel(context.getApplicationInfo())
                    .toString();
            /* 创建点击通知时的PendingIntent */
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    flagNone, IntentFactory.createMainIntent(context),
                    1);
            Notification notification = new Notification();
            // The icon shows the download arrow while anything is still downloading, and the done
            // icon otherwise.
            if (countDownload != 0) {
                smallIcon = android.R.drawable.stat_sys_download;
                notification.icon = smallIcon;
            } else {
                smallIcon = android.R.drawable.stat_sys_download_done;
                notification.icon = smallIcon;
            }
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.tickerText = tickerText;
            notification.setLatestEventInfo(context, appName, tickerText,
                    contentIntent);
            // The content view is rebuilt from the notification so that its icon can then be
            // replaced.
            notification.contentView = Notification.Builder.recoverBuilder(context, notification).createContentView();
            /**
             * 设置通知栏中的图标
             */
            notification.contentView.setImageViewResource(
                    android.R.id.icon,
                    countDownload == 0 ? android.R.drawable.stat_sys_download_done
                            : smallIcon);
            // The id is the host package's hash. Each new summary therefore replaces the previous
            // one, and the in-queue notice shares that id and replaces it too.
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // 以包名哈希作为通知id
            nm.notify(context.getPackageName().hashCode(), notification);
        } catch (Exception e) {
        }
    }

    /**
     * 下载完成 通知
     *
     * @param context
     * @param appInfo
     */
    private void showNotifications(Context context, AppInfo appInfo) {
        // An entry without a package name gets neither notification.
        if(appInfo==null||appInfo.packageName==null)
            return;
        showDownloadingNotification(context);
        showCompleteNotification(context, appInfo);
    }

    //在队列中
    private void showInQueueNotification(Context context){
        try {
            int smallIcon = android.R.drawable.stat_sys_download;
            int countDownload = getDownloading().size();
            int countComplete = getHistory().size();
            String tickerText = String.format("此应用已在下载列表中，点击查看");
            // Like the summary, this is posted only if the downloading or finished list is
            // non-empty; the ticker text is fixed.
            if (countDownload == 0 && countComplete == 0) {
                return;
            }
            String appName = context.getPackageManager()
                    .getApplicationLabel(context.getApplicationInfo())
                    .toString();
            /* 创建点击通知时的PendingIntent */
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    flagNone, IntentFactory.createMainIntent(context),
                    1);
            Notification notification = new Notification();
            if (countDownload != 0) {
                smallIcon = android.R.drawable.stat_sys_download;
                notification.icon = smallIcon;
            } else {
                smallIcon = android.R.drawable.stat_sys_download_done;
                notification.icon = smallIcon;
            }
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.tickerText = tickerText;
            notification.setLatestEventInfo(context, appName, tickerText,
                    contentIntent);
            notification.contentView = Notification.Builder.recoverBuilder(context, notification).createContentView();
            /**
             * 设置通知栏中的图标
             */
            notification.contentView.setImageViewResource(
                    android.R.id.icon,
                    countDownload == 0 ? android.R.drawable.stat_sys_download_done
                            : smallIcon);
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // 以包名哈希作为通知id
            nm.notify(context.getPackageName().hashCode(), notification);
        } catch (Exception e) {
        }
    }

    /**
     * 下载完成通知
     *
     * @param context
     * @param appInfo
     */
    private void showCompleteNotification(Context context, AppInfo appInfo) {
        try {
            Intent intent = new Intent();
            String appName = appInfo.name;
            String tip = appName + "下载完成。";
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    flagShow, intent, 1);
            Notification notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download_done;
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.tickerText = tip;
            notification.setLatestEventInfo(context, appName, "下载完成。",
                    contentIntent);
            notification.contentView = Notification.Builder.recoverBuilder(context, notification).createContentView();
            // The icon is loaded from iconUrl; if no bitmap comes back, the default done icon
            // stays.
            Bitmap largeIcon = AdImageLoader.getInstance().loadBitmap(
                    appInfo.iconUrl, false);
            if (largeIcon != null) {
                notification.contentView.setImageViewBitmap(android.R.id.icon,
                        largeIcon);
            }
            // Keyed by the downloaded app's package hash, so each app gets its own completion
            // notification, separate from the summary.
            if (appInfo.packageName != null) {
                NotificationManager nm = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                nm.notify(appInfo.packageName.hashCode(), notification);
            }
        } catch (Exception e) {
            Log.w("notify:", "warn:", e);
        }
    }

    /**
     * Writes the whole downloading list synchronously to the downloading file under the storage
     * path.
     */
    final synchronized void saveDownloading(Context context) {
        CacheUtils.saveObject(StorageUtils.getStoragePath(context)
                + "downloading", downloadingList);
    }

    // 下载开始后 update UI用
    private void addToDownloading(Context context, AppInfo appInfo) {
        // Duplicates, judged by AppInfo.equals, are ignored, so a second call neither resets the
        // state nor notifies listeners.
        if (downloadingList.contains(appInfo)) {
            return;
        }
        downloadingList.add(appInfo);
        // New entries start in DISPLAY; startDownload then turns this into DOWNLOADING after
        // posting the summary.
        appInfo.state = DownloadState.DISPLAY;
        notifyListeners(appInfo);
        saveDownloading(context);
    }

    /**
     * 异步方式保存历史列表
     *
     * @param context
     */
    private void persistHistoryAsync(Context context) {
        new PersistHistoryTask(this, context).execute();
    }

    /**
     * Removes the entry, notifies listeners with it and saves the list synchronously.
     */
    final void removeFromDownloading(Context context, AppInfo appInfo) {
        downloadingList.remove(appInfo);
        notifyListeners(appInfo);
        saveDownloading(context);
    }

    final void saveHistory(Context context) {
        CacheUtils.saveObject(
                StorageUtils.getStoragePath(context) + "history", historyList);
    }

    /**
     * Adding an entry twice does nothing; a new entry notifies listeners and saves the history
     * asynchronously.
     */
    final void addToHistory(Context context, AppInfo appInfo) {
        if (historyList.contains(appInfo)) {
            return;
        }
        historyList.add(appInfo);
        notifyListeners(appInfo);
        persistHistoryAsync(context);
    }

    private void persistSavedAsync(Context context) {
        new PersistSavedTask(this, context).execute();
    }

    private void removeFromHistory(Context context, AppInfo appInfo) {
        historyList.remove(appInfo);
        notifyListeners(appInfo);
        persistHistoryAsync(context);
    }

    final void saveSavedList(Context context) {
        CacheUtils.saveObject(StorageUtils.getStoragePath(context) + "as",
                savedList);
    }

    private List<AppInfo> loadDownloading(Context context) {
        // Whatever CacheUtils returns is cast to a list of AppInfo; callers treat null as no saved
        // list.
        return (List<AppInfo>) CacheUtils.loadObject(StorageUtils
                .getStoragePath(context) + "downloading");
    }

    private List<AppInfo> loadHistory(Context context) {
        return (List<AppInfo>) CacheUtils.loadObject(StorageUtils
                .getStoragePath(context) + "history");
    }

    private List<AppInfo> loadSaved(Context context) {
        return (List<AppInfo>) CacheUtils.loadObject(StorageUtils
                .getStoragePath(context) + "as");
    }

    /**
     * 恢复下载（下载中断auto resume，暂停手动resume）
     */
    private void resumeDownloading(Context context) {
        synchronized ("downloading") {
            // The file is read only while the list is empty, so entries already in memory are not
            // loaded twice.
            if (downloadingList.isEmpty()) {
                List<AppInfo> tmpList = loadDownloading(context);
                if (tmpList != null) {
                    downloadingList.addAll(tmpList);
                }
            }
            int size = downloadingList.size();
            AppInfo appInfo;
            // Walks the list backwards. Each DOWNLOADING entry, and each FAILED entry whose
            // errorCode is 6, is handed to startDownload again.
            for (int i = size - 1; i >= 0; i--) {
                appInfo = downloadingList.get(i);
                if (appInfo.state == DownloadState.DOWNLOADING
                        || (appInfo.state == DownloadState.FAILED && appInfo.errorCode == 6)) {
                    startDownload(context, appInfo);
                }
            }

        }
    }

    /**
     * 恢复 已发起安装的列表
     */
    private void restoreSavedList(Context context) {
        synchronized ("as") {
            // Appends the file's contents without checking what savedList already holds;
            // initOnce's flag limits this to one call.
            List<AppInfo> tmpList = loadSaved(context);
            if (tmpList != null) {
                savedList.addAll(tmpList);
            }
        }
    }

    /**
     * 恢复下载完成列表，并将对已删除的文件或已安装的标识
     */
    private void restoreHistory(Context context) {
        synchronized ("history") {
            if (historyList.isEmpty()) {
                List<AppInfo> tmpList = loadHistory(context);
                if (tmpList != null) {
                    historyList.addAll(tmpList);
                }
            }
            int size = historyList.size();
            AppInfo appInfo;
            // The loop runs backwards so that remove(i) does not shift entries not yet visited.
            // Installed packages become INSTALLED and stay. Others become COMPLETED and are
            // dropped when their file is gone, e.g. an apk deleted from storage.
            for (int i = size - 1; i >= 0; i--) {
                appInfo = historyList.get(i);
                if (PackageHelper.getInstance().isInstalled(context, appInfo.packageName)) {
                    appInfo.state = DownloadState.INSTALLED;
                } else {
                    appInfo.state = DownloadState.COMPLETED;
                    if (isFileExists(appInfo.filePath)) {
                        continue;
                    } else {
                        historyList.remove(i);
                    }
                }
            }
        }
        // The resulting list is written back synchronously, even when nothing changed.
        saveHistory(context);
    }

    /**
     * 通过下载url寻找对应的appinfo
     *
     * @param url
     * @return
     */
    public AppInfo findDownloadingByUrl(String url) {
        // Returns the first entry whose downloadUrl equals url, or null. Unlike
        // findDownloadingByUrlSync, it holds no lock on the list.
        AppInfo result = null;
        for (AppInfo appInfo : downloadingList) {
            if (TextUtils.equals(url, appInfo.downloadUrl)) {
                result = appInfo;
                break;
            }
        }
        return result;
    }

    public void clearSaved(Context context) {
        // The list is cleared in memory at once; the empty list is saved asynchronously.
        savedList.clear();
        persistSavedAsync(context);
    }

    /**
     * 开始下载
     *
     * @param appInfo 或 null
     */
    public synchronized void startDownload(Context context, AppInfo appInfo) {
        // A null appInfo or an empty URL is ignored.
        if (appInfo == null || TextUtils.isEmpty(appInfo.downloadUrl)) {
            return;
        }
        // A new entry with an unknown URL is added and reported as a download start. For an entry
        // already in the list, the list's own first entry with that URL is the one changed from
        // here on.
        if (!downloadingList.contains(appInfo)) {
            if (null == findDownloadingByUrl(appInfo.downloadUrl)) {//不在downloadingList中且不在下载中
                addToDownloading(context, appInfo);
                AppConfig.getInstance().reportDownloadStart(context,
                        appInfo.appId, appInfo.adplaceId);
            }
        } else {
            appInfo = findDownloadingByUrl(appInfo.downloadUrl);
        }

        // DISPLAY, which addToDownloading has just set for new entries, triggers the summary
        // notification.
        if (appInfo.state == DownloadState.DISPLAY) {
            showDownloadingNotification(context);
        }
        // WAITTING is kept as is; any other state, e.g. PAUSE or FAILED, becomes DOWNLOADING
        // before listeners hear of it.
        if (appInfo.state != DownloadState.WAITTING) {
            appInfo.state = DownloadState.DOWNLOADING;
        }
        notifyListeners(appInfo);
        DownloadEngine.getInstance().startTask(context, appInfo.downloadUrl, appInfo.makeFileName(), false);
    }

    /**
     * 将等待和正在下载的任务移除，已下载的默认删除文件
     *
     * @param context
     * @param deleteFile
     */
    public synchronized void cancelDownload(Context context, AppInfo appInfo,
                                            boolean deleteFile) {
        // The entry is reset to DISPLAY with 0 percent before removal, so listeners see it as not
        // downloaded.
        appInfo.state = DownloadState.DISPLAY;
        appInfo.percentage = 0;
        // The flag picks the list: true removes the entry from downloading and cancels the engine
        // task, false removes it from history. In both cases the file at filePath is deleted next.
        if (deleteFile) {
            removeFromDownloading(context, appInfo);
            DownloadEngine.getInstance().cancelTask(context, appInfo.downloadUrl);
        } else {
            //历史列表
            removeFromHistory(context, appInfo);
            notifyListeners(appInfo);
        }
        deleteFile(context, appInfo);
        // This cancels the summary notification, whose id is the host package's hash, not the
        // app's completion notification.
        if (appInfo.packageName != null) {
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(context.getPackageName().hashCode());
        }
    }

    public void openApp(Context context, String packageName) {
        // History is restored from disk while it is empty, e.g. when this runs before initOnce.
        if (historyList == null || historyList.isEmpty()) {
            restoreHistory(context);
        }
        AppInfo appInfo = findHistoryByPackage(packageName);
        // A COMPLETED history entry is installed from its file. Otherwise the app is opened only
        // if the package is installed, and any failure to open it is printed and dropped.
        if (appInfo != null && appInfo.state == DownloadState.COMPLETED) {
            installDownloaded(context, appInfo);
        } else {
            if (PackageHelper.getInstance().getInstalledInfo(context, packageName) != null) {
                // 打开应用
                try {
                    SizeFormatter.openApp(context, packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public synchronized void addListener(DownloadStateListener listener) {
        // Null and already-registered listeners are ignored, so each listener is called once per
        // change.
        if (listener == null || listeners.contains(listener))
            return;

        listeners.add(listener);
    }

    public List<AppInfo> getDownloading() {
        // Returns the live list, not a copy, so callers see the manager's current entries and can
        // change them.
        return downloadingList;
    }

    public void pauseAll(Context context) {
        synchronized (downloadingList) {
            for (AppInfo appInfo : downloadingList) {
                // Only DOWNLOADING entries are paused, one engine call per URL. Their state is
                // left as it is, unlike pauseDownload, which sets PAUSE.
                if (appInfo.state == DownloadState.DOWNLOADING) {
                    DownloadEngine.getInstance().pauseTasks(context, new String[]{appInfo.downloadUrl});
                }
            }
        }
    }

    public synchronized void pauseDownload(Context context, AppInfo appInfo) {
        // The state is set to PAUSE and listeners are notified before the engine is asked to
        // pause.
        appInfo.state = DownloadState.PAUSE;
        notifyListeners(appInfo);
        DownloadEngine.getInstance().pauseTasks(context, new String[]{appInfo.downloadUrl});
    }

    public void removeAppAsync(Context context, String packageName) {
        new RemoveAppTask(this, context, packageName).execute();
    }

    public synchronized void removeListener(DownloadStateListener listener) {
        listeners.remove(listener);
    }

    public boolean isFileExists(String filePath) {
        // True only for a non-empty path that names an existing regular file; a directory gives
        // false.
        return ((!TextUtils.isEmpty(filePath)) && (new File(filePath).isFile()));
    }

    public AppInfo findSavedByPackage(String packageName) {
        synchronized (savedList) {
            // Matches by package name and returns the first match, or null.
            for (AppInfo appInfo : savedList) {
                if (TextUtils.equals(appInfo.packageName, packageName)) {
                    return appInfo;
                }
            }
        }
        return null;
    }

    public List<AppInfo> getHistory() {
        return historyList;
    }

    public synchronized void initOnce(Context context) {
        if (!initialized) {
            // 恢复下载
            restoreHistory(context);
            resumeDownloading(context);
            restoreSavedList(context);
            context.startService(new Intent(context, AppXService.class));

            // 标识 已经初始化过一次
            initialized = true;
        }
    }

    /**
     * 删除对应appinfo指向的文件
     *
     * @param context
     * @param appInfo
     */
    public void deleteFile(Context context, AppInfo appInfo) {
        if (appInfo == null || TextUtils.isEmpty(appInfo.filePath))
            return;
        DownloadEngine.getInstance().deleteFile(context, appInfo.filePath);
    }

    public void onPackageChanged(Context context, String packageName) {
        // Any savedList entry for the package first goes through startInstall, then its history
        // entry becomes INSTALLED.
        startInstallByPackage(context, packageName);
        markInstalled(context, packageName);
    }

    public AppInfo findHistoryByPackage(String packageName) {
        synchronized (historyList) {
            for (AppInfo appInfo : historyList) {
                if (TextUtils.equals(appInfo.packageName, packageName)) {
                    return appInfo;
                }
            }
        }
        return null;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void resumeAll(Context context) {
        // largeAllowed is 0 on a connected non-Wi-Fi network, and 1 on Wi-Fi or with no network.
        // Entries with appSize over 50000 resume only when it is 1. For example, on mobile data an
        // entry of 60000 stays put while one of 40000 restarts.
        int largeAllowed = NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isWifi(context) ? 0
                : 1;
        if (!downloadingList.isEmpty()) {
            for (AppInfo appInfo : downloadingList) {
                if ((appInfo.state == DownloadState.DOWNLOADING)
                        || (appInfo.state == DownloadState.WAITTING)) {
                    // WAITTING entries become DOWNLOADING even if the size check then skips them.
                    appInfo.state = DownloadState.DOWNLOADING;
                    if (appInfo.appSize > 50000L) {
                        if (largeAllowed == 1) {
                            startDownload(context, appInfo);
                        }
                        continue;
                    }
                    startDownload(context, appInfo);
                }
            }
        }
    }

    public void completeDownload(Context context, AppInfo appInfo) {
        // A null entry is ignored; otherwise installation is attempted before the notifications
        // are shown.
        if (appInfo != null) {
            installDownloaded(context, appInfo);
            showNotifications(context, appInfo);
        }
    }

    public void markCompleted(Context context, String packageName) {
        AppInfo appInfo = findHistoryByPackage(packageName);
        if (appInfo != null) {
            // A history entry whose file is gone drops to DISPLAY without saving; one whose file
            // exists becomes COMPLETED and the history is saved.
            if (!isFileExists(appInfo.filePath)) {
                appInfo.state = DownloadState.DISPLAY;
            } else {
                appInfo.state = DownloadState.COMPLETED;
                persistHistoryAsync(context);
            }
            notifyListeners(appInfo);
        }
    }

    public AppInfo findDownloadingByUrlSync(String url) {
        // Same search as findDownloadingByUrl but locked on the list; AppDownloadListener uses
        // this form.
        synchronized (downloadingList) {
            for (AppInfo appInfo : downloadingList) {
                if (TextUtils.equals(url, appInfo.downloadUrl)) {
                    return appInfo;
                }
            }
        }
        return null;
    }

    /**
     * 清空所有并回收资源, 慎用
     *
     * @param context
     */
    public void clearAll(Context context) {
        // Deletes the download directory and clears the saved list; the history and downloading
        // lists stay in memory.
        DownloadEngine.getInstance().deleteDirectory(StorageUtils.getDownloadPath(context));
        clearSaved(context);
    }

    public void installDownloaded(Context context, AppInfo appInfo) {
        // An existing file is handed to the installer and added to savedList once, so the next
        // package change can report it. A missing file resets the entry to DISPLAY and drops it
        // from history.
        if (isFileExists(appInfo.filePath)) {
            SizeFormatter.install(context, appInfo.filePath);
            if (!savedList.contains(appInfo)) {
                savedList.add(appInfo);
                persistSavedAsync(context);
            }
        } else {
            appInfo.state = DownloadState.DISPLAY;
            removeFromHistory(context, appInfo);
        }
    }

    /**
     * 通知该应用已在下载队列中
     * @param context
     */
    public void notifyAlreadyQueued(Context context){
        showInQueueNotification(context);
    }
}
