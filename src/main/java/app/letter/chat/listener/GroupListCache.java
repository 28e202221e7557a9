/*
 * Singleton cache of gift-list responses keyed by receiver uid, where null and empty uids share
 * one key. loadGroups sends a GiftListRequest only for keys not yet in the map, storing an empty
 * placeholder first. RequestCallback and ResultRunnable later fill or remove that entry on this
 * object's handler.
 */
package app.letter.chat.listener;

import android.os.Handler;
import android.text.TextUtils;

import app.gift.model.Gift;
import app.gift.request.GiftListRequest;

import com.app.common.http.HttpManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

//按 key 缓存请求结果的单例
public class GroupListCache {
    public static GroupListCache instance;
    public Handler handler;
    public int pendingRequests;
    public String currentKey;
    public List<Gift> groups = null;
    public Map<String, List<Gift>> groupsByKey = null;

    public GroupListCache() {
        // new Handler() binds to the looper of the thread that first calls getInstance, and every
        // response is posted there.
        this.handler = new Handler();
    }

    public static GroupListCache getInstance() {
        if (instance == null) {
            synchronized (GroupListCache.class) {
                if (instance == null) {
                    instance = new GroupListCache();
                }
            }
        }
        return instance;
    }

    public interface LoadCallback {
        void onGroupsLoaded(Map<String, List<Gift>> map);
    }

    public void loadGroups(String from, String uid, LoadCallback callback, boolean forceCheck) {
        String key;
        if (TextUtils.isEmpty(uid)) {
            key = "";
        } else {
            key = uid;
        }
        boolean isEmpty = false;
        // The placeholder counts as loaded, so a second call during a request does not resend and
        // gets the map with that empty list.
        if (groupsByKey == null || !groupsByKey.containsKey(key)) {
            isEmpty = true;
        }
        if (isEmpty) {
            GiftListRequest request = new GiftListRequest(from, 2, uid, new RequestCallback(this, uid, key, callback));
            if (groupsByKey == null) {
                groupsByKey = new LinkedHashMap();
            }
            groupsByKey.put(key, new ArrayList());
            HttpManager.getInstance().send(request);
        } else if (!forceCheck && callback != null) {
            callback.onGroupsLoaded(groupsByKey);
        }
    }

    public List<Gift> getGroups(String key) {
        if (TextUtils.isEmpty(key)) {
            key = "";
        }
        // Returns null for unknown keys and for empty lists, including placeholders of requests
        // still in flight.
        if (!(groupsByKey == null || groupsByKey.size() <= 0 || !groupsByKey.containsKey(key))) {
            List<Gift> gifts = groupsByKey.get(key);
            if (gifts != null && gifts.size() > 0) {
                return gifts;
            }
        }
        return null;
    }
}
