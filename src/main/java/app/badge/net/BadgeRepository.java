/*
 * Builds badge server requests and turns their JSON replies into a BadgeProfile holding nested
 * Badge lists. The two request types are inner classes, so their parseResponse can reach the
 * enclosing repository's parsers, and a parsed profile is stored in responseBody. Both report 1
 * for a reply whose status is 200 and 2 for an empty, malformed or other reply.
 */
package app.badge.net;

import android.text.TextUtils;

import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.badge.model.Badge;
import app.badge.model.BadgeProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BadgeRepository {
    /**
     * Without a data object every profile field keeps its default, so both lists stay null; with
     * one, a missing list comes back empty rather than null.
     */
    public final BadgeProfile parseProfile(JSONObject object) {
        BadgeProfile profile = new BadgeProfile();
        JSONObject data = object.optJSONObject("data");
        if (data != null) {
            profile.nickname = data.optString("nickname");
            profile.badgeCount = data.optInt("badgecount");
            profile.badgeUrl = data.optString("badge_url");
            profile.honorList = parseBadges(data.optJSONArray("honorlist"));
            profile.activityList = parseBadges(data.optJSONArray("activitylist"));
        }
        return profile;
    }

    /**
     * Null or empty input yields an empty list. An element that is not a JSON object is logged and
     * skipped, so the list can be shorter than the array.
     */
    public final ArrayList<Badge> parseBadges(JSONArray arr) {
        ArrayList<Badge> list = new ArrayList<>();
        if (arr != null && arr.length() > 0) {
            for (int i = 0; i < arr.length(); i++) {
                try {
                    list.add(Badge.parse(arr.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public class BadgeListRequest extends BaseSessionMsg {
        public String uid;

        public ResultCallback callback;

        /**
         * Sending starts inside the constructor, after uid and callback are set, so getParams
         * already sees the uid; creating the object issues the request.
         */
        public BadgeListRequest(String uid, ResultCallback callback) {
            super(false);
            this.uid = uid;
            this.callback = callback;
            sendRequest(this.callback);
        }

        @Override
        public String getPath() {
            return CommonStrings.concatBuilder(new StringBuilder(), "/Badge/getList");
        }

        @Override
        public int parseResponse(String response) {
            if (TextUtils.isEmpty(response)) {
                return 2;
            }
            try {
                JSONObject jsonObj = new JSONObject(response);
                if (jsonObj.optInt("status") == 200) {
                    // responseBody is assigned only on a 200 status.
                    responseBody = parseProfile(jsonObj);
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            return map;
        }

        @Override
        public String getBody() {
            return null;
        }
    }

    public class ChooseBadgeRequest extends BaseSessionMsg {
        public String badgeId;
        public String uid;

        /**
         * Unlike the list request, construction does not send anything. A null callback is
         * replaced by a NoopCallback, so callback3 is never null.
         */
        public ChooseBadgeRequest(String badgeId, String uid, ResultCallback callback) {
            super(false);
            this.badgeId = badgeId;
            this.uid = uid;
            callback3 = callback != null ? callback : new NoopCallback(this);
        }

        @Override
        public String getPath() {
            return CommonStrings.concatBuilder(new StringBuilder(), "/Badge/chose");
        }

        @Override
        public int parseResponse(String response) {
            if (TextUtils.isEmpty(response)) {
                return 2;
            }
            try {
                JSONObject object = new JSONObject(response);
                // Success needs only status 200; nothing from the reply body is kept.
                if (object.optInt("status") == 200) {
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 2;
        }

        /**
         * Both identifiers travel as parameters, and getBody returns null, so the request carries
         * no body.
         */
        @Override
        public Map<String, String> getParams() {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("badgeid", badgeId);
            return map;
        }

        @Override
        public String getBody() {
            return null;
        }
    }
}
