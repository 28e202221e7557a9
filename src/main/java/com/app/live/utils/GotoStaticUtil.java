package com.app.live.utils;

/**
 * Where an in-app jump comes from and what kind of target it has, as statistics label them.
 */
public class GotoStaticUtil {
    /**
     * ordinal() follows declaration order, so reordering changes those values.
     */
    public enum SOURCE {
        BANNER,
        SPLASH,
        LETTER,
        OPERATION,
        WEB_LINK,
        NOTIFICATION,
        FB_DEEPLINK
    }

    /**
     * ordinal() follows declaration order, so reordering changes those values.
     */
    public enum TYPE {
        INNER,
        OUTER,
        ERROR
    }
}
