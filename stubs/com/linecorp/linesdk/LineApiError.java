// Stand-in for the LINE SDK for Android (login): com.linecorp.linesdk.LineApiError.
package com.linecorp.linesdk;

/**
 * Why a LINE call failed: an HTTP code (-1 when none) and a message.
 */
public class LineApiError {
    private final int httpResponseCode;
    private final String message;

    public LineApiError(int httpResponseCode, String message) {
        this.httpResponseCode = httpResponseCode;
        this.message = message;
    }

    public int getHttpResponseCode() {
        return httpResponseCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LineApiError{httpResponseCode=" + httpResponseCode + ", message='" + message + "'}";
    }
}
