package com.ralviria.recordlib.service.core;

/**
 * Stand-in for the recorder SDK's stream sender; only its reconnect callback is named by the app.
 */
public class KsyRecordSender {

    /** Told of each reconnect attempt of the push and whether it succeeded. */
    public interface RunReconnectCallback {
        void onReTry(int attemptCount, boolean success);
    }
}
