package com.baidu.appx.callback;

/**
 * The actions the offer page can ask for, by their number in the page's params, each with the
 * class that runs it.
 */
public enum ActionType {
    REFRESH(0, ActionParser.class),
    DOWNLOAD(1, ActionParser.Download.class);

    public final int act;
    public final Class<? extends ActionParser> parser;

    ActionType(int act, Class<? extends ActionParser> parser) {
        this.act = act;
        this.parser = parser;
    }

    public static ActionType get(int act) {
        for (ActionType type : values()) {
            if (type.act == act) {
                return type;
            }
        }
        return null;
    }
}
