/*
 * Selects whether a flow amount is counted in frames or in bytes.
 */
package com.lanvitor.rtc.internal.base;

public enum Processor$QosStats$Unit {
    /*
     * 流量单位用帧率
     */
    FRAME,
    /*
     * 流量单位用码率
     */
    BYTE,
}
