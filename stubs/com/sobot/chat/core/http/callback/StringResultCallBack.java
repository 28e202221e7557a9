// Stand-in for the Sobot customer-service SDK: com.sobot.chat.core.http.callback.StringResultCallBack.
package com.sobot.chat.core.http.callback;

/**
 * Receives the outcome of an SDK request; on failure, the exception and a message.
 */
public interface StringResultCallBack {
    void onFailure(Exception e, String des);
}
