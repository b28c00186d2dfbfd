/*
 * Each download state carries its row text, button label, button image and clickability.
 */
package com.baidu.appx.callback;

/**
 * stateName shows in the row, stateLable and drawbleRes on its button, which takes clicks when
 * clickable.
 */
public enum DownloadState {
    /**
     * DISPLAY has an empty stateName, so the row shows no state text before any download.
     */
    DISPLAY("", "下载", "btn_download.png", true),
    /**
     * WAITTING and DOWNLOADING share the pause image, and PAUSE and FAILED share the resume image,
     * so only the label tells them apart.
     */
    WAITTING("等待中", "等待", "btn_pause.png", true),
    DOWNLOADING("下载中", "暂停", "btn_pause.png", true),
    PAUSE("已暂停", "继续", "btn_resume.png", true),
    FAILED("下载失败", "重试", "btn_resume.png", true),
    COMPLETED("下载完成", "安装", "btn_install.png", true),
    INSTALLED("已安装", "打开", "btn_open.png", true);

    public final String stateName;
    public final String stateLable;
    public final String drawbleRes;
    /**
     * Each of the seven constants sets this to true.
     */
    public final boolean clickable;

    DownloadState(String stateName, String stateLable, String drawbleRes, boolean clickable) {
        this.stateName = stateName;
        this.stateLable = stateLable;
        this.drawbleRes = drawbleRes;
        this.clickable = clickable;
    }
}
