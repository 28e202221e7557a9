/*
 * Keeps per-conversation do-not-disturb state three ways, chosen by an int type: types 1 and 9 use
 * a comma-joined id list in prefs under notifi_no_disturb, type 2 goes to DisturbSettings, and
 * type 4 uses an in-memory map of 0/1 states that is lost when the process ends. The single
 * instance comes from Holder with the application context. mutedConversations is only a scratch
 * copy, reloaded from prefs on every setMuted and isMuted call.
 */
package app.group.request;

import android.content.Context;
import android.text.TextUtils;

import app.context.AppState;
import app.letter.chat.DisturbSettings;
import app.prefs2.PrefsCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NotificationSettings {

    public static class Holder {
        public static final NotificationSettings INSTANCE = new NotificationSettings();
    }

    public Context context;
    public HashMap<String, Integer> conversationStates;
    public List<String> mutedConversations;

    private NotificationSettings() {
        this.conversationStates = new HashMap<>();
        this.context = AppState.getAppContext();
    }

    /**
     * Reloads the stored list before editing, so prefs always win over the cached field. Muting an
     * id twice stores it twice and unmuting removes every copy; other types are ignored.
     */
    public void setMuted(int type, String id, boolean muted) {
        switch (type) {
            case 1:
            case 9:
                StringBuilder sb = new StringBuilder();
                mutedConversations = loadMutedList();
                if (muted) {
                    if (mutedConversations == null) {
                        mutedConversations = new ArrayList<>();
                    }
                    mutedConversations.add(id);
                } else {
                    if (mutedConversations != null && mutedConversations.contains(id)) {
                        mutedConversations.removeAll(Collections.singleton(id));
                    }
                }
                // Each id gets a trailing comma, so for example [a, b] is stored as "a,b,", and
                // split drops the trailing empty piece when reading back; an empty list stores an
                // empty string.
                if (mutedConversations != null && mutedConversations.size() > 0) {
                    for (String s : mutedConversations) {
                        sb.append(s + ",");
                    }
                }
                PrefsCache prefs = PrefsCache.getInstance(context);
                String value = sb.toString();
                prefs.editor.putString("notifi_no_disturb", value);
                prefs.put("notifi_no_disturb", (Object) value);
                break;
            case 2:
                DisturbSettings.getInstance(context).setDisturbEnabled(id, muted);

        }

    }

    /**
     * Returns null, not an empty list, for an empty stored value or one whose first piece is
     * empty, as in ",a", so callers check for null.
     */
    public final List<String> loadMutedList() {
        String list = PrefsCache.getInstance(context).getString("notifi_no_disturb", "");
        if (TextUtils.isEmpty(list)) {
            return null;
        } else {
            List<String> lists = null;
            try {
                String[] arg = list.split(",");
                if (arg != null && arg.length > 0 && !TextUtils.isEmpty(arg[0])) {
                    lists = new ArrayList<>();
                    lists.clear();
                    for (int i = 0; i < arg.length; i++) {
                        lists.add(arg[i]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return lists;
        }
    }

    /**
     * Only type 4 with closed 0 or 1 is stored; other types and values are dropped.
     */
    public void setConversationState(int type, String id, int closed) {
        switch (type) {
            case 4:
                if (closed >= 0 && closed <= 1) {
                    conversationStates.put(id, closed);
                }
                break;
        }
    }

    public synchronized Integer getConversationState(String id) {
        return conversationStates.get(id);
    }

    public boolean isMuted(int type, String id) {
        boolean result = false;
        switch (type) {
            case 1:
            case 9:
                mutedConversations = loadMutedList();
                if (mutedConversations != null && mutedConversations.size() >= 1) {
                    result = mutedConversations.contains(id);
                }
                break;
            case 2:
                result = DisturbSettings.getInstance(context).isDisturbEnabled(id);
                break;
            case 4:
                Integer closed = getConversationState(id);
                if (closed != null) {
                    // Type 4 counts as muted only when the stored state is 0; an id with no state
                    // gives false.
                    result = closed == 0;
                }
                break;
        }
        return result;
    }
}
