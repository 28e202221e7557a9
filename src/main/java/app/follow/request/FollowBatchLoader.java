/*
 * Loads the follow batch section. A cache hit under key "8" ends the call; otherwise an
 * ApiRequestN is sent through HttpManager. Its callback posts to dataHandler, where createSection
 * wraps the outcome in a FollowBatchResult with id "11" and passes it to the LoadCallback.
 */
package app.follow.request;

import android.os.Handler;

import app.api.SessionManager.BaseSessionMsg;
import app.follow.feed.ApiRequestN;
import app.homepage.datasource.CachedDataLoader;
import app.homepage.datasource.LoadCallback;
import app.follow.model.FollowBatchResult;
import app.net.callback.JsonResponseCallback;

import com.app.common.http.HttpManager;
import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONObject;

public class FollowBatchLoader extends CachedDataLoader {
    @Override
    public void loadData(boolean refresh, String tag, Handler dataHandler,
                         LoadCallback callback) {
        // When loadCachedData reports a hit for key "8", no request is sent.
        if (loadCachedData(refresh, "8", dataHandler, callback)) {
            return;
        }

        BaseSessionMsg request = new ApiRequestN(new JsonResponseCallback() {

            @Override
            public void onCancel(JSONObject json) {
                LogHelper.d("FollowBatchRequestComma", "FollowBatchMessage onCancel");
                // A cancel is routed through onResult with code 5, which createSection turns into a
                // type 0 result.
                onResult(5, null);
            }

            @Override
            public void onResult(final int resultCode, final Object data) {
                // With a null dataHandler the result is dropped and callback is never called.
                if (dataHandler != null) {
                    dataHandler.post(() -> {
                        FollowBatchResult result = createSection(refresh, resultCode, data);
                        if (callback != null) {
                            callback.onResult(refresh, result, false);
                        }
                    });
                }
            }
        });
        // The caller's tag is attached before the request is handed to HttpManager.
        request.tag2 = tag;
        HttpManager.getInstance().send(request);
    }

    @Override
    public FollowBatchResult createSection(boolean refresh, int resultCode, final Object data) {
        FollowBatchResult result = new FollowBatchResult();
        result.id = "11";
        // Only result code 1 with non-null data gives type 1; the raw data is kept as is and items
        // stays empty. A cancel (code 5) or null data gives type 0.
        if (resultCode == 1 && data != null) {
            result.type = 1;
            result.data = data;
        } else {
            result.type = 0;
        }

        return result;
    }
}
