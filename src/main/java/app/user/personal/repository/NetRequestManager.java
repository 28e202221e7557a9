/*
 * Singleton that builds paged list requests and sends them through HttpManager. It has a
 * SelfFootRequest and a FriendListRequest, each carrying the caller's callback, page and size.
 */
package app.user.personal.repository;

import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.net.request.FriendListRequest;
import app.net.request.SelfFootRequest;
import app.api.UserSession;
import com.app.common.http.HttpManager;

/**
 * 网络请求管理
 */
public class NetRequestManager {
    public static NetRequestManager instance;

    /**
     * Creates the instance lazily on the first call, checking for null again inside the class
     * lock.
     */
    public static NetRequestManager getInstance() {
        if (instance == null) {
            synchronized (NetRequestManager.class) {
                if (instance == null) instance = new NetRequestManager();
            }
        }
        return instance;
    }

    public void sendRequest(ResultCallback callback, int page, int size) {
        SelfFootRequest request = new SelfFootRequest(callback, page, size);
        HttpManager.getInstance().send(request);
    }

    public void sendRequestForUser(ResultCallback callback, int page, int size, String uid) {
        // A null or empty uid falls back to the session uid, so the list for the current user is
        // requested.
        if (TextUtils.isEmpty(uid)) {
            uid = UserSession.instance.getUid();
        }
        FriendListRequest request = new FriendListRequest(uid, callback, page, size);
        HttpManager.getInstance().send(request);
    }
}
