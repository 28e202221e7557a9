/*
 * Tracks chat ids whose local message history may need trimming, keeping them in memory and as a
 * comma-separated preference string. addChatId records each new id and, at 200 or more entries,
 * calls checkRedundancy, which runs pruneChatIds and stores the run time. pruneChatIds may first
 * trim unfollowed conversations when the check flag is set, then trims or drops each tracked
 * conversation and saves the ids that remain. The chatIds list is guarded by locking on itself,
 * and the check flag lives both in the static checkDone and in preferences.
 */
package app.letter.dataoper;

import android.text.TextUtils;

import app.account.data.ConversationManager;
import app.account.data.MsgRecordDao;
import app.context.AppState;
import app.prefs2.PrefsCache;
import app.log2.CommonStrings;

import com.app.letter.data.UserInfo;
import com.app.user.account.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatIdRedundancyChecker {

    public static volatile ChatIdRedundancyChecker instance;

    public static boolean checkDone;
    public final ArrayList<String> chatIds = new ArrayList<>();

    /**
     * Rebuilds chatIds from the stored string, so "a,b,c" gives three entries and an empty
     * preference leaves the list empty.
     */
    public ChatIdRedundancyChecker() {
        PrefsCache pref = PrefsCache.getInstance(AppState.application);
        String pref_value = pref.getString("db_redun_chater_ids", "");

        if (!TextUtils.isEmpty(pref_value)) {
            String [] ids = pref_value.split(",");
            final int count = ids.length;
            for (int i = 0; i < count; i += 1) {
                chatIds.add(ids[i]);
            }
        }
        checkDone = loadCheckFlag();
    }

    /**
     * Double-checked locking; the volatile field makes the built instance visible to other threads
     * once the null test fails.
     */
    public static ChatIdRedundancyChecker getInstance() {
        if (instance == null) {
            synchronized (ChatIdRedundancyChecker.class) {
                if (instance == null) {
                    instance = new ChatIdRedundancyChecker();
                }
            }
        }

        return instance;
    }

    public void addChatId(String id, int userType) {
        // Ids whose user type passes AccountInfo.isBannedCodeA are never tracked.
        if (AccountInfo.isBannedCodeA(userType)) {
            return ;
        }

        synchronized (chatIds) {

            if (!chatIds.contains(id)) {
                chatIds.add(id);
                persistChatId(id);
            }

            // The size test runs even when the id was already present, so every call at 200 or
            // more entries runs checkRedundancy(false), which skips the daily time gate.
            if (chatIds.size() >= 200) {
                checkRedundancy(false);
            }
        }
    }

    public boolean containsChatId(String id) {
        synchronized (chatIds) {
            return chatIds.contains(id);
        }
    }

    public void setCheckEnabled(boolean enabled) {
        checkDone = enabled;

        PrefsCache pref = PrefsCache.getInstance(AppState.application);
        CommonStrings.putBooleanAndMirror(pref.editor, "db_redun_check_flag", enabled, enabled, pref, "db_redun_check_flag");
    }

    public final void saveChatIds(String ids) {
        PrefsCache pref = PrefsCache.getInstance(AppState.application);
        pref.editor.putString("db_redun_chater_ids", ids);
        pref.put("db_redun_chater_ids", ids);
    }

    public final void pruneChatIds() {

        // Either the static flag or the stored flag enables this step; with 1000 or more
        // unfollowed conversations it trims them and clears the flag in both places.
        if (checkDone || PrefsCache.getInstance(AppState.application).getBoolean("db_redun_check_flag", false)) {
            int stranger_count = ConversationManager.getInstance().getCurrentUnFollowUserCount();
            if ((stranger_count >= 1000)) {
                ConversationManager.getInstance().trimUnFollowConversations(stranger_count);
                setCheckEnabled(false);
            }
        }

        synchronized (chatIds) {
            if (chatIds.isEmpty()) {
                return ;
            }

            List<UserInfo> convList = ConversationManager.getInstance().getConversationList(chatIds, -1, false, -1, -1);
            {
                // An id leaves the list when its conversation's follow status passes
                // isBannedCodeA, when it has under 1000 messages, or when trimRecords returns
                // true; a failed trim keeps it for the next run, and ids with no returned
                // conversation stay untouched.
                for (UserInfo u : convList) {
                    if (AccountInfo.isBannedCodeA(u.followStatus)) {
                        chatIds.remove(u.userId);
                        continue;
                    }

                    int msgCount = MsgRecordDao.getInstance().getMsgCount(u.userId);
                    if (msgCount < 1000) {
                        chatIds.remove(u.userId);
                        continue;
                    }

                    if (MsgRecordDao.getInstance().trimRecords(msgCount, u.userId)) {
                        chatIds.remove(u.userId);
                    }
                }
            }

            // Rewrites the stored string from the pruned list, so tracked "a,b" where a has 300
            // messages and b fails to trim is saved as "b".
            if (!chatIds.isEmpty()) {
                String join_ids = TextUtils.join(",", chatIds);
                saveChatIds(join_ids);
            } else {
                saveChatIds("");
            }
        }
    }

    public void checkRedundancy(boolean forceCheck) {

        long now = System.currentTimeMillis();

        PrefsCache pref = PrefsCache.getInstance(AppState.application);
        long last_done_time = pref.getLong("db_redun_check_time", 0);
        long time_delta = 24 * 60 * 60 * 1000;

        // Only a forced call is throttled: with forceCheck true and a last run three hours ago,
        // the method returns without pruning or updating the stored time.
        if (forceCheck && ((now - last_done_time) < time_delta)) {
            return ;
        }

        pruneChatIds();

        PrefsCache pref1 = PrefsCache.getInstance(AppState.application);
        pref1.editor.putLong("db_redun_check_time", now);
        pref1.put("db_redun_check_time", now);
    }

    /**
     * Appends a comma and the id to the stored string through CommonStrings.concatStrings instead
     * of re-joining chatIds.
     */
    public final void persistChatId(String id) {
        PrefsCache pref = PrefsCache.getInstance(AppState.application);
        String pref_value = pref.getString("db_redun_chater_ids", "");

        if (!TextUtils.isEmpty(pref_value)) {
            pref_value = CommonStrings.concatStrings(CommonStrings.concatStrings(pref_value, ","), id);
        } else {
            pref_value = id;
        }

        saveChatIds(pref_value);
    }

    /**
     * Also assigns the static checkDone, so the constructor's assignment repeats the same value.
     */
    public boolean loadCheckFlag() {
        PrefsCache pref = PrefsCache.getInstance(AppState.application);
        checkDone = pref.getBoolean("db_redun_check_flag", false);
        return checkDone;
    }
}
