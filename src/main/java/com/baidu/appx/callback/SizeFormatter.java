/*
 * Static helpers that format byte sizes and second counts for display, and that start the install
 * prompt or launch an installed app.
 */
package com.baidu.appx.callback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Size and time texts, the install prompt and opening an installed app.
 */
public class SizeFormatter {
    public static String formatSize(double bytes) {
        // Below 1024 the size is whole bytes: 1023.7 becomes "1023B".
        if (bytes < 1024) {
            return (long) bytes + "B";
        }
        // 1536 gives "1.5KB" and 3145728 gives "3.0MB". String.format uses the default locale, so
        // some locales print a comma.
        if (bytes < 1024 * 1024) {
            return String.format("%.1fKB", bytes / 1024);
        }
        return String.format("%.1fMB", bytes / (1024 * 1024));
    }

    public static String formatTime(long seconds) {
        // Minutes do not wrap into hours: 3725 seconds gives "62:05".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public static void install(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type makes the system offer the package installer for the file.
        intent.setDataAndType(Uri.fromFile(new File(filePath)),
                "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Launches the app's main entry through its launch intent.
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
