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

    public boolean isLive;

    public String id;

    public String shareUrl;
}
