package com.im.imhttp;

/**
 * The IM's HTTP client callbacks.
 */
public class IMHttpClient {

    /** How a request ended: one of the two is called once. */
    public interface CMHttpEventListener {
        void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response);

        void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse response);
    }
}
