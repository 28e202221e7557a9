package com.ralviria.recordlib.service.util;

/**
 * Told of recorder client errors (UpLiveActivity).
 */
public interface OnClientErrorListener {
    void onClientError(int errorType, int errorCode);
}
