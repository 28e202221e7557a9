/*
 * Receives the follow feed response for FollowFeedLoader. It carries the loader, handler, refresh
 * flag and LoadCallback over to a FollowFeedRunnable posted on the handler, which builds and
 * delivers the section there.
 */
package app.follow.request;

import android.os.Handler;

import app.homepage.datasource.LoadCallback;
import app.net.callback.JsonResponseCallback;

import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONObject;

public class FollowFeedCallback implements JsonResponseCallback {
    public final FollowFeedLoader loader;
    public final Handler handler;
    public final boolean refresh;
    public final LoadCallback loadCallback;

    public FollowFeedCallback(final FollowFeedLoader loader, final Handler handler,
                              final boolean refresh, final LoadCallback loadCallback) {
        this.loader = loader;
        this.handler = handler;
        this.refresh = refresh;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onCancel(JSONObject json) {
        LogHelper.d("FollowFeedRequest", "loadFollowFeedData onCancel");
        // A cancel is reported as code 5, which createSection turns into a type 0 result.
        onResult(5, null);
    }

    @Override
    public void onResult(final int resultCode, final Object data) {
        // When handler is null nothing is posted, so neither createSection nor the LoadCallback
        // runs for this response.
        if (handler != null) {
            handler.post(new FollowFeedRunnable(this, resultCode, data));
        }
    }
}
