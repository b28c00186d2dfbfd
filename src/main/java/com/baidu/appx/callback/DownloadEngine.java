/*
 * Runs each download URL as one Task on a fixed thread pool and tracks it in the tasks map by URL
 * while it is queued or running. Every state change reaches the registered receivers through a
 * main-thread Handler. setMaxTasks must run before startTask, since it creates the pool. Pause and
 * cancel take the URL out of the map and ask the task to stop. A task removes its own entry when
 * it ends, and a lock on its file path keeps a restarted task from writing until the old one is
 * done.
 */
package com.baidu.appx.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP downloads into StorageUtils' download folder, at most maxTasks at once; the others wait.
 * A download goes to fileName + ".tmp" and is renamed when whole; a paused one resumes with a
 * Range request. Receivers are told on the main thread.
 */
public class DownloadEngine {
    /** 网络或读写失败，可自动恢复 */
    public static final int ERROR_NETWORK = 6;
    private static DownloadEngine instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DownloadReceiver> receivers = new ArrayList<DownloadReceiver>();
    private final Map<String, Task> tasks = new HashMap<String, Task>();
    private ExecutorService executor;
    private int maxTasks;

    public static synchronized DownloadEngine getInstance() {
        if (instance == null) {
            instance = new DownloadEngine();
        }
        return instance;
    }

    public synchronized void setMaxTasks(int maxTasks) {
        this.maxTasks = maxTasks;
        executor = Executors.newFixedThreadPool(maxTasks);
    }

    public synchronized void addReceiver(DownloadReceiver receiver) {
        receivers.add(receiver);
    }

    /**
     * @param restart true: 丢弃已下载的部分，从头下载
     */
    public synchronized void startTask(Context context, String url, String fileName, boolean restart) {
        // A URL that is already queued or running is ignored, so repeated starts never create two
        // writers.
        if (tasks.containsKey(url)) {
            return;
        }
        Task task = new Task(context.getApplicationContext(), url,
                new File(StorageUtils.getDownloadPath(context) + fileName));
        if (restart) {
            task.tmpFile.delete();
        }
        tasks.put(url, task);
        // Once the map holds more tasks than the pool has threads, the new task waits in the
        // pool's queue. With maxTasks 2, the third start posts the waiting state first.
        if (tasks.size() > maxTasks) {
            post(task, 0, 0, 0, 0F, null);
        }
        executor.execute(task);
    }

    public synchronized void pauseTasks(Context context, String[] urls) {
        for (String url : urls) {
            // Removing before stopping frees the URL at once, so a resume can start a new task
            // while the old one is still winding down.
            Task task = tasks.remove(url);
            if (task != null) {
                task.stop(false);
            }
        }
    }

    public synchronized void cancelTask(Context context, String url) {
        Task task = tasks.remove(url);
        if (task != null) {
            task.stop(true);
        }
    }

    public void deleteFile(Context context, String filePath) {
        new File(filePath).delete();
    }

    public void deleteDirectory(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file.getPath());
                } else {
                    file.delete();
                }
            }
        }
        // Runs after the contents are gone, since File.delete does not remove a non-empty
        // directory.
        new File(path).delete();
    }

    /**
     * what: 0 waiting, 1 started, 2 progress, 3 stopped, 4 failed, 5 completed
     */
    private void post(final Task task, final int what, final long completed, final long total,
                      final float speed, final String filePath) {
        handler.post(new Runnable() {
            public void run() {
                List<DownloadReceiver> list;
                // Receivers are copied under the lock, so one can be added while this copy is
                // walked.
                synchronized (DownloadEngine.this) {
                    list = new ArrayList<DownloadReceiver>(receivers);
                }
                for (DownloadReceiver receiver : list) {
                    switch (what) {
                        case 0: receiver.onWaiting(task.context, task.url); break;
                        case 1: receiver.onStarted(task.context, task.url); break;
                        case 2: receiver.onProgress(task.context, task.url, completed, total, speed); break;
                        case 3: receiver.onStopped(task.context, task.url); break;
                        // For failures the completed slot carries the error code, here
                        // ERROR_NETWORK.
                        case 4: receiver.onFailed(task.context, task.url, (int) completed); break;
                        default: receiver.onCompleted(task.context, task.url, filePath);
                    }
                }
            }
        });
    }

    private synchronized void finish(Task task) {
        // Removes the entry only if it is still this task; after a pause and a quick resume, the
        // URL already maps to the newer task.
        if (tasks.get(task.url) == task) {
            tasks.remove(task.url);
        }
    }

    private class Task implements Runnable {
        final Context context;
        final String url;
        final File file;
        final File tmpFile;
        private volatile boolean stopped;
        private volatile boolean cancelled;
        private volatile HttpURLConnection connection;

        Task(Context context, String url, File file) {
            this.context = context;
            this.url = url;
            this.file = file;
            this.tmpFile = new File(file.getPath() + ".tmp");
        }

        void stop(boolean cancel) {
            cancelled = cancel;
            stopped = true;
            // Disconnecting unblocks a read that is waiting on the network, so the thread sees
            // stopped promptly rather than after the read timeout.
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
        }

        public void run() {
            // 同一文件只有一个任务在写：暂停后立即恢复时等待旧任务结束
            synchronized (file.getPath().intern()) {
                try {
                    // A task stopped while still queued posts only the stopped state and never
                    // connects.
                    if (!stopped) {
                        post(this, 1, 0, 0, 0F, null);
                        download();
                    }
                    post(this, stopped ? 3 : 5, 0, 0, 0F, file.getPath());
                } catch (Exception e) {
                    // A stop disconnects the connection, which can surface as an exception here,
                    // so the stopped flag decides between reporting stopped and failed.
                    post(this, stopped ? 3 : 4, ERROR_NETWORK, 0, 0F, null);
                } finally {
                    // A pause keeps the partial .tmp file for a later Range resume; only a cancel
                    // deletes it.
                    if (cancelled) {
                        tmpFile.delete();
                    }
                    finish(this);
                }
            }
        }

        private void download() throws Exception {
            long done = tmpFile.length();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            connection = conn;
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // With 500 bytes already on disk, the request asks for bytes=500-, the rest of the
            // file.
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + code);
                }
                // A 200 reply carries the whole file, so counting restarts at 0 and the stream
                // below overwrites the .tmp file instead of appending.
                done = 0;
            }
            long length = conn.getContentLengthLong();
            // An unknown length leaves total at -1, so progress then comes only from the 200 ms
            // timer.
            long total = length < 0 ? -1 : done + length;
            byte[] buffer = new byte[8192];
            long lastTime = System.currentTimeMillis();
            long lastDone = done;
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(tmpFile, done > 0)) {
                int n;
                while (!stopped && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    // Posts progress at most once per 200 ms, plus once when the last byte
                    // arrives. Speed is bytes per second over the span: 100000 bytes in 250 ms
                    // gives 400000. Math.max keeps the divisor at 1 ms or more.
                    if (now - lastTime >= 200 || done == total) {
                        post(this, 2, done, total, (done - lastDone) * 1000F / Math.max(1, now - lastTime), null);
                        lastTime = now;
                        lastDone = done;
                    }
                }
            } finally {
                conn.disconnect();
            }
            // The .tmp file becomes the real file only after a full read; a stopped download stays
            // in .tmp.
            if (!stopped && !tmpFile.renameTo(file)) {
                throw new java.io.IOException("rename " + tmpFile);
            }
        }
    }
}
