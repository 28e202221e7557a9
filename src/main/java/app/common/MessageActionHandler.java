package app.common;

import com.torrovex.push.common.bean.PushMessage;

/**
 * Receives what happened to a push message (shown, clicked, dropped with an error type and
 * detail) from the push channel's service, to report it back to that channel.
 */
public interface MessageActionHandler {
    void onMessage(int action, PushMessage pushMessage, int source, int errorType, String errorDetail);
}
