/*
 * Marks which of two sides, input or output, a value refers to.
 */
package com.lanvitor.rtc.internal.base;

public enum Processor$QosStats$Endpoint {
    /*
     * 输入端
     */
    INPUT,
    /*
     * 输出端
     */
    OUTPUT,
}
