/*
 * One user in the privacy list, filled from the user-list response.
 */
package app.privacy.list.model;

public class UserInfo2 {
    public String avatar;
    public int sex;
    public String uid;
    public int level;
    public String nickname;
    public int anchorLevel;
    public int invisible;

    public boolean isInvisible() {
        // Only the value 1 counts as invisible.
        return invisible == 1;
    }
}
