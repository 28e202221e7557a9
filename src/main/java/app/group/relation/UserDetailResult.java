package app.group.relation;

/**
 * A letter user's details, as the server reports them.
 */
public class UserDetailResult {
    public UserInfo userInfo;

    /**
     * The user's profile fields.
     */
    public static class UserInfo {
        public String uid;
        public String nickname;
        public String face;
        public int level;
        public int sex;
        public int verify;
        public int relation;
    }
}
