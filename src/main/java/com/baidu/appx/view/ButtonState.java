/*
 * Button modes, each with a numeric code, a label and an icon file name; NORMAL leaves both empty
 * so StateButton shows the bound app's own state.
 */
package com.baidu.appx.view;

public enum ButtonState {
    NORMAL(0, "", ""), CANCEL(1, "取消", "btn_cancel.png"), DELETE(2, "删除", "btn_cancel.png");

    public int code;
    public String stateName;
    public String drawbleRes;

    private ButtonState(int code, String stateName, String drawbleRes) {
        this.code = code;
        this.stateName = stateName;
        this.drawbleRes = drawbleRes;
    }
}
