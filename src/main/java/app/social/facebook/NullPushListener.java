package app.social.facebook;

import app.common.MessageActionHandler;
import com.torrovex.push.common.bean.PushMessage;

/**
 * The letter service's push listener when no push channel is connected: messages and resets it is
 * told of are dropped.
 */
public class NullPushListener implements MessageActionHandler {

    @Override
    public void onMessage(int action, PushMessage pushMessage, int source, int errorType, String errorDetail) {
    }

    public void onReset() {
    }
}
