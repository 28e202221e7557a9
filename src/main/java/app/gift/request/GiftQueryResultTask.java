/*
 * Handles one gift list outcome on the background executor. On code 1 with a non-empty tab list,
 * it copies the panel settings into the manager and creates giftMap if needed. Only when
 * isGiftListChanged reports a difference does it store the tabs, search for the star gift id,
 * notify the listener, and record the area in areaQueue, evicting old areas at 100 entries. On any
 * other code, it drops the area's cache entry and calls fetchAreaGiftList again while retryCount
 * is below 3.
 */
package app.gift.request;

import android.text.TextUtils;

import app.api.UserSession;
import app.gift.model.Gift;
import app.gift.model.GiftTab;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.HashMap;
import java.util.List;

public class GiftQueryResultTask implements Runnable {

    public final GiftQueryCallback queryCallback;
    public final int resultCode;
    public final Object result;

    public GiftQueryResultTask(GiftQueryCallback queryCallback, int resultCode, Object result) {
        this.queryCallback = queryCallback;
        this.resultCode = resultCode;
        this.result = result;
    }

    @Override
    public void run() {
        boolean hasNewData = false;
        // Code 1 is the success value returned by GiftListRequest's parse hook; result is then its
        // GiftListResponse.
        if (resultCode == 1) {
            GiftListRequest.GiftListResponse giftListResponse =(GiftListRequest.GiftListResponse)result;
            List<GiftTab> giftTabs = giftListResponse.giftTabs;
            // Scene 2 and 3 replies leave giftTabs empty and end here, with no log line and no
            // listener call.
            if (null == giftTabs || giftTabs.isEmpty()) {
                return;
            }
            // The panel settings are overwritten before the change check, so they update even when
            // the tabs are unchanged.
            queryCallback.manager.danmakuGold = giftListResponse.danmakuGold;
            queryCallback.manager.starToExp = giftListResponse.starToExp;
            queryCallback.manager.panelImage = giftListResponse.panelImage;
            queryCallback.manager.hardware = giftListResponse.hardware;
            if (queryCallback.manager.giftMap == null) {
                queryCallback.manager.giftMap = new HashMap<>();
            }
            // Must run before the put below, because it reads the cached entry for this same area.
            hasNewData = queryCallback.manager.isGiftListChanged(queryCallback.areaKey, giftTabs);
            if (hasNewData) {
                queryCallback.manager.giftMap.put(queryCallback.areaKey, giftTabs);

                for (GiftTab giftTab : giftTabs) {
                    // Once a tab has produced a non-null id, every later tab is skipped.
                    if (giftTab == null || giftTab.gifts == null || queryCallback.manager.starGiftId != null) {
                        continue;
                    }
                    Integer starGiftId = null;
                    try {
                        List<Gift> gifts = giftTab.gifts;
                        if (gifts.size() > 0) {
                            for (Gift gift : gifts) {
                                if (gift == null) {
                                    continue;
                                }
                                if (gift.animationType == 3000) {
                                    // Uses the gold text of the first gift with animation type
                                    // 3000. A tab with no such gift, or a failed parse, assigns
                                    // null, so the next tab is tried.
                                    starGiftId = Integer.parseInt(gift.getGoldText());
                                    break;
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    queryCallback.manager.starGiftId = starGiftId;
                }
                // Called only when the tabs changed, so an unchanged reply after a cache hit
                // produces no second callback.
                if (queryCallback.listener != null) {
                    queryCallback.listener.onGiftListLoaded(queryCallback.manager.giftMap, -1, queryCallback.manager.starToExp);
                }
                GiftListManager manager = queryCallback.manager;
                String vid = queryCallback.vid;
                String area = queryCallback.area;
                String fixedArea = queryCallback.areaKey;
                //删除非当前地区的 礼物信息
                manager.areaQueue.add(fixedArea);
                // Trace: at 100 entries, removeSize = 100 - 50 = 50, so the 50 oldest keys are
                // polled. Each one that is not the current area is removed from giftMap. If the
                // current area was among them, it is put back once at the head, leaving 51
                // entries.
                if (manager.areaQueue.size() >= 100) {
                    int removeSize = Math.max(manager.areaQueue.size() - 50, 0);
                    int current = 0;
                    String fixArea = GiftListManager.normalizeArea(area);
                    boolean keepArea = false;
                    // 删除非当前地区
                    while (current < removeSize) {
                        String cur = manager.areaQueue.poll();
                        if (!TextUtils.isEmpty(cur)) {
                            if (cur.equals(fixArea)) {
                                keepArea = true;
                            } else {
                                manager.giftMap.remove(cur);
                            }
                        }
                        current++;
                    }
                    if (keepArea) {
                        manager.areaQueue.addFirst(fixArea);
                    }
                }
            }
            KewlLiveLogger.log("GiftsListManagerV2:QueryAreaGiftList uid: " + UserSession.AccountManagerHolder.getUid() + " vid: "+ queryCallback.vid +
                    " area "+ queryCallback.area + " hasNewData "+hasNewData);

        } else {
            KewlLiveLogger.log("GiftsListManagerV2:QueryAreaGiftList uid: " + UserSession.AccountManagerHolder.getUid() + " vid: "+ queryCallback.vid +
                    " area" + queryCallback.area + " giftListSize: faild");

            // Removing the entry makes the next fetch for this area a cache miss, so no stale data
            // is replayed.
            if (queryCallback.manager.giftMap != null) {
                queryCallback.manager.giftMap.remove(queryCallback.areaKey);
            }

            // 请求出错 重试三次
            if (queryCallback.retryCount < 3) {
                // A call started with retry 0 gets at most three repeat requests (1, 2, 3). Each
                // repeat goes through fetchAreaGiftList, so it can replay cached data for the area
                // first.
                queryCallback.manager.fetchAreaGiftList(
                        queryCallback.retryCount + 1,
                        queryCallback.vid,
                        queryCallback.area,
                        queryCallback.listener,
                        queryCallback.receiveUid,
                        queryCallback.callbackOnNewDataOnly
                );
            }
        }
    }
}
