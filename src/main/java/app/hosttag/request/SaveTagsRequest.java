/*
 * Sends an anchor's chosen tag ids, with vid, to the set-tag endpoint and reports only success or
 * failure. getParams carries anchor_id, tag_ids and vid. getBaseUrlPath adds tuid and xid, built
 * the same way as for the tag fetch. setVisitorPwd maps the response to 1 or 2 without storing a
 * body.
 */
package app.hosttag.request;

import app.api.SessionManager;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.live.utils.CommonsSDK;
import com.im.imlogic.utils.Base64Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveTagsRequest extends SessionManager.BaseSessionMsg {
        public String anchorId;
        public String vid;
        public String tags;
        public SaveTagsRequest(String vid, String anchorId, String tags, ResultCallback callback) {
            super(true);
            this.anchorId = anchorId;
            this.vid = vid;
            this.tags = tags;
            // Substituting NoopCallback keeps callback3 non-null when the caller passes none.
            this.callback3 = (callback != null) ? callback : new NoopCallback(this);
        }

        @Override
        public String getToken() {
            return CommonStrings.concatBuilder(new StringBuilder(), "/anchor/setTag");
        }

        @Override
        public int setVisitorPwd(String result) {
            try {
                JSONObject respObj = new JSONObject(result);
                int status = respObj.optInt("status");
                // Only status 200 counts as success. The data object is read but its value is
                // discarded, so no payload reaches the callback.
                if (status == 200) {
                    respObj.optJSONObject("data");
                    return 1;
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                // Unparseable bodies, including an empty string, are reported as failure 2.
                e.printStackTrace();
                return 2;
            }
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("anchor_id", "" + this.anchorId);
            // tags goes out unchanged under tag_ids; as with the other fields, a null value
            // becomes the text null.
            params.put("tag_ids", "" + this.tags);
            params.put("vid", "" + this.vid);
            return params;
        }

        @Override
        public String getBaseUrlPath() {
            StringBuilder url = new StringBuilder();
            try {
                // Same tuid and xid construction as the fetch request, trimmed before it is
                // returned.
                String requestParams =
                        url.append("tuid=" + URLEncoder.encode("" + UserSession.instance.getToken(), "UTF-8")).append("&xid=" + URLEncoder.encode("" + Base64Utils.encode(CommonsSDK.getEncodedDeviceKey().getBytes("UTF-8")), "UTF-8")).toString().trim();
                return requestParams;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        }
    }
