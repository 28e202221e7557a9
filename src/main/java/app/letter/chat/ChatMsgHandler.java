/*
 * Takes a typed result for a push request and returns a UserInfo.
 */
package app.letter.chat;

import app.im.request.ConversePushRequest;

import com.app.letter.data.UserInfo;

public interface ChatMsgHandler {
    UserInfo onResult(int type, ConversePushRequest conversePushRequest);
}
