/*
 * Holds one badge's display and state fields and builds one from a JSON object, flattening its
 * list of ways to get the badge into newline-separated text.
 */
package app.badge.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class Badge {
    public String badgeId;
    public String badgeName;
    public String badgeUrl;
    public String badgeGetUrl;
    public String badgeDis;
    public String badgeGetWays;
    public String badgeLeftTime;
    public String adornBadgeUrl;
    public int isDress;
    public int hasGet;

    public String getBadgeName() {
        return badgeName;
    }

    public String getBadgeGetUrl() {
        return badgeGetUrl;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    /**
     * Missing string keys become empty strings and missing integer keys become 0, as org.json's
     * opt getters give, so no string field of the result is null.
     */
    public static Badge parse(JSONObject object) {
        Badge badge = new Badge();
        badge.badgeId = object.optString("badgeid");
        badge.badgeName = object.optString("badgename");
        badge.badgeUrl = object.optString("badge_url");
        badge.badgeGetUrl = object.optString("get_badge_url");
        badge.adornBadgeUrl = object.optString("adorn_badge_url");
        badge.badgeDis = object.optString("badge_dis");

        // badge_get_ways holds a JSON array as text, and each element is appended with a trailing
        // newline, so ["a","b"] becomes a, newline, b, newline; text that fails to parse leaves
        // the result empty.
        String waysJson = object.optString("badge_get_ways");
        StringBuilder getWaysBuild = new StringBuilder("");
        if (waysJson != null && !waysJson.isEmpty()) {
            try {
                JSONArray waysArr = new JSONArray(waysJson);
                if (waysArr.length() > 0) {
                    for (int i = 0; i < waysArr.length(); i++) {
                        getWaysBuild.append(waysArr.get(i)).append("\n");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        badge.badgeGetWays = getWaysBuild.toString();
        badge.badgeLeftTime = object.optString("badge_left_time");
        badge.isDress = object.optInt("is_dress");
        badge.hasGet = object.optInt("has_get");
        return badge;
    }
}
