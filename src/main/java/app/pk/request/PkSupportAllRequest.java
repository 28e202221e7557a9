/*
 * Requests the supporters of both sides of a PK by PK id and video id, and parses the reply into
 * two PkUserInfo lists, "my" side and "other". setVisitorPwd returns 1 and stores a
 * PkSupportResult in responseBody when status is 200, and 2 otherwise; invalid JSON is logged and
 * also yields 2. A null callback is replaced by a NoopCallback.
 */
package app.pk.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PkSupportAllRequest extends SessionManager.BaseSessionMsg {

    public String videoId;
    public String pkId;

    public PkSupportAllRequest(String pkid, String vid, ResultCallback callback) {
        super(true);
        this.videoId = vid;
        this.pkId = pkid;
        signEnabled = true;
        this.callback3 = callback != null ? callback : new NoopCallback();
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/livePk/pkSupportAll");
    }

    @Override
    public int setVisitorPwd(String s) {
        try {
            if (TextUtils.isEmpty(s))
                return 2;
            JSONObject data = new JSONObject(s);
            int status = data.optInt("status");
            // Only status 200 parses data; any other status, including a missing one that optInt
            // reads as 0, returns 2 without touching responseBody.
            if (status == 200) {
                // Unlike the opt calls, getJSONObject throws when data is missing or not an
                // object; the catch below then returns 2.
                JSONObject object = data.getJSONObject("data");
                // A missing "my" or "other" array gives an empty list, never null.
                JSONArray myarr = object.optJSONArray("my");
                JSONArray otherarr = object.optJSONArray("other");
                List<PkUserInfo> mylist = new ArrayList<>();
                if (myarr != null) {
                    for (int i = 0; i < myarr.length(); i++) {
                        JSONObject o = myarr.optJSONObject(i);
                        // Entries that are not objects or lack a non-empty uid parse to null and
                        // are skipped, so a list can be shorter than its array; three entries with
                        // one missing uid give two items.
                        PkUserInfo info = PkUserInfo.parse(o);
                        if (info != null)
                            mylist.add(info);
                    }
                }
                List<PkUserInfo> otherList = new ArrayList<>();
                if (otherarr != null) {
                    for (int i = 0; i < otherarr.length(); i++) {
                        JSONObject o = otherarr.optJSONObject(i);
                        PkUserInfo info = PkUserInfo.parse(o);
                        if (info != null)
                            otherList.add(info);
                    }
                }
                PkSupportResult result = new PkSupportResult();
                result.myList = mylist;
                result.otherList = otherList;
                this.responseBody = result;
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Parameters travel in this map while getBaseUrlPath returns null, the reverse of the
        // requests that encode their parameters into the path.
        params.put("pkid", pkId);
        params.put("vid", videoId);
        return params;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    public static class PkSupportResult {
        public List<PkUserInfo> myList;
        public List<PkUserInfo> otherList;
    }

    public static class PkUserInfo {
        public String uid;
        public String nickname;
        public String face;
        public boolean isFriend;
        public int star = 0;
        public int diamond = 0;
        /**
         * Starts false on every parse.
         */
        public boolean checked;

        public static PkUserInfo parse(JSONObject o) {
            // optString gives an empty string for a missing uid, so the isEmpty check rejects both
            // absent and empty ids.
            if (o != null && !TextUtils.isEmpty(o.optString("uid"))) {
                PkUserInfo info = new PkUserInfo();
                info.uid = o.optString("uid");
                info.nickname = o.optString("nickname");
                info.face = o.optString("face");
                // A relation of 1 marks a friend; any other value, or a missing key read as 0,
                // gives false.
                info.isFriend = o.optInt("relation") == 1;
                // star and diamond fall back to 0 when absent or not numeric.
                info.star = o.optInt("star");
                info.diamond = o.optInt("diamond");
                info.checked = false;
                return info;
            }
            return null;
        }
    }
}
