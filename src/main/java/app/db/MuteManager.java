/*
 * Lazily provides a single MuteManager and turns add and remove requests for a target and host uid
 * pair into changes in the mute database. Adding replaces any earlier rows for the pair with one
 * fresh row, while removing deletes every row for the pair.
 */
package app.db;

import android.text.TextUtils;

import app.log2.CommonStrings;

import com.torrovex.db.auto_genx.MuteUser;

public class MuteManager {
    public static MuteManager instance;

    public static MuteManager getInstance() {
        if (instance == null) {
            synchronized (MuteManager.class) {
                if (instance == null) {
                    instance = new MuteManager();
                }
            }
        }
        return instance;
    }

    public void addMute(String targetUid, String hostUid, int muteState) {
        // Empty uids or a state outside 0 to 2 throw, so muteState 3 fails; removeMute instead
        // returns quietly on empty uids.
        if (TextUtils.isEmpty(targetUid) || TextUtils.isEmpty(hostUid) || muteState < 0 || 2 < muteState) {
            throw new IllegalArgumentException("bad mute argument");
        }
        MuteUser muteUser = new MuteUser(null, targetUid, hostUid, CommonStrings.appendTimestamp(new StringBuilder(), ""), muteState);
        DbManager.getMuteDbManager().removeMuteUser(muteUser, DbManager.getMuteDbManager().muteUserDao);
    }

    public void removeMute(String targetUid, String hostUid) {
        if (!TextUtils.isEmpty(targetUid) && !TextUtils.isEmpty(hostUid)) {
            new MuteUser(Long.valueOf(0L), targetUid, hostUid, CommonStrings.appendTimestamp(new StringBuilder(), ""), 0);
            DbManager.getMuteDbManager().removeMuteUsers(targetUid, hostUid, DbManager.getMuteDbManager().muteUserDao);
        }
    }
}
