/*
 * Compares the installed version name with a server version string, both split on dots into three
 * integer parts. canUpdate returns true at the first part where the server is higher. mustUpdate
 * does the same for the first two parts, but on the third returns true when the local part is
 * lower or equal.
 */
package com.renrotro.mengyao.utils;

import android.content.Context;

/**
 * 版本判断的工具类
 */
public class VersionUtil {

	/**
	 * 返回是否可以进行更新
	 */
	public static boolean canUpdate(Context context, String versionUpdate) {
		String[] versionLocals = AppUtil.getVersionName(context).split("\\.");
		String[] versionUpdates = versionUpdate.split("\\.");
		// Server strings without exactly three parts give false; each local part must parse as an
		// integer, or Integer.valueOf throws.
		if(versionUpdates!=null && versionUpdates.length==3){
			for (int i = 0; i < 3; i++) {
				int localCode = Integer.valueOf(versionLocals[i]);
				int updateCode = Integer.valueOf(versionUpdates[i]);
				if (localCode < updateCode) {
					return true;
				}
				if (localCode > updateCode) {
					return false;
				}
			}
			
		}
		return false;
	}


	/**
	 * 返回是否需要强制更新
	 */
	public static boolean mustUpdate(Context context, String versionUpdate) {
		String[] versionLocals = AppUtil.getVersionName(context).split("\\.");
		String[] versionUpdates = versionUpdate.split("\\.");
		if(versionUpdates!=null && versionUpdates.length==3){
			for (int i = 0; i < 3; i++) {
				int localCode = Integer.valueOf(versionLocals[i]);
				int updateCode = Integer.valueOf(versionUpdates[i]);
				if (i<2) {
					if (localCode < updateCode) {
						return true;
					}
					if (localCode > updateCode) {
						return false;
					}
					
				} else {
					// Equal third parts count as forced, e.g. local 1.2.3 vs server 1.2.3 gives
					// true, while 1.2.4 vs 1.2.3 gives false.
					if (localCode <= updateCode) {
						return true;
					}
				}
			}
			
		}
		return false;
	}
	
}
