/*
 * Receives one loaded section, the refresh flag, and whether to cache it.
 */
package app.homepage.datasource;

import app.follow.model.FollowBatchResult;

public interface LoadCallback {
    void onResult(boolean refresh, FollowBatchResult result, boolean shouldCache);
}
