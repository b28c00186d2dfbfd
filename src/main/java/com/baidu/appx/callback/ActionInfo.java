package com.baidu.appx.callback;

import org.json.JSONObject;

/**
 * One action the offer page asks for: its ActionType act, the page's JavaScript function that
 * takes the answer (may be empty) and the action's data.
 */
public class ActionInfo {
    public int type;
    public String url;
    public JSONObject data;
}
