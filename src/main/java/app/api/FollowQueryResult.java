package app.api;

import com.app.live.activity.VideoDataInfo;

import java.util.List;

public class FollowQueryResult {

    public int total;

    /**
     * cursor starts as "" rather than null, while videos stays null until set.
     */
    public String cursor = "";

    public List<VideoDataInfo> videos;

    /** 1 when the reply parsed as a success. */
    public int code;

    /** Search type the reply answers (1: users, 2: videos and locations). */
    public int type;

    /** The keyword the reply answers, as the server echoes it. */
    public String keyword;

    /** The users found. */
    public List<FollowUser> users;

    /** The locations found (type 2). */
    public List<SearchItem> locations;

}
