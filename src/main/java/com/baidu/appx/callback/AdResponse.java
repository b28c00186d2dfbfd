package com.baidu.appx.callback;

import java.util.ArrayList;

/**
 * Answer to an impression request. code 1: ads (none when the place has none to show); code 2:
 * the place serves no ads now. interval is the seconds each ad stays.
 */
public class AdResponse {
    public int code;
    public int interval;
    public ArrayList<AdBean> ads = new ArrayList<AdBean>();
}
