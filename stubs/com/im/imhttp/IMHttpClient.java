// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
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
