/*
 * Returns the device's ANDROID_ID; when that is empty, it uses a random UUID stored under "ID" in
 * the private "DEVICE" preferences and reuses it on later calls.
 */
package com.renrotro.mengyao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备信息：服务器以设备id识别用户
 */
public class DeviceUtil {

	/** ANDROID_ID，没有时用一个保存下来的随机id */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (StringUtil.isEmpty(id)) {
			SharedPreferences sp = context.getSharedPreferences("DEVICE", Context.MODE_PRIVATE);
			id = sp.getString("ID", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				// commit writes synchronously, so the id is saved before it is returned.
				sp.edit().putString("ID", id).commit();
			}
		}
		return id;
	}
}
