/*
 * Result callback that discards every result; its presenter argument is not stored.
 */
package app.letter.chat.listener;

import app.net.callback.ResultCallback;

/**
 * 空结果监听回调
 */
public class NoopCallback implements ResultCallback {
    public NoopCallback(LetterChatPresenter chat) {
    }

    @Override
    public void onResult(int type, Object result) {
    }
}
