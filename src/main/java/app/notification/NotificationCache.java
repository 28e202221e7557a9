/*
 * Tracks which system notification ids are in use for each notification type. A new push either
 * reuses an id, replacing a shown notification, or takes a free one inside the type's configured
 * range. A lazily created singleton holds a concurrent map from type to a list of entries, with
 * limits, start index and max id read from NotiShowConfig. obtainEntry only picks an id and never
 * records it; add records it, so an id stays free to nextFreeId until add is called for it.
 * removeById, cancelByTag and cancelMatching drop entries, and the last two also cancel them
 * through NotificationManager.
 */
package app.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import app.analytics3.PushLogger;
import app.context.AppState;

import com.app.notification.NotiShowConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationCache {
    /**
     * The key is the notification type. Entries are appended, so index 0 is the earliest entry
     * still recorded, and its id is the one reused when a type is full.
     */
    public Map<Integer, ArrayList<NotificationEntry>> notificationMap;
    public static NotificationCache instance;

    public NotificationCache(){
        notificationMap = new ConcurrentHashMap<Integer, ArrayList<NotificationEntry>>();
        // Types 0 to 4 and 7 start with empty lists. Other types get a list the first time a
        // method that creates missing lists touches them. cancelByTag and cancelMatching instead
        // return early for an absent type.
        notificationMap.put(0, new ArrayList<NotificationEntry>());
        notificationMap.put(1, new ArrayList<NotificationEntry>());
        notificationMap.put(2, new ArrayList<NotificationEntry>());
        notificationMap.put(3, new ArrayList<NotificationEntry>());
        notificationMap.put(4, new ArrayList<NotificationEntry>());
        notificationMap.put(7, new ArrayList<NotificationEntry>());
    }


    /**
     * Synchronized on the class, so concurrent first calls still create only one cache.
     */
    public synchronized static NotificationCache getInstance(){
        if(instance == null){
            instance = new NotificationCache();
        }

        return instance;
    }

    public final boolean isFull(int type){
        ArrayList<NotificationEntry> entries = notificationMap.get(type);
        if (entries == null) {
            entries = new ArrayList<>();
            notificationMap.put(type, entries);
        }
        // For example, with a max of 3 and three recorded entries the type is full, and callers
        // reuse the oldest id instead of taking a new one.
        return entries.size() >= NotiShowConfig.getNotiTypeConfig(type).getMaxNum();
    }

    public final int indexOfUid(int type, String uid){
        // An empty uid or the "gcm_uid_none" placeholder never matches. Pushes without a uid
        // therefore get a free or recycled id rather than an existing entry's.
        if(TextUtils.isEmpty(uid) || TextUtils.equals(uid, "gcm_uid_none")){
            return -1;
        }
        ArrayList<NotificationEntry> entries = notificationMap.get(type);
        if (entries == null) {
            entries = new ArrayList<>();
            notificationMap.put(type, entries);
        }
        for(int i = 0, size = entries.size(); i < size; i++){
            NotificationEntry entry = entries.get(i);
            // A match needs the same tag and an id within the type's range, from getStartIndex to
            // getMaxValue inclusive; entries whose id lies outside that range are skipped.
            if(entry != null && TextUtils.equals(uid, entry.tag) && (entry.notificationId >= NotiShowConfig.getNotiTypeConfig(type).getStartIndex()) && (entry.notificationId <= NotiShowConfig.getNotiTypeConfig(type).getMaxValue())){
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns a new entry except in inbox mode 1. There, the single stored entry is returned with
     * its uid and tag overwritten in place.
     */
    public synchronized NotificationEntry obtainEntry(int type, String uid, String sourceKey){
        if (TextUtils.isEmpty(uid)) {
            // Empty uids become the placeholder, which indexOfUid never matches.
            uid = "gcm_uid_none";
        }
        ArrayList<NotificationEntry> entries = notificationMap.get(type);
        if (entries == null) {
            entries = new ArrayList<>();
            notificationMap.put(type, entries);
        }
        // For type 2, the inbox bar type decides: 0 gives one notification per uid, 1 folds
        // everything into one notification, and any other value returns an entry with id 0 and no
        // uid.
        if(type == 2){
            int inboxType = NotiShowConfig.getInboxBarType();
            if(inboxType == 0){
                return createEntryForUid(type, uid, entries);
            }else if(inboxType == 1){
                NotificationEntry result = null;
                if(entries.size() > 0){
                    result = entries.get(0);
                    result.uid = uid;
                    result.tag = uid;
                }else {
                    result = new NotificationEntry();
                    // Fixed id used only while nothing is recorded yet; later calls return the
                    // stored entry with whatever id it has.
                    result.notificationId = 3002;
                    result.uid = uid;
                    result.tag = uid;
                }
                return result;
            }else{
                return new NotificationEntry();
            }
        } else if (type == 1) {
            // Types 1 and 5 never look up an existing uid. Each push gets the lowest free id or,
            // when the type is full, the oldest recorded id.
            boolean isEnough = isFull(type);
            int notificationId = -1;
            if (isEnough) {
                //消息栏数量够用
                notificationId = entries.get(0).notificationId;
            } else {
                notificationId = nextFreeId(type);
            }
            NotificationEntry result = new NotificationEntry();
            result.notificationId = notificationId;
            result.uid = uid;
            result.tag = uid;
            return result;
        } else if (type == 4) {
            // Type 4 matches on sourceKey instead of uid and carries the existing count over, so
            // repeated pushes from one source land on the same id.
            return createEntryForKey(type, uid, sourceKey, entries);
        } else if (type == 5) {
            boolean isEnough = isFull(type);
            int notificationId = -1;
            if (isEnough) {
                //消息栏数量够用
                notificationId = entries.get(0).notificationId;
            } else {
                notificationId = nextFreeId(type);
            }
            NotificationEntry result = new NotificationEntry();
            result.notificationId = notificationId;
            result.uid = uid;
            result.tag = uid;
            // Type 5 keeps sourceKey as well but, unlike type 4, does not match it against stored
            // entries.
            result.sourceKey = sourceKey;

            return result;
        }

        // All other types, and type 2 in inbox mode 0, reuse the id already shown for the same
        // uid.
        return createEntryForUid(type, uid, entries);
    }

    /**
     * Matches on groupKey rather than tag and cancels only the newest matching entry, searching
     * from the end.
     */
    public synchronized void cancelByTag(int type, String tag){
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        ArrayList<NotificationEntry> entries = notificationMap.get(type);
        if (entries == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) AppState.application.getSystemService(Context.NOTIFICATION_SERVICE);
        for(int i = entries.size() - 1; i >= 0; i--){
            NotificationEntry entry = entries.get(i);
            if(entry != null && tag.equals(entry.groupKey)){
                manager.cancel(entry.notificationId);
                entries.remove(i);
                break;
            }
        }
    }

    public final NotificationEntry createEntryForUid(int type, String uid, ArrayList<NotificationEntry> entries) {
        // Precedence: an existing entry for the uid keeps its id; otherwise a full type recycles
        // the oldest entry's id; otherwise the lowest free id is taken. For example, with start
        // 100 and max 3, recorded ids 100 and 101 and a new uid give 102. A fourth uid after that
        // gets 100.
        boolean isEnough = isFull(type);
        int existIndex = indexOfUid(type, uid);
        int notificationId = -1;
        PushLogger.getInstance().logGcm("getNotiId isEnough = "+ isEnough + " existIndex = " + existIndex);
        if(existIndex != -1){
            //已存在
            NotificationEntry entry = entries.get(existIndex);
            notificationId = entry.notificationId;
        }else{
            if(isEnough){
                //消息栏数量够用
                NotificationEntry entry = entries.get(0);
                notificationId = entry.notificationId;
            }else {
                notificationId = nextFreeId(type);
            }
        }
        NotificationEntry result = new NotificationEntry();
        result.notificationId = notificationId;
        result.uid = uid;
        result.tag = uid;
        PushLogger.getInstance().logGcm("getNotiId isEnough = "+ isEnough + " existIndex = " + existIndex + " notificationId = " + notificationId + " uid = " + uid);
        return result;
    }
    /**
     * Follows the same precedence as createEntryForUid but is keyed by the source key, which also
     * becomes the tag. Count is the stored entry's count, or 0 for a new key; add works out the
     * stored count on its own.
     */
    public final NotificationEntry createEntryForKey(int type, String uid, String key, ArrayList<NotificationEntry> entries) {
        boolean isEnough = isFull(type);
        int existIndex = indexOfUid(type, key);
        int notificationId = -1;
        int count = 0;
        if(existIndex != -1){
            //已存在
            NotificationEntry entry = entries.get(existIndex);
            notificationId = entry.notificationId;
            count = entry.count;
        }else{
            if(isEnough){
                //消息栏数量够用
                NotificationEntry entry = entries.get(0);
                notificationId = entry.notificationId;
            }else {
                notificationId = nextFreeId(type);
            }
        }
        NotificationEntry result = new NotificationEntry();
        result.notificationId = notificationId;
        result.count = count;
        result.uid = uid;
        result.sourceKey = key;
        result.tag = key;

        return result;
    }

    /**
     * Records a shown notification. Entries are equal when their ids are equal, so recording an id
     * already present replaces the old entry and moves it to the end of the list.
     */
    public synchronized void add(int type, String tag, int notificationId, String uid, String key, String collapseKey, String groupKey){
        ArrayList<NotificationEntry> entries = notificationMap.get(type);
        if (entries == null) {
            entries = new ArrayList<>();
            notificationMap.put(type, entries);
        }

        NotificationEntry entry = new NotificationEntry();
        entry.notificationId = notificationId;
        entry.tag = tag;
        entry.sourceKey = key;
        entry.uid = uid;
        entry.groupKey = groupKey;
        // Count starts at 1 for a first recording; the type 4 branch raises it.
        entry.count = 1;
        if(type == 2){
            int inboxType = NotiShowConfig.getInboxBarType();
            if(inboxType == 0){
                addWithLimit(type, entries, entry);
            }else if(inboxType == 1){
                // In inbox mode 1 only the first entry is kept. Its messageIds gain collapseKey at
                // the front unless already present, and the id and tag passed in are not stored.
                if(entries.size() > 0){
                    NotificationEntry last = entries.get(0);
                    if(!last.messageIds.contains(collapseKey)){
                        last.messageIds.add(0, collapseKey);
                    }
                }else{
                    entry.messageIds.add(collapseKey);
                    entries.add(entry);
                }
            }
        } else if (type == 4) {
            // Re-adding an id carries the count forward. For example, count 2 stored for id 105
            // becomes 3 on the new entry, which then replaces the old one.
            if (entries.contains(entry)) {
                int index = entries.indexOf(entry);
                if (index >= 0) {
                    entry.count = entries.get(index).count + 1;
                }
                entries.remove(entry);
            }
            // If the list is still at its maximum after the removal, the new entry is not
            // recorded.
            if (entries.size() < NotiShowConfig.getNotiTypeConfig(type).getMaxNum()) {
                entries.add(entry);
            }
        } else {
            addWithLimit(type, entries, entry);
        }
    }

    /**
     * Removing an equal entry first moves a repeated id to the end. A new id beyond the limit is
     * dropped without evicting anything.
     */
    public final void addWithLimit(int type, ArrayList<NotificationEntry> entries, NotificationEntry entry) {
        if(entries.contains(entry)){
            entries.remove(entry);
        }
        if (entries.size() < NotiShowConfig.getNotiTypeConfig(type).getMaxNum()) {
            entries.add(entry);
        }
    }

    /**
     * Scans ids from startIndex to startIndex + maxNum - 1 in order and returns the first one no
     * recorded entry uses, or -1 if all are taken. For example, start 200 and max 3 with 200 and
     * 202 recorded give 201.
     */
    public final int nextFreeId(int type){
        for(int i = 0; i < NotiShowConfig.getNotiTypeConfig(type).getMaxNum(); i++){
            int notificationId = i + NotiShowConfig.getNotiTypeConfig(type).getStartIndex();
            boolean isUsed = false;
            ArrayList<NotificationEntry> entries = notificationMap.get(type);
            if (entries == null) {
                entries = new ArrayList<>();
                notificationMap.put(type, entries);
            }
            for(int j = 0, size = entries.size(); j < size; j++){
                if(notificationId == entries.get(j).notificationId){
                    isUsed = true;
                    break;
                }
            }
            if(!isUsed){
                return notificationId;
            }
        }

        return -1;
    }

    public synchronized void removeById(int type, int notificationId){
        PushLogger.getInstance().logGcm("remove notiId = "+notificationId);
        ArrayList<NotificationEntry> entries = notificationMap.get(type);
        if (entries == null) {
            entries = new ArrayList<>();
            notificationMap.put(type, entries);
        }
        // Equality uses the id alone, so a probe entry built from the id removes the matching
        // entry whatever its tag or uid; an unknown id changes nothing.
        entries.remove(new NotificationEntry(notificationId));
    }

    /**
     * In inbox mode 1 every entry of type 2 is cancelled whatever the uid. Type 1 cancels all
     * entries tagged with uid. Other types stop after the first match from the end.
     */
    public synchronized void cancelMatching(int what, String uid){
        ArrayList<NotificationEntry> entries = notificationMap.get(what);
        if (entries == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) AppState.application.getSystemService(Context.NOTIFICATION_SERVICE);
        // Iterating from the end keeps the remaining indices valid while several entries are
        // removed in one pass.
        for(int i = entries.size() - 1; i >= 0; i--){
            NotificationEntry entry = entries.get(i);
            if(entry != null){
                if(what == 2 && NotiShowConfig.getInboxBarType() == 1){
                    manager.cancel(entry.notificationId);
                    entries.remove(i);
                }else if(what == 1){
                    if(TextUtils.equals(uid, entry.tag)){
                        manager.cancel(entry.notificationId);
                        entries.remove(i);
                    }
                }else if(TextUtils.equals(uid, entry.tag)){
                    manager.cancel(entry.notificationId);
                    entries.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Describes one recorded or proposed notification. indexOfUid and cancelMatching match on tag,
     * cancelByTag matches on groupKey, and messageIds is filled only in inbox mode 1.
     */
    public static class NotificationEntry{
        public int notificationId;
        public String uid;
        public int count = 0;
        public List<String> messageIds = new ArrayList<String>();
        public String sourceKey;
        public String tag;
        public String groupKey;

        public NotificationEntry(){

        }

        public NotificationEntry(int notificationId){
            this.notificationId = notificationId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;

            if (o == null || getClass() != o.getClass())
                return false;

            NotificationEntry entry = (NotificationEntry) o;

            // Only notificationId counts for equality and hashCode. That is what lets contains,
            // indexOf and remove in add and removeById treat entries with the same id as one.
            return this.notificationId == entry.notificationId;
        }

        @Override
        public int hashCode() {
            return this.notificationId;
        }
    }
}
