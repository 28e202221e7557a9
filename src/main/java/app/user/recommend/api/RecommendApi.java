/*
 * Defines the HTTP requests for the recommendation screens and the shared response check. Each
 * request subclasses the session message base and stores the caller's callback in callback3, or a
 * NoopCallback when none is given. It builds its path with CommonStrings.buildPath and turns the
 * response body into a result code through parseStatus via setVisitorPwd. Query values are
 * URL-encoded as UTF-8 and joined with '&'.
 */
package app.user.recommend.api;

import app.api.SessionManager;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendApi {

    /**
     * Maps the string "status" field to result codes: "200" gives 1, any other number gives 2, and
     * bad JSON or a non-numeric status gives 2.
     */
    public static int parseStatus(String jsonString) {
        try {
            JSONObject obj = new JSONObject(jsonString);
            // getString throws when status is missing, which lands in the catch and yields 2.
            String s = obj.getString("status");
            int status = Integer.parseInt(s);
            return status == 200 ? 1 : 2;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Contact recommendation request with a fixed path, no query string and no extra parameters.
     */
    public static class ContactRecommendRequest extends SessionManager.BaseSessionMsg {

        public ContactRecommendRequest(boolean pureRequest, ResultCallback callback) {
            super(pureRequest);
            // A null callback is replaced, so callback3 is set on both branches.
            if (callback != null) {
                this.callback3 = callback;
            } else {
                this.callback3 = new NoopCallback(this);
            }
        }

        @Override
        public String getBaseUrlPath() {
            return null;
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getUrlPath() {
            return CommonStrings.buildPath(new StringBuilder(), "/contact/recommend");
        }

        @Override
        public int setVisitorPwd(String jsonStr) {
            return RecommendApi.parseStatus(jsonStr);
        }

    }

    /**
     * Recommended friends list request, carrying the current page number and a source string.
     */
    public static class RecFriendsRequest extends SessionManager.BaseSessionMsg {

        public String source;
        public int page;

        public RecFriendsRequest(boolean pureRequest, String source, int size, int current, ResultCallback callback) {
            super(pureRequest);
            this.source = source;
            this.page = current;
            if (callback != null) {
                this.callback3 = callback;
            } else {
                this.callback3 = new NoopCallback(this);
            }
            // Marked as batchable for the base message, unlike the other two requests.
            this.canBatch = true;
        }

        @Override
        public String getBaseUrlPath() {
            // Example: page 2 and source "contact" give "page=2&source=contact".
            StringBuilder sb = new StringBuilder();
            try {
                sb.append("page=" + URLEncoder.encode("" + page, "UTF-8") + "&");
                sb.append("source=" + URLEncoder.encode("" + source, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported by Java, so this branch returning an empty query is
                // only reached in theory.
                e.printStackTrace();
                return "";
            }
            return sb.toString().trim();
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getUrlPath() {
            return CommonStrings.buildPath(new StringBuilder(), "/recommend/lists");
        }

        @Override
        public int setVisitorPwd(String jsonStr) {
            return RecommendApi.parseStatus(jsonStr);
        }

    }

    /**
     * Facebook follow list request for the current account, paged by page size and page number.
     */
    public static class FbFollowListRequest extends SessionManager.BaseSessionMsg {

        public int pageSize;
        public int page;

        public FbFollowListRequest(boolean pureRequest, int size, int current, ResultCallback callback) {
            super(pureRequest);
            this.pageSize = size;
            this.page = current;
            if (callback != null) {
                this.callback3 = callback;
            } else {
                this.callback3 = new NoopCallback(this);
            }
        }

        @Override
        public String getBaseUrlPath() {
            StringBuilder sb = new StringBuilder();
            try {
                // The uid is read from the session when the query is built, not when the request
                // is created. Example: uid "42", size 20, page 1 give
                // "tuid=42&pagesize=20&page=1".
                sb.append("tuid=" + URLEncoder.encode(UserSession.AccountManagerHolder.getUid(), "UTF-8") + "&");
                sb.append("pagesize=" + URLEncoder.encode("" + pageSize, "UTF-8") + "&");
                sb.append("page=" + URLEncoder.encode("" + page, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return sb.toString().trim();
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }

        @Override
        public String getUrlPath() {
            return CommonStrings.buildPath(new StringBuilder(), "/fb/getFbFollowList");
        }

        @Override
        public int setVisitorPwd(String jsonStr) {
            return RecommendApi.parseStatus(jsonStr);
        }

    }

}
