/*
 * Carries a gift-list request's key, uid and load callback. It moves the network result onto the
 * cache's handler, where ResultRunnable applies it, so cache state changes on that handler's
 * thread.
 */
package app.letter.chat.listener;

import app.net.callback.ResultCallback;

//请求监听回调
public class RequestCallback implements ResultCallback {
    public final GroupListCache owner;
    public final String receiveUid;
    public final String key;
    public final GroupListCache.LoadCallback callback;

    public RequestCallback(GroupListCache owner, String receiveUid, String key, GroupListCache.LoadCallback callback) {
        this.owner = owner;
        this.receiveUid = receiveUid;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onResult(int type, Object object) {
        owner.handler.post(new ResultRunnable(this, type, object));
    }
}
