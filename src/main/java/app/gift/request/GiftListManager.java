/*
 * Keeps one process-wide cache of gift tabs keyed by upper-cased area code, along with panel
 * settings (danmaku gold, star-to-exp ratio, panel image, hardware) copied from the latest
 * successful response. fetchAreaGiftList checks the cache and, on a hit, replays the current map
 * to the listener on the background executor. It then always sends a GiftListRequest.
 * GiftQueryCallback hands that request's outcome to GiftQueryResultTask, which uses
 * isGiftListChanged to decide whether to store the tabs and notify. On failure,
 * GiftQueryResultTask calls fetchAreaGiftList again with a higher retry count. The public fields
 * here are written by those result tasks on the background executor.
 */
package app.gift.request;

import android.text.TextUtils;

import app.api.UserSession;
import app.gift.model.GiftTab;
import app.task.BackgroundExecutor;
import com.app.common.http.HttpManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 用于维护所有国家的礼物数据，类似礼物缓存管理器
 */

public class GiftListManager {
    /**
     * Maps an area key, as produced by normalizeArea, to the tabs last accepted for it. It stays
     * null until the first successful result task creates it.
     */
    public Map<String, List<GiftTab>> giftMap = null;
    public int danmakuGold = 10;
    public double starToExp;
    public String panelImage;
    public int hardware;
    /**
     * Gets the area key appended each time its tabs are stored, so duplicates occur. Once it holds
     * 100 entries, GiftQueryResultTask evicts the oldest keys from giftMap.
     */
    public LinkedList<String> areaQueue = new LinkedList<>();
    /**
     * Null until a result task finds a gift with animation type 3000 and parses its gold text.
     * After it becomes non-null, later results skip the search.
     */
    public Integer starGiftId = null;

    public interface ResultCallback<T> {

    }

    public interface GiftListListener {

        /**
         * Both shown call sites pass -1 for starGiftId and hand over the whole map, not only the
         * requested area's tabs.
         */
        void onGiftListLoaded(Map<String, List<GiftTab>> giftMap, int starGiftId ,double starToExp);
    }

    public static volatile GiftListManager instance;

    /**
     * Double-checked locking on the volatile field. The lock object is a string literal, which is
     * interned, so every caller synchronizes on the same monitor.
     */
    public static GiftListManager getInstance() {
        if (instance == null) {
            synchronized ("GiftsListManagerV2") {
                if (instance == null) {
                    instance = new GiftListManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null or empty input yields ""; anything else is upper-cased with the default locale, e.g.
     * "us" becomes "US".
     */
    public static String normalizeArea(String area) {
        return TextUtils.isEmpty(area) ? "" : area.toUpperCase();
    }

    /**
     * A request is sent on every call, even on a cache hit, so the listener may be called twice:
     * once with the cached map, and again if the response differs. callbackOnNewDataOnly is logged
     * and forwarded to the callback.
     */
    public final void fetchAreaGiftList(final int retry, final String vid, final String area, final GiftListListener listener, final String receiveUid
            ,final boolean callbackOnNewDataOnly) {
        final String normalizedArea = normalizeArea(area);
        boolean needQuery = false;
        Map<String, List<GiftTab>> currentMap = giftMap;
        List<GiftTab> cachedTabs = currentMap == null ? null : currentMap.get(normalizedArea);
        // An empty cached list counts as a miss, the same as no entry.
        if (cachedTabs == null || cachedTabs.size() <= 0) {
            needQuery = true;
        }
        KewlLiveLogger.log("GiftsListManagerV2:fetchAreaGiftList uid: " + UserSession.AccountManagerHolder.getUid() + " vid: "+ vid +
                " area "+ area + " callbackOnNewDataOnly: "+callbackOnNewDataOnly+" giftMap == null "+ (giftMap == null)+" needquery: "+needQuery);
        if (!needQuery) {
            // Runs on the background executor rather than the caller's thread, and passes the
            // whole map with -1 as the star gift id.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onGiftListLoaded(giftMap, -1 ,starToExp);
                    }
                }
            });
        }

        // 请求数据

        GiftListRequest request = new GiftListRequest(vid, 1, receiveUid, new GiftQueryCallback(this, normalizedArea, listener, vid, area, retry, receiveUid, callbackOnNewDataOnly));
        // Scene type 1 makes the request ask for tabbed data. The retry count, listener and raw
        // area ride along in the callback so a failure can re-enter this method with the same
        // arguments.
        HttpManager.getInstance().send(request);
    }

    /**
     * Returns false for a null or empty new list. It returns true when the area has no cached
     * list, the cached list is empty, or the sizes differ; otherwise it compares element by
     * element with equals. Example: 3 cached tabs against 4 new ones gives true without comparing
     * any tab. Here oldTab holds the element from newGiftList and newTab the cached one.
     */
    public final boolean isGiftListChanged(String fixedArea, List<GiftTab> newGiftList) {
        boolean changed = false;
        if (null != newGiftList && newGiftList.size() > 0) {
            if (giftMap == null || !giftMap.containsKey(fixedArea)
                    || giftMap.get(fixedArea).size() <= 0) {
                changed = true;
            } else {
                List<GiftTab> giftTabs = giftMap.get(fixedArea);
                if (giftTabs.size() != newGiftList.size()) {
                    changed = true;
                } else {
                    // Stops at the first difference; two null elements at the same index count as
                    // equal.
                    for (int i = 0, size = newGiftList.size();
                            i < size && !changed; i++) {
                        GiftTab oldTab = newGiftList.get(i);
                        GiftTab newTab = giftTabs.get(i);
                        if (oldTab == null && newTab != null) {
                            changed = true;
                        } else if (oldTab != null && newTab == null) {
                            changed = true;
                        } else if (oldTab != null) {
                            if (!oldTab.equals(newTab)) {
                                changed = true;
                            }
                        }
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Clears asynchronously on the background executor and keeps the same map instance; areaQueue,
     * starGiftId and the panel settings are left as they are.
     */
    public void clearGiftMap() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (null != giftMap) {
                    giftMap.clear();
                }
            }
        });
    }
}
