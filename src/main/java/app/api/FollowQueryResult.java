package app.api;

import java.util.List;

public class FollowQueryResult {

    public int total;

    /**
     * cursor starts as "" rather than null, while videos stays null until set.
     */
    public String cursor = "";

    public List<FollowUser> videos;

}
