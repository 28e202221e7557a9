// Stand-in for the LINE SDK for Android (login): com.linecorp.linesdk.LineApiResponseCode.
package com.linecorp.linesdk;

/**
 * How a LINE call ended. Callers branch on the ordinal: SUCCESS must stay first and CANCEL
 * second.
 */
public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    INTERNAL_ERROR
}
