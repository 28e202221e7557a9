package com.app.live.utils;

/**
 * ordinal() follows declaration order, so reordering changes those values.
 */
public enum GotoStaticUtil$SOURCE {
    BANNER,
    SPLASH,
    LETTER,
    OPERATION,
    WEB_LINK,
    NOTIFICATION,
    FB_DEEPLINK
}
