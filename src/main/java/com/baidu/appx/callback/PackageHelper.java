/*
 * Looks up installed packages through a single eagerly created instance.
 */
package com.baidu.appx.callback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageHelper {
    private static final PackageHelper instance = new PackageHelper();

    public static PackageHelper getInstance() {
        return instance;
    }

    public PackageInfo getInstalledInfo(Context context, String packageName) {
        // Flag 0 asks for basic package data only.
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            // A package that is not installed makes getPackageInfo throw; this and any other
            // exception are turned into null.
            return null;
        }
    }

    /**
     * Installed means the package lookup returned info.
     */
    public boolean isInstalled(Context context, String packageName) {
        return getInstalledInfo(context, packageName) != null;
    }
}
