package com.baidu.appx.callback;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the params of the offer page's action URLs, a URL-encoded JSON object
 * {"type": act, "url": answer function, "data": {...}}, and runs an action: this class answers at
 * once (REFRESH), subclasses do their type's work first.
 */
public class ActionParser {

    public static String stripPrefix(String url, String prefix) {
        return url.startsWith(prefix) ? url.substring(prefix.length()) : url;
    }

    /**
     * Null when the params are no JSON object or name no known action.
     */
    public static ActionInfo parse(String params) {
        try {
            JSONObject json = new JSONObject(Uri.decode(params));
            ActionInfo info = new ActionInfo();
            info.type = json.getInt("type");
            info.url = json.optString("url");
            info.data = json.optJSONObject("data");
            return ActionType.get(info.type) == null ? null : info;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * An app's download state as the page reads it.
     */
    public static String stateJson(AppInfo appInfo) {
        try {
            return new JSONObject().put("packageName", appInfo.packageName)
                    .put("state", String.valueOf(appInfo.state)).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public void execute(Context context, ActionInfo info, ActionResultCallback callback) {
        callback.onResult(info, null);
    }

    /**
     * Downloads the app in data (appId, name, packageName, downloadUrl, iconUrl) unless it is
     * already queued, and answers its state.
     */
    public static class Download extends ActionParser {
        @Override
        public void execute(Context context, ActionInfo info, ActionResultCallback callback) {
            JSONObject data = info.data != null ? info.data : new JSONObject();
            AppInfo appInfo = new AppInfo();
            appInfo.appId = data.optInt("appId");
            appInfo.name = data.optString("name");
            appInfo.packageName = data.optString("packageName");
            appInfo.downloadUrl = data.optString("downloadUrl");
            appInfo.iconUrl = data.optString("iconUrl");
            DownloadManager dm = DownloadManager.getInstance();
            AppInfo queued = dm.findDownloadingByUrlSync(appInfo.downloadUrl);
            if (queued == null && dm.findSavedByPackage(appInfo.packageName) == null) {
                dm.startDownload(context, appInfo);
            } else {
                dm.notifyAlreadyQueued(context);
            }
            callback.onResult(info, stateJson(queued != null ? queued : appInfo));
        }
    }
}
