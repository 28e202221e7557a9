/*
 * Names the two outcomes of a per-frame choice: keep the frame or skip it.
 */
package com.lanvitor.rtc.internal.base;

public enum Processor$QosStats$Action {
    /*
     * 保留当前帧
     */
    KEEP,
    /*
     * 丢弃当前帧，即跳帧
     */
    DROP,
}
