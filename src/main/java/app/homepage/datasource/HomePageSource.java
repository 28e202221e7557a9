/*
 * A section source loads data through a handler and callback, and builds a section from a code and
 * raw data.
 */
package app.homepage.datasource;

import android.os.Handler;

import app.follow.model.FollowBatchResult;

public interface HomePageSource {
    void loadData(boolean refresh, String cacheId, Handler handler, LoadCallback callback);
    FollowBatchResult createSection(boolean refresh, int mCode, Object data);
}
