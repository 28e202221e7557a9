/*
 * A field-less singleton, reached through Holder.INSTANCE, that sends feed HTTP requests through
 * HttpManager. Most methods relay the result to the caller's ResultCallback: the payload is passed
 * only with code 1, while code 2, and code 4 where handled, are passed with null. Any other code
 * is not relayed, so the caller hears nothing. loadFeedDetail sends an InsDeleteRequest with no
 * callback.
 */
package app.dynamic.feed.presenter;

import androidx.annotation.NonNull;

import app.api.UserSession;
import app.dynamic.request.FeedInfoRequest;
import app.dynamic.request.FeedLineRequest;
import app.dynamic.request.FeedListRequest;
import app.dynamic.request.InsDeleteRequest;
import app.net.callback.JsonResponseCallback;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;
import com.app.live.utils.CommonsSDK;
import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONObject;

public class FollowRequests {

    private FollowRequests() {
    }

    /**
     * Relays codes 1, 2 and 4; only code 1 carries the response object.
     */
    public void sendReport(String uid, String sourceId, String feedId, String infoType, final ResultCallback resultCallback) {
        HttpManager.getInstance().send(new FeedInfoRequest(uid, sourceId, feedId, infoType, new ResultCallback() {
            @Override
            public void onResult(int i, Object obj) {
                if (i == 1) {
                    resultCallback.onResult(1, obj);
                } else if (i == 2) {
                    resultCallback.onResult(2, null);
                } else if (i == 4) {
                    resultCallback.onResult(4, null);
                }
            }
        }));
    }

    public void loadFollowFeed(int i, String str, @NonNull final ResultCallback resultCallback) {
        // Requests page i, with a fixed page size of 20, for the signed-in user's id.
        FeedLineRequest feedLineRequest = new FeedLineRequest(UserSession.AccountManagerHolder.getUserId(), i, 20, new JsonResponseCallback() {
            @Override
            public void onJsonResponse(JSONObject jSONObject) {
                LogHelper.d("FeedPresenter", "loadFollowFeedData onCancel");
                // The raw JSON is forwarded only when the caller also implements
                // JsonResponseCallback; otherwise it is dropped.
                ResultCallback callback = resultCallback;
                if (callback instanceof JsonResponseCallback) {
                    ((JsonResponseCallback) callback).onJsonResponse(jSONObject);
                }
            }

            @Override
            public void onResult(int i, Object obj) {
                if (i == 1) {
                    resultCallback.onResult(1, obj);
                } else if (i == 2) {
                    resultCallback.onResult(2, null);
                }
            }
        });
        // tag2 is set before send, so the request carries str from the start.
        feedLineRequest.tag2 = str;
        HttpManager.getInstance().send(feedLineRequest);
    }

    public void loadUserDynamics(String str, int i, final ResultCallback resultCallback) {
        // When CommonsSDK.isFrillProduct() returns true, nothing is sent and resultCallback is
        // never called.
        if (!CommonsSDK.isFrillProduct()) {
            HttpManager.getInstance().send(new FeedListRequest(str, i, 21, new ResultCallback() {
                @Override
                public void onResult(int i, Object obj) {
                    if (i == 1) {
                        resultCallback.onResult(1, obj);
                    } else if (i == 2) {
                        resultCallback.onResult(2, null);
                    }
                }
            }));
        }
    }

    public void loadFeedDetail(String str) {
        // Sent for the signed-in user's id with no callback, so its result is not observed here.
        HttpManager.getInstance().send(new InsDeleteRequest(str, UserSession.AccountManagerHolder.getUserId()));
    }

    public static final class Holder {
        public static final FollowRequests INSTANCE = new FollowRequests();
    }
}
