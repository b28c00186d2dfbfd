package com.baidu.appx.callback;

import java.io.Serializable;

/**
 * An app the SDK downloads: what the ad tells of it and how far its download is.
 */
public class AppInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int appId;
    public String adplaceId;
    public String name;
    public String packageName;
    public String downloadUrl;
    public String iconUrl;
    public String detail;
    public String filePath;
    public long appSize;
    public long completedCount;
    public float percentage;
    public float speed;// 字节/秒
    public long remainTime;// 秒
    public int errorCode;
    public DownloadState state = DownloadState.DISPLAY;

    public String makeFileName() {
        return Integer.toHexString(downloadUrl.hashCode()) + ".apk";
    }
}
