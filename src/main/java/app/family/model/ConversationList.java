/*
 * Holds conversations in one list kept in compareTo order, plus a map from a "userType_userId" key
 * to the same objects, so lookups and duplicate checks avoid scanning. addSorted inserts into both
 * structures; removeAt, pollAt and clear remove from both. reposition moves one entry to where
 * compareTo now places it. Every instance method except removeAt first checks the calling thread.
 * With ShareSwitches.onlyMainThread set, a call off the main thread goes to
 * ConfigHolder.assertMainThread; otherwise it only logs a Throwable through LetterChatHelper and
 * carries on.
 */
package app.family.model;

import android.util.Log;

import app.letter.chat.LetterChatHelper;
import app.share.ShareSwitches;
import app.prefs2.ConfigHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationList {
    /**
     * Ordered by Conversation2.compareTo, front first; holds the same objects as itemsByKey as
     * long as every change goes through this class's methods.
     */
    public List<Conversation2> items;
    /**
     * Keyed by buildKey(userType, userId) as read at insert time; removal rebuilds the key from
     * the current fields, so those two fields must stay unchanged while an item is stored.
     */
    public Map<String, Conversation2> itemsByKey;

    public ConversationList() {
        items = new ArrayList<>();
        itemsByKey = new HashMap<>();
    }

    /**
     * 按 MsgBO 排序
     * 已存在相同 convInfo.userType 与 convInfo.userID 的不会被插入
     */
    public void addSorted(Conversation2 conversation) {
        if (ShareSwitches.onlyMainThread) {
            if (!ConfigHolder.isMainThread()) {
                String stackString = " 非主线程" + Log.getStackTraceString(new Throwable());
                ConfigHolder.assertMainThread();
            }
        } else {
            if (!ConfigHolder.isMainThread()) {
                LetterChatHelper.getInstance().impl.logThrowable(new Throwable());
            }
        }

        if (conversation == null) {
            return;
        }

        // Conversation2 does not override equals, so this is an identity check; the key check
        // below catches a different object for the same user.
        if (this.items.contains(conversation)) {
            return;
        }

        if (itemsByKey.containsKey(buildKey(conversation.convInfo.userType, conversation.convInfo.userId))) {
            return;
        }

        // The key is recorded before insertion, and the code below always inserts, so the list and
        // the map stay in step.
        itemsByKey.put(buildKey(conversation.convInfo.userType, conversation.convInfo.userId), conversation);

        // Linear scan that inserts before the first item the new one sorts ahead of or ties with,
        // so among equals the latest addition lands first. Example with priorities [5,3,1] and a
        // new 4: against 5 it gives 1, against 3 it gives -1, so it is inserted at index 1.
        for (int i = 0; i < items.size(); i++) {
            Conversation2 cv = items.get(i);
            int compare = conversation.compareTo(cv);
            if (-1 == compare || 0 == compare) {
                items.add(i, conversation);
                return;
            }
        }

        // Reached when the new item sorts after every existing one, or when the list is empty.
        items.add(conversation);
    }

    /**
     * Finds the object by identity and hands its index to reposition, returning that result; the
     * item stays in the list. Returns false for null, an empty list or an object not held here.
     */
    public boolean removeItem(Conversation2 msgBO) {
        if (msgBO == null) {
            return false;
        }
        if (ShareSwitches.onlyMainThread) {
            if (!ConfigHolder.isMainThread()) {
                String stackString = " 非主线程" + Log.getStackTraceString(new Throwable());
                ConfigHolder.assertMainThread();
            }
        } else {
            if (!ConfigHolder.isMainThread()) {
                LetterChatHelper.getInstance().impl.logThrowable(new Throwable());
            }
        }

        if (items.isEmpty()) {
            return false;
        }

        int offset = items.indexOf(msgBO);
        if (offset < 0) {
            return false;
        }
        return reposition(offset);
    }

    /**
     * Unlike removeAt, an out-of-range index throws instead of returning null. Null is returned
     * when the item at that index has no map entry, and in that case nothing is removed.
     */
    public Conversation2 pollAt(int index) {
        if (ShareSwitches.onlyMainThread) {
            if (!ConfigHolder.isMainThread()) {
                String stackString = " 非主线程" + Log.getStackTraceString(new Throwable());
                ConfigHolder.assertMainThread();
            }
        } else {
            if (!ConfigHolder.isMainThread()) {
                LetterChatHelper.getInstance().impl.logThrowable(new Throwable());
            }
        }
        if (index < 0 || index > items.size() - 1) {
            throw new IllegalArgumentException("out of bound");
        }

        if (!itemsByKey.containsKey(buildKey(items.get(index).convInfo.userType, items.get(index).convInfo.userId))) {
            return null;
        }
        return removeAt(index);
    }

    public void removeConversation(Conversation2 conversation) {
        if (ShareSwitches.onlyMainThread) {
            if (!ConfigHolder.isMainThread()) {
                String stackString = " 非主线程" + Log.getStackTraceString(new Throwable());
                ConfigHolder.assertMainThread();
            }
        } else {
            if (!ConfigHolder.isMainThread()) {
                LetterChatHelper.getInstance().impl.logThrowable(new Throwable());
            }
        }

        // Needs both the identity match in the list and the key in the map; otherwise the call
        // does nothing.
        if (items.contains(conversation) && itemsByKey.containsKey(buildKey(conversation.convInfo.userType, conversation.convInfo.userId))) {
            removeAt(items.indexOf(conversation));
        }
    }

    public Conversation2 getByKey(int userType, String userId) {
        if (ShareSwitches.onlyMainThread) {
            if (!ConfigHolder.isMainThread()) {
                String stackString = " 非主线程" + Log.getStackTraceString(new Throwable());
                ConfigHolder.assertMainThread();
            }
        } else {
            if (!ConfigHolder.isMainThread()) {
                LetterChatHelper.getInstance().impl.logThrowable(new Throwable());
            }
        }

        return itemsByKey.get(buildKey(userType, userId));
    }

    /**
     * Returns null for an out-of-range index. Otherwise it removes the item from the list and
     * drops the key built from the item's current userType and userId.
     */
    public final Conversation2 removeAt(int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }
        Conversation2 conversation = items.remove(index);
        if (conversation == null) {
            return null;
        }
        itemsByKey.remove(buildKey(conversation.convInfo.userType, conversation.convInfo.userId));
        return conversation;
    }

    public int indexOfItem(Conversation2 msgBO) {
        if (ShareSwitches.onlyMainThread) {
            if (!ConfigHolder.isMainThread()) {
                String stackString = " 非主线程" + Log.getStackTraceString(new Throwable());
                ConfigHolder.assertMainThread();
            }
        } else {
            if (!ConfigHolder.isMainThread()) {
                LetterChatHelper.getInstance().impl.logThrowable(new Throwable());
            }
        }

        return items.indexOf(msgBO);
    }

    public Conversation2 get(int index) {
        if (ShareSwitches.onlyMainThread) {
            if (!ConfigHolder.isMainThread()) {
                String stackString = " 非主线程" + Log.getStackTraceString(new Throwable());
                ConfigHolder.assertMainThread();
            }
        } else {
            if (!ConfigHolder.isMainThread()) {
                LetterChatHelper.getInstance().impl.logThrowable(new Throwable());
            }
        }

        if (index < 0 || index > items.size() - 1) {
            throw new IllegalArgumentException("out of bound");
        }

        return items.get(index);
    }

    /**
     * Moves the item at position to where compareTo now places it. Returns true when the item is
     * moved or the list has a single item. Returns false for a bad index, or for an item without a
     * map entry, which is put back at its old index.
     */
    public boolean reposition(int position) {
        if (position < 0 || position >= items.size()) {
            return false;
        }

        if (ShareSwitches.onlyMainThread) {
            if (!ConfigHolder.isMainThread()) {
                String stackString = " 非主线程" + Log.getStackTraceString(new Throwable());
                ConfigHolder.assertMainThread();
            }
        } else {
            if (!ConfigHolder.isMainThread()) {
                LetterChatHelper.getInstance().impl.logThrowable(new Throwable());
            }
        }

        if (1 == items.size()) {
            return true;
        }
        Conversation2 item = items.remove(position);
        if (item == null) {
            return false;
        }
        if (!itemsByKey.containsKey(buildKey(item.convInfo.userType, item.convInfo.userId))) {
            items.add(position, item);
            return false;
        }

        int offset = position;

        // Same scan as addSorted over the remaining items. Since compareTo only returns -1, 0 or
        // 1, leaving the loop means every comparison was 1, so offset ends at items.size() and the
        // item is appended. Example: priorities [5,3,1] with the 5 lowered to 2 leave [3,1] after
        // removal; 3 gives 1 (offset 1) and 1 gives -1, so the item is inserted at index 1, giving
        // [3,2,1].
        for (int i = 0; i < items.size(); i++) {
            Conversation2 cv = items.get(i);
            int compare = item.compareTo(cv);
            if (-1 == compare || 0 == compare) {
                items.add(i, item);
                return true;
            } else if (1 == compare) {
                offset = i + 1;
            }
        }
        items.add(offset, item);
        return true;
    }

    /**
     * Joins type and id with an underscore, so (1, "abc") gives "1_abc"; a null userId yields
     * "1_null" through StringBuilder. The 8 is only an initial capacity.
     */
    public static String buildKey(int userType, String userId) {
        StringBuilder sb = new StringBuilder(8);
        sb.append(userType);
        sb.append('_');
        sb.append(userId);
        return sb.toString();
    }

    /**
     * True only for userType 4; null gives false.
     */
    public static boolean isGroup(Conversation2 conversation2) {
        if (conversation2 == null) {
            return false;
        }

        if (conversation2.convInfo.userType == 4) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for userType 1; null gives false.
     */
    public static boolean isSingle(Conversation2 conversation2) {
        if (conversation2 == null) {
            return false;
        }

        if (conversation2.convInfo.userType == 1) {
            return true;
        } else {
            return false;
        }
    }

    public int size() {
        if (ShareSwitches.onlyMainThread) {
            if (!ConfigHolder.isMainThread()) {
                String stackString = " 非主线程" + Log.getStackTraceString(new Throwable());
                ConfigHolder.assertMainThread();
            }
        } else {
            if (!ConfigHolder.isMainThread()) {
                LetterChatHelper.getInstance().impl.logThrowable(new Throwable());
            }
        }

        return items.size();
    }

    public boolean containsKey(int userType, String userId) {
        if (ShareSwitches.onlyMainThread) {
            if (!ConfigHolder.isMainThread()) {
                String stackString = " 非主线程" + Log.getStackTraceString(new Throwable());
                ConfigHolder.assertMainThread();
            }
        } else {
            if (!ConfigHolder.isMainThread()) {
                LetterChatHelper.getInstance().impl.logThrowable(new Throwable());
            }
        }

        return itemsByKey.containsKey(buildKey(userType, userId));
    }

    /**
     * Empties the list and the map together so that lookups and positions stay consistent.
     */
    public synchronized void clear() {
        if (ShareSwitches.onlyMainThread) {
            if (!ConfigHolder.isMainThread()) {
                String stackString = " 非主线程" + Log.getStackTraceString(new Throwable());
                ConfigHolder.assertMainThread();
            }
        } else {
            if (!ConfigHolder.isMainThread()) {
                LetterChatHelper.getInstance().impl.logThrowable(new Throwable());
            }
        }

        items.clear();
        itemsByKey.clear();
    }
}
