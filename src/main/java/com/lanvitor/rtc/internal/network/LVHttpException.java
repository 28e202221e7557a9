/*
 * Checked exception that the package's HTTP errors extend, with an optional message.
 */
package com.lanvitor.rtc.internal.network;

public class LVHttpException extends Exception {
    public static final long serialVersionUID = 4619079551592196841L;

    public LVHttpException() {
    }

    public LVHttpException(String message) {
        super(message);
    }
}
