package app.api;

import java.util.List;

public class FollowQueryResult {

    public int total;

    /**
     * cursor starts as "" rather than null, while videos stays null until set.
     */
    public String cursor = "";

    public List<FollowUser> videos;

    /** 1 when the reply parsed as a success. */
    public int code;

    /** Search type the reply answers (1: users). */
    public int type;

    /** The keyword the reply answers, as the server echoes it. */
    public String keyword;

    /** The users found. */
    public List<FollowUser> users;

}
