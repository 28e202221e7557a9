/*
 * Starts a batch of list requests and keeps each one's outcome in a map keyed by a task id string.
 * refresh seeds the map, marks each entry pending and sends one request per key, all tagged with a
 * shared requestTag. Each callback ends in handleResponse, which stores the code and data in the
 * entry. If a listener is attached, the entry is removed and handed to it at once. Otherwise
 * callers collect it later through takeReady. Map changes in the helper methods are made under the
 * instance lock.
 */
package app.preload;

import app.feed.HomePageLiveRequest;
import app.feed.HttpMsgBatcher;
import app.api.UserSession;
import app.follow.feed.ApiRequestN;
import app.sayhi.request.WaterfallRequest;
import app.live.request.RecentVideoRequest;
import app.world.country.data.GlobalListRequest;
import app.context.AppState;
import app.dynamic.feed.presenter.FollowRequests;
import app.prefs2.PrefsCache;

import com.app.common.http.HttpManager;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.HashMap;
import java.util.Map;

public class PreloadDataHelper {
    /**
     * Tag shared by every request of the current refresh; it is replaced on each refresh.
     */
    public String requestTag;
    /**
     * Task id to entry; filled by clearAndSeed and putResult, drained by takeReady and listener
     * delivery.
     */
    public HashMap<String, PreloadEntry> tasks = new HashMap<>();
    /**
     * Set at construction and at each refresh; it is the start of the 60-second freshness window.
     */
    public long lastUpdateTime;

    public PreloadDataHelper() {
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * The data is stale once more than 60 000 ms have passed; for example, refreshed at T, the
     * check is still false at T+60 000 and true at T+60 001.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - lastUpdateTime > 60 * 1000 ? true : false;
    }

    /** Whether the preloaded lists are still fresh enough for the tabs to start from them. */
    public boolean isReady() {
        return !isExpired();
    }

    /**
     * The timestamp is reset first, so isReady holds for the next minute whether or not the
     * requests succeed.
     */
    public void refresh() {
        lastUpdateTime = System.currentTimeMillis();
        clearAndSeed();
        // The tag comes from the hash code of the freshly seeded map, so each refresh gets its own
        // value to stamp on its requests.
        requestTag = "" + tasks.hashCode();
        // Each request sent between createBatch and removeBatch carries requestTag as tag2, which
        // groups them under that batch.
        HttpMsgBatcher.instance.createBatch(requestTag);
        for (Map.Entry<String, PreloadEntry> item : tasks.entrySet()) {
            String key = item.getKey();
            PreloadEntry value = item.getValue();
            // Entries start pending, so takeReady hands out the same entry object until a response
            // arrives.
            value.state = PreloadEntry.STATE_PENDING;
            // Only keys present in tasks are requested; clearAndSeed puts just "10" in the map.
            switch (key) {
                case "8": {
                    ApiRequestN request = new ApiRequestN(new PreloadCallback8(this));
                    request.tag2 = requestTag;
                    HttpManager.getInstance().send(request);
                    break;
                }
                case "3": {
                    FollowRequests.Holder.INSTANCE.loadFollowFeed(1, requestTag, new PreloadCallback3(this));
                    break;
                }
                case "6": {
                    HomePageLiveRequest hplLiveRequest = new HomePageLiveRequest(true, 1, 30, "1", new PreloadCallback6(this));
                    hplLiveRequest.tag2 = requestTag;
                    HttpManager.getInstance().send(hplLiveRequest);
                    break;
                }
                case "7": {
                    // The country saved by CountryPreloadCallback for this user is sent back as
                    // the request's country code.
                    String countryCode = PrefsCache.getInstance(AppState.context).worldSelectPopup(
                            UserSession.AccountManagerHolder.getUserId());
                    GlobalListRequest request = new GlobalListRequest(1, countryCode, 0, -1,
                            -1, new CountryPreloadCallback(this));
                    request.tag2 = requestTag;
                    HttpManager.getInstance().send(request);
                    break;
                }
                case "9": {
                    RecentVideoRequest request = new RecentVideoRequest(1, 30, new PreloadCallback9(this));
                    request.tag2 = requestTag;
                    HttpManager.getInstance().send(request);
                    break;
                }
                case "10": {
                    // The lambda routes the waterfall result straight to handleResponse under key
                    // "10".
                    WaterfallRequest waterfallRequest = new WaterfallRequest(1, 30, (result, data) -> {
                        handleResponse(result, data, "10");
                    });
                    waterfallRequest.tag2 = requestTag;
                    HttpManager.getInstance().send(waterfallRequest);
                    break;
                }
            }
        }

        HttpMsgBatcher.instance.removeBatch(requestTag);
    }

    /**
     * Drops every entry, including any attached listeners, and seeds a single fresh entry for
     * "10".
     */
    public final void clearAndSeed() {
        synchronized (this) {
            tasks.clear();
            tasks.put("10", new PreloadEntry());
        }
    }

    /**
     * Stores a response under taskId, creating an entry if none exists, for example when it was
     * already taken or was never seeded.
     */
    public final void putResult(String taskId, int code, Object data) {
        synchronized (this) {
            PreloadEntry entry = tasks.get(taskId);
            if (entry == null) {
                entry = new PreloadEntry();
            }
            entry.resultCode = code;
            entry.data = data;
            // Only code 1 counts as success; any other code, such as 5 from onData, leaves the
            // entry at INITIAL, and takeReady then returns null for it.
            entry.state = (code == 1) ? PreloadEntry.STATE_READY : PreloadEntry.STATE_INITIAL;
            tasks.put(taskId, entry);
            // If a listener is attached, the entry is taken out of the map and passed to it, so it
            // is delivered once and never stays for takeReady.
            if (entry.listener != null) {
                entry.listener.onEntryReady(tasks.remove(taskId));
            }
        }
    }

    public final void handleResponse(int result, Object data, String tag) {
        LogHelper.d("PreloadDataHelper", "checkResponse result = " + result + ", key = " + tag);
        putResult(tag, result, data);
    }

    /**
     * Returns and removes a ready entry. It returns a pending entry but leaves it in the map, so
     * the caller can attach a listener. It returns null for an absent entry or one in INITIAL
     * state.
     */
    public PreloadEntry takeReady(String taskId) {
        PreloadEntry entry = null;
        synchronized (this) {
            entry = tasks.get(taskId);
            if (entry != null) {
                if (entry.isReady()) {
                    return tasks.remove(taskId);
                }
                if (entry.isPending()) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Posted on the EventBus with the country code saved after a successful preload under key "7".
     */
    public class CountryChangeEvent {
        public String countryCode;

        public CountryChangeEvent(String countryCode) {
            this.countryCode = countryCode;
        }
    }
}
