package com.baidu.appx.callback;

import android.content.Context;

/**
 * The SDK's settings (the secret key: system property appx.key, by default the app's package
 * name) and its session with the ad service, to which it reports downloads and installs.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private static final SessionLoader sessionLoader = new SessionLoader();
    private String sessionId;

    public static AppConfig getInstance() {
        return instance;
    }

    public static SessionLoader getSessionLoader() {
        return sessionLoader;
    }

    /**
     * 图片在assets中的目录
     */
    public String getResourceDir() {
        return "";
    }

    public String getSecretKey(Context context) {
        return System.getProperty("appx.key", context.getPackageName());
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 上报开始下载
     */
    public void reportDownloadStart(Context context, int appId, String adplaceId) {
        reportDownloadStart(context, appId, adplaceId, new InstallCallback(null, context, null));
    }

    /**
     * 上报，结果交给callback
     */
    public void reportDownloadStart(Context context, int appId, String adplaceId,
                                    ResultCallback<Object> callback) {
        AdApi.sendDownload(context, appId, adplaceId, callback);
    }

    public static class SessionLoader {
        public void load(Context context, ResultCallback<String> callback) {
            AdApi.requestSession(context, callback);
        }
    }
}
