package com.baidu.appx.callback;

/**
 * One ad as the ad service sends it. type: 0 text, 1 image, 2 image with text. actionType 0
 * downloads downloadUrl at once; other types ask the service for the ad's app.
 */
public class AdBean {
    public int adId;
    public int type;
    public String title;
    public String content;
    public String style;
    public String imageUrl;
    public int actionType;
    public String downloadUrl;
    public String appName;
    public String iconUrl;
    public int displaySeconds;
}
