// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
package com.im.imhttp;

import java.nio.charset.StandardCharsets;

/**
 * The result of an IM HTTP request: the client's error code and message (0 when the exchange
 * went through), the HTTP status, the body or the file a download was written to.
 */
public class IMHttpResponse {
    public int mErrorCode;
    public String mErrorMsg;
    public int mResponseCode;
    public byte[] mContent;
    public String mResponseFilePath;

    public String getStringContent() {
        return mContent == null ? null : new String(mContent, StandardCharsets.UTF_8);
    }
}
