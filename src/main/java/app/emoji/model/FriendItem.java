/*
 * Plain data record for one user entry, filled field by field by SelfFootRequest's parser.
 */
package app.emoji.model;

import android.text.TextUtils;

public class FriendItem {
    public long time;
    public String logo;
    public String nickname;
    public String uid;
    public String sex;
    public long level;
    public int verified;
    public int friendFlag;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FriendItem) {
            // Identity is uid alone; two null uids count as equal, matching hashCode's 0.
            return TextUtils.equals(uid, ((FriendItem)obj).uid);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }
}
