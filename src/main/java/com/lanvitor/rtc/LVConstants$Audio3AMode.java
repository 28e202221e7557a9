package com.lanvitor.rtc;

/**
 * Chooses whether 3A audio processing is off, done in hardware, or done in software.
 */
public enum LVConstants$Audio3AMode {
    /**
     * 关闭3A模式
     */
    DISABLE,

    /**
     * 硬件3A模式
     */
    HARDWARE,

    /**
     * 软件3A模式
     */
    SOFTWARE
}
