package com.app.live.utils;

/**
 * ordinal() follows declaration order, so reordering changes those values.
 */
public enum GotoStaticUtil$TYPE {
    INNER,
    OUTER,
    ERROR
}
