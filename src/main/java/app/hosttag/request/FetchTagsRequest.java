/*
 * Requests one anchor's tags and parses them into TagModel objects. The constructor fixes anchorId
 * and the callback. getParams sends anchor_id and getBaseUrlPath supplies the tuid and xid values.
 * setVisitorPwd turns the response into a status code and stores the parsed ArrayList in
 * responseBody. TagListHandler treats a status of 1 as success and casts the result to an
 * ArrayList of tags.
 */
package app.hosttag.request;

import app.api.SessionManager;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.live.utils.CommonsSDK;
import com.app.user.hostTag.model.TagModel;
import com.im.imlogic.utils.Base64Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchTagsRequest extends SessionManager.BaseSessionMsg {
        public String anchorId;
        public FetchTagsRequest(String anchorId, ResultCallback callback) {
            super(true);
            this.anchorId = anchorId;
            // A null callback is replaced by NoopCallback, so the constructor always leaves
            // callback3 set.
            this.callback3 = (callback != null) ? callback : new NoopCallback(this);
        }

        @Override
        public String getToken() {
            return CommonStrings.concatBuilder(new StringBuilder(), "/anchor/getTag");
        }

        @Override
        public int setVisitorPwd(String result) {
            try {
                List<com.app.user.hostTag.model.TagModel> tags = new ArrayList<TagModel>();
                JSONObject respObj = new JSONObject(result);
                int status = respObj.optInt("status");
                // Any status other than 200 yields 2 and leaves responseBody untouched.
                if (status == 200) {

                    JSONObject data = respObj.optJSONObject("data");
                    // A 200 response without a data object still returns 1, and responseBody stays
                    // unset.
                    if (data != null) {
                        // getJSONArray throws when list is missing or not an array. The catch
                        // below then returns 2.
                        JSONArray array = data.getJSONArray("list");
                        if (array != null) {
                            for (int i = 0; i < array.length(); ++i) {
                                TagModel tagItem = new TagModel();
                                JSONObject tagObj = array.getJSONObject(i);
                                // optString gives an empty string for absent keys, so every item
                                // is kept here even when fields are missing. TagListHandler later
                                // drops entries whose tag image is empty; that value is filled
                                // from tag_name.
                                tagItem.setName(tagObj.optString("tag_color"));
                                tagItem.setAlias(tagObj.optString("font_color"));
                                tagItem.setTagId(tagObj.optString("tag_id"));
                                tagItem.setTagImage(tagObj.optString("tag_name"));
                                tags.add(tagItem);
                            }
                            this.responseBody = tags;
                        }
                    }
                    return 1;
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            // Concatenating with an empty string turns a null anchorId into the text null instead
            // of throwing.
            params.put("anchor_id", "" + this.anchorId);
            return params;
        }

        @Override
        public String getBaseUrlPath() {
            StringBuilder url = new StringBuilder();
            try {
                // Produces tuid=<URL-encoded token>&xid=<URL-encoded Base64 of the device key's
                // UTF-8 bytes>. A null token is sent as the encoded text null.
                String requestParams =
                        url.append("tuid=" + URLEncoder.encode("" + UserSession.instance.getToken(), "UTF-8")).append("&xid=" + URLEncoder.encode("" + Base64Utils.encode(CommonsSDK.getEncodedDeviceKey().getBytes("UTF-8")), "UTF-8")).toString().trim();
                return requestParams;
            } catch (UnsupportedEncodingException e) {
                // Java platforms are required to support UTF-8, so this empty-string return is not
                // expected to be reached.
                e.printStackTrace();
                return "";
            }
        }
    }
