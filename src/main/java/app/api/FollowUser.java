package app.api;

/**
 * Plain data holder. Fields stay null, 0 or false until they are assigned.
 */
public class FollowUser {

    public String cover;

    public String title;

    public int width;

    public int height;

    public String url;

    public int viewCount;

    public int likeCount;

    public int commentCount;

    public boolean isPublic;

    /** The live id of the running broadcast; empty when the user is not live. */
    public String isLive;

    public String id;

    public String shareUrl;

    /** The user shown in a follow or search list, as the list requests parse it. */
    public String uid;

    public String nickname;

    public String face;

    public int praise;

    public int followerCount;

    public boolean followed;

    /** -1 unknown, 0 female, 1 male. */
    public int sex;

    public int level;

    public int anchorLevel;

    public String wornBadge;

    public boolean hasStoryRing;

    /** Url of the verified badge drawn over the avatar; empty for none. */
    public String verified;
}
