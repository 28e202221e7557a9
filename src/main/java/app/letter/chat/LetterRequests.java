/*
 * Sends block-list and gag-list network requests through the shared HttpManager, one method per
 * request type. Each method only wraps its arguments in a request object and hands it to send.
 * Results therefore arrive later through the given ResultCallback, not as return values.
 * requestWithLocale differs only in taking its first argument from the signed-in account's area.
 * The class holds no state besides its lazily created single instance.
 */
package app.letter.chat;

import app.api.UserSession;
import app.net.callback.ResultCallback;
import app.im.request.AddToBlackRequest;
import app.im.request.BlockUserSearchRequest;
import app.im.request.GagListRequest;
import app.im.request.HostidBlacklistRequest;
import app.im.request.RemoveHostidBlackRequest;

import com.app.common.http.HttpManager;

public class LetterRequests {
    public static LetterRequests instance;

    /**
     * Double-checked creation: the lock is taken only while instance is still null, and the second
     * check inside it keeps two racing threads from each creating an instance.
     */
    public static LetterRequests getInstance() {
        if (instance == null) {
            synchronized (LetterRequests.class) {
                if (instance == null) {
                    instance = new LetterRequests();
                }
            }
        }
        return instance;
    }

    public void requestByTypeAndText(int type, String text, ResultCallback callback) {
        HostidBlacklistRequest req = new HostidBlacklistRequest(type, text, callback);
        HttpManager.getInstance().send(req);
    }

    public void requestByPair(String first, String second, ResultCallback callback) {
        RemoveHostidBlackRequest req = new RemoveHostidBlackRequest(first, second, callback);
        HttpManager.getInstance().send(req);
    }

    public void requestByIdAndText(int id, String text, ResultCallback callback) {
        GagListRequest req = new GagListRequest(id, text, callback);
        HttpManager.getInstance().send(req);
    }

    public void requestByStrings(String first, String second, ResultCallback callback) {
        AddToBlackRequest req = new AddToBlackRequest(first, second, callback);
        HttpManager.getInstance().send(req);
    }

    public void requestWithCode(String first, String second, int code, ResultCallback callback) {
        BlockUserSearchRequest req = new BlockUserSearchRequest(first, second, code, callback);
        HttpManager.getInstance().send(req);
    }

    public void requestWithLocale(String text, int code, ResultCallback callback) {
        // UserSession.instance and its account must exist before this call; the account's area
        // string becomes the first request argument.
        String locale = UserSession.instance.getAccount().getArea();
        BlockUserSearchRequest req = new BlockUserSearchRequest(locale, text, code, callback);
        HttpManager.getInstance().send(req);
    }
}
