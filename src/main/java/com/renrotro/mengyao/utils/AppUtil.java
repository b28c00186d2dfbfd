/*
 * Reads the app's own package name, version code and version name from PackageManager, each
 * falling back to a built-in default when the lookup throws, and checks whether the app's package
 * owns the top activity of the most recent running task. VersionUtil compares server versions
 * against the value from getVersionName.
 */
package com.renrotro.mengyao.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 获取程序信息
 */
public class AppUtil {

	/**
	 * 获取包名
	 */
	public static String getPackageName(Context context) {
		// Built-in default, returned when the lookup below does not complete.
		String packageName = "com.renrotro.mengyue";
		try {
			packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Returning from finally also discards any exception still pending from the try block,
			// so a value is returned in every case.
			return packageName;
		}
	}

	/**
	 * 获取版本号
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} finally {
			return versionCode;
		}
	}

	/**
	 * 获取版本名称
	 */
	public static String getVersionName(Context context) {
		String versionName = "beta1.0";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} finally {
			return versionName;
		}
	}
	
	/**
	 * 判断程序是否打开
	 */
	public static boolean isOpen(Context context){
		boolean isOpen = false;
		String packageName = AppUtil.getPackageName(context);
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
		if(runningTaskInfos!=null && !runningTaskInfos.isEmpty()){
			// Substring match on the component's string form, which embeds the package, so any
			// activity of this package counts as open.
			if(runningTaskInfos.get(0).topActivity.toString().contains(packageName)){
				isOpen=true;
			}
		}
		return isOpen;
	}
}
