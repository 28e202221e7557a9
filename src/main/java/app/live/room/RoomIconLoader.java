/*
 * Loads room icon configurations through IconsRequest and keeps the merged results for isEnabled
 * checks. Each request's callback posts to a main-looper handler. The handler merges successful
 * results into this loader's maps and passes the listener a copy of the name-keyed map, or it
 * schedules a delayed retry. The constructor registers with EventBus, so refresh events trigger
 * new fetches. release must be called to unregister and to drop pending messages.
 */
package app.live.room;

import de.greenrobot.event.EventBus;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.chat.room.DialogStatsReporter;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;
import com.app.live.activity.VideoListActivity;
import com.torrovex.video.chat.msgcontent.UserRefreshSwitchMsgContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RoomIconLoader {
    /**
     * Delays in ms before a resend, indexed by the number of the attempt that failed.
     */
    public static final int[] RETRY_INTERVALS = {1000, 2000, 4000, 8000};

    /**
     * Static, so the last answer per icon id survives across loaders and is used while
     * configsByKey is still empty.
     */
    public static HashMap<Integer, Boolean> enabledCache = new HashMap<>();
    public static HashMap<String, Boolean> keyEnabledCache = new HashMap<>();

    public HashMap<String, JSONObject> configsByKey = new HashMap<>(); // Key based configurations
    public HashMap<Integer, JSONObject> configsById = new HashMap<>(); // ID based configurations

    public String vid = "";
    public String hostId = "";
    public boolean isLiver = false;
    public int sceneId = 1;

    public IconEventListener listener;
    /**
     * Runs on the main thread. Message 1 carries a RoomIconConfig, 2 is a final failure, and 3 is
     * a retry with the attempt in arg1, the source in arg2 and the id list in obj.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // Success
                    if (!(msg.obj instanceof RoomIconConfig)) {
                        return;
                    }
                    int source = msg.arg1;
                    RoomIconConfig config = (RoomIconConfig) msg.obj;

                    // Update key-based configurations
                    for (Map.Entry<String, JSONObject> entry : config.configsByKey.entrySet()) {
                        // Later results overwrite earlier ones per key, null values included, so a
                        // partial refresh keeps configs for keys it did not request.
                        configsByKey.put(entry.getKey(), entry.getValue());
                    }
                    // The listener gets a copy and cannot change the loader's own map. A listener
                    // that is not a VideoListActivity.IconListener makes the cast fail.
                    HashMap<String, JSONObject> keyCopy = new HashMap<>(configsByKey);
                    if (listener != null) {
                        ((VideoListActivity.IconListener) listener).onIconsLoaded(keyCopy, source);
                    }

                    // Update ID-based configurations
                    for (Map.Entry<Integer, JSONObject> entry : config.configsById.entrySet()) {
                        configsById.put(entry.getKey(), entry.getValue());
                    }

                    HashMap<Integer, JSONObject> IDCopy = new HashMap<>(configsById);
                    if (listener != null) {
                        VideoListActivity.IconListener idListener = (VideoListActivity.IconListener) listener;
                    }
                    break;

                case 2: // Failure
                    if (listener != null) {
                        VideoListActivity.IconListener failedListener = (VideoListActivity.IconListener) listener;
                    }
                    break;

                case 3: // Retry logic
                    Object data = msg.obj;
                    if (data instanceof List) {
                        int attemptCount = msg.arg1 + 1;
                        int retrySource = msg.arg2;
                        List<Object> idList = (List<Object>) data;
                        requestIcons(idList, true, retrySource, attemptCount);
                    }
                    break;
            }
        }
    };

    public RoomIconLoader(String vid, boolean isLiver, String hostId, IconEventListener listener) {
        this.vid = vid;
        this.isLiver = isLiver;
        this.hostId = hostId;
        this.listener = listener;

        allowedStrings = RoomEntryIds.getEntryNames(isLiver, vid);
        allowedIds = RoomEntryIds.getEntryCodes(vid, isLiver);
        EventBus.getDefault().register(this);
    }

    public List<String> allowedStrings;
    public List<Integer> allowedIds;

    /**
     * EventBus delivers this on the main thread. "all" sends names and codes and "activity" sends
     * only codes. "liver" and "user" send names only when they match this loader's role, and other
     * types are ignored. All of these fetches use source 1 and no retry.
     */
    public void onEventMainThread(UserRefreshSwitchMsgContent content) {
        DialogStatsReporter.sendContent(content);
        if (TextUtils.equals(content.getType(), "all")) {
            fetchIcons(RoomEntryIds.collectEntries(isLiver, vid, hostId), 1, false);
        } else if (TextUtils.equals(content.getType(), "activity")) {
            List<Object> entries = new ArrayList<>();
            entries.addAll(RoomEntryIds.getEntryCodes(vid, isLiver));
            fetchIcons(entries, 1, false);
        } else if (TextUtils.equals(content.getType(), "liver") && isLiver) {
            List<Object> entries = new ArrayList<>();
            entries.addAll(RoomEntryIds.getEntryNames(isLiver, vid));
            fetchIcons(entries, 1, false);
        } else if (TextUtils.equals(content.getType(), "user") && !isLiver) {
            List<Object> entries = new ArrayList<>();
            entries.addAll(RoomEntryIds.getEntryNames(isLiver, vid));
            fetchIcons(entries, 1, false);
        }
    }

    /**
     * Keeps only the allowed ids, fixed at construction from vid and isLiver, then fetches with
     * source 0 and no retry. Example: a liver with a vid and ids ["bottom_pk", "x", 17, 99]
     * fetches ["bottom_pk", 17]. If no id survives, no request is sent.
     */
    public void filterAndFetch(List<Object> ids) {
        List<Object> filteredIds = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            Object item = ids.get(i);
            if ((item instanceof String) && allowedStrings.contains(item)) {
                filteredIds.add(item);
            } else if ((item instanceof Integer) && allowedIds.contains(item)) {
                filteredIds.add(item);
            }
        }
        fetchIcons(filteredIds, 0, false);
    }

    /**
     * Clears queued messages, including delayed retries. A request already in flight can still
     * post its result afterwards; it then updates the maps but notifies no one, since listener is
     * null.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        EventBus.getDefault().unregister(this);
    }

    public final void fetchIcons(List<Object> ids, int source, boolean retry) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        requestIcons(ids, retry, source, 0);
    }

    public static void requestIconsFor(RoomIconLoader loader, List<Object> ids, boolean retry, int source, int attempt) {
        loader.requestIcons(ids, retry, source, attempt);
    }

    /**
     * Each call builds a new IconsRequest from the current sceneId, vid, isLiver and hostId. With
     * retry set, a failure at attempt 0 to 3 is resent after 1, 2, 4 or 8 s, as attempt+1. A
     * failure at attempt 4, or any failure without retry, becomes message 2, so at most five
     * requests are made.
     */
    public final void requestIcons(final List<Object> ids, final boolean retry, final int source, final int attempt) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int result, Object obj) {
                Message msg = handler.obtainMessage();
                if (result == 1) {
                    msg.what = 1;
                    msg.obj = obj;
                    msg.arg1 = source; // Include source in the success message
                    handler.sendMessage(msg);
                } else if (!retry || attempt >= 4) {
                    msg.what = 2;
                    msg.arg1 = retry ? 1 : 0; // Include retry flag in the failure message
                    handler.sendMessage(msg);
                } else {
                    msg.what = 3;
                    msg.arg1 = attempt; // Include current attempt in the retry message
                    msg.arg2 = source; // Include source in the retry message
                    msg.obj = ids;

                    handler.sendMessageDelayed(msg, (long) RETRY_INTERVALS[attempt % 4]);
                }
            }
        };
        IconsRequest request = new IconsRequest(sceneId, vid, isLiver, hostId,source, ids, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * Icon ids with no mapped entry name are always enabled. Before any name-keyed config arrives,
     * the cached answer is used, or false if there is none. A loaded config that lacks the name,
     * or maps it to null, counts as shown; otherwise show must equal 1. Example: 14 with bottom_pk
     * {"show":0} returns false and caches false for 14.
     */
    public boolean isEnabled(int iconId) {
        String topRankKey;
        if (iconId == 104) {
            topRankKey = "bottom_share";
        } else if (iconId == 113 || iconId == 114) {
            topRankKey = "bottom_firstCharge";
        } else if (iconId == 11) {
            topRankKey = "bottom_beam";
        } else if (iconId == 107) {
            topRankKey = "bottom_private";
        } else if (iconId == 9) {
            topRankKey = "bottom_treasurebox";
        } else if (iconId == 14) {
            topRankKey = "bottom_pk";
        } else {
            topRankKey = "";
        }

        if (TextUtils.isEmpty(topRankKey))
            return true;
        JSONObject cfg;
        if(configsByKey.isEmpty()){
            if(enabledCache.containsKey(iconId)){
                return enabledCache.get(iconId);
            }else {
                return false;
            }
        }
        cfg = configsByKey.get(topRankKey);

        if(cfg == null)return true;

        boolean show = isShownIn(cfg);
        enabledCache.put(iconId, show);
        return show;
    }

    /**
     * Null counts as shown; a missing show field counts as hidden.
     */
    public static boolean isShownIn(JSONObject jsonObject){
        if (jsonObject == null)
            return true;
        return (jsonObject.optInt("show", 0) == 1);
    }
}
