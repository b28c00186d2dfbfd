/*
 * Builds and creates the SDK's storage folders: "appx" under the app's external files directory,
 * or under internal files when that is null, with "download" nested inside; both paths end in a
 * separator.
 */
package com.baidu.appx.callback;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    /**
     * 保存列表的目录，以分隔符结尾
     */
    public static String getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        dir = new File(dir == null ? context.getFilesDir() : dir, "appx");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /**
     * 下载apk的目录，以分隔符结尾
     */
    public static String getDownloadPath(Context context) {
        File dir = new File(getStoragePath(context), "download");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}
