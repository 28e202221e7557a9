package com.app.sdk.loginsdkjar;

/**
 * Thrown by the login gateway requests when a call fails; carries the failure code (an HTTP code,
 * 4039 unreadable response, 4040 timeout, 4041 unknown host) that callers report as the result.
 */
public class LiveLoginSdkException extends RuntimeException {

    private int exceptionRet;

    public LiveLoginSdkException() {
        super();
    }

    public LiveLoginSdkException(String message) {
        super(message);
    }

    public int getExceptionRet() {
        return exceptionRet;
    }

    public void setExceptionRet(int exceptionRet) {
        this.exceptionRet = exceptionRet;
    }
}
