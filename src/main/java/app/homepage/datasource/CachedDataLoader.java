/*
 * Serves a home-page section from preloaded data instead of a fresh request. A ready entry is
 * turned into a section on the result handler, and a pending entry gets a listener that does the
 * same once it completes. Returning false tells the caller that no usable entry exists.
 */
package app.homepage.datasource;

import android.os.Handler;

import app.follow.model.FollowBatchResult;
import app.preload.PreloadEntry;

import com.app.homepage.presenter.HomePageDataMgr;

public abstract class CachedDataLoader implements HomePageSource {
    /**
     * Returns true when the entry is ready or pending, so the caller can skip its own load.
     * Returns false when no entry is found or it is in neither state. With a null handler, nothing
     * is delivered, yet true is still returned.
     */
    public boolean loadCachedData(final boolean refresh, String cacheId,
            final Handler resultHandler, LoadCallback callback) {
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        PreloadEntry entry = dataMgr.getHelper().takeReady(cacheId);
        if (entry != null) {
            if (entry.isReady()) {
                if (resultHandler != null) {
                    // createSection runs on the handler's thread, and the section goes to the
                    // callback with shouldCache set to true.
                    resultHandler.post(() -> {
                        FollowBatchResult result = createSection(refresh, entry.resultCode, entry.data);
                        if (callback != null) {
                            callback.onResult(refresh, result, true);
                        }
                    });
                }
                return true;
            } else if (entry.isPending()) {
                // still loading: deliver the result once the entry completes
                entry.listener = m -> {
                    // A null completion value is ignored, so no result reaches the callback.
                    if (m != null) {
                        if (resultHandler != null) {
                            resultHandler.post(() -> {
                                FollowBatchResult result = createSection(refresh, m.resultCode, m.data);
                                if (callback != null) {
                                    callback.onResult(refresh, result, true);
                                }
                            });
                        }
                    }
                };
                return true;
            }
        }
        return false;
    }
}
