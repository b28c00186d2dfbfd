/*
 * Plain holder for device, app and SDK identification values. Each public field carries a
 * JsonField annotation naming its key, which sometimes differs from the Java name: packageName
 * uses package and sdkVersion uses sdkversion. Numeric codes such as platform and network are
 * plain ints with no range checks here.
 */
package com.baidu.appx.callback;

public class DeviceInfo {
    /**
     * 渠道ID
     */
    @JsonField(value = "channel_id")
    public int channelId;

    /**
     * 平台
     */
    @JsonField(value = "platform")
    public int platform;

    /**
     * 版本号
     */
    @JsonField(value = "version")
    public String version;

    /**
     * sdk版本
     */
    @JsonField(value = "sdkversion")
    public String sdkVersion;

    /**
     * 安全验证码
     */
    @JsonField(value = "secretkey")
    public String secretKey;

    /**
     * 包名
     */
    @JsonField(value = "package")
    public String packageName;

    /**
     * mac地址
     */
    @JsonField(value = "mac")
    public String mac;

    /**
     *  IMEI
     */
    @JsonField(value = "imei")
    public String imei;

    /**
     * 型号
     */
    @JsonField(value = "model")
    public String model;

    /**
     * 语言
     */
    @JsonField(value = "language")
    public String language;

    /**
     * 网络类型
     */
    @JsonField(value = "network")
    public int network;

}
