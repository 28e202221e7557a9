/*
 * Requests one upload URL pair per file type. The constructor joins the given types into a
 * comma-separated list and remembers how many there were, and getBaseUrlPath sends that list as
 * filetype. setVisitorPwd accepts the reply only when urllist has exactly that many entries,
 * turning each into an UploadUrlItem.
 */
package app.feed.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.recharge2.ParamEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
		 * 获取上传文件Url
		 * 
		 */
public class UploadUrlRequest extends SessionManager.BaseSessionMsg {
    public StringBuilder fileTypes = new StringBuilder();
    public int count = 0;

    public UploadUrlRequest(List<String> types) {
        super(true);
        this.count = 0;
        this.signEnabled = true;
        count = types.size();
        // Commas go only between entries, so jpg and mp4 give jpg,mp4 with count 2; an empty list
        // gives an empty string and count 0.
        for (int i = 0; i < types.size(); i++) {
            fileTypes.append(types.get(i));
            if (i != types.size() - 1) {
                fileTypes.append(",");
            }
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/Upload/getuploadurllist");
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> params = new HashMap<>();
        params.put("filetype", fileTypes.toString());
        return ParamEncoder.encode(params);
    }

    @Override
    public int setVisitorPwd(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        List<UploadUrlItem> result = null;
        try {
            JSONObject body = new JSONObject(data);
            if (body.optInt("status") == 200) {
                JSONObject dataObject = body.optJSONObject("data");
                if (dataObject == null) {
                    return 2;
                }
                JSONArray urllist = dataObject.optJSONArray("urllist");
                // A missing urllist or a length mismatch returns 2. With count 0, an empty urllist
                // yields an empty list and returns 1.
                if (urllist != null && urllist.length() == count) {
                    result = new ArrayList<>();
                    // Items keep urllist order, and missing puturl or cdnurl keys become empty
                    // strings.
                    for (int i = 0; i < urllist.length(); i++) {
                        UploadUrlItem uploadUrlItem = new UploadUrlItem();
                        uploadUrlItem.putUrl = urllist.optJSONObject(i).optString("puturl");
                        uploadUrlItem.cdnUrl = urllist.optJSONObject(i).optString("cdnurl");
                        result.add(uploadUrlItem);
                    }
                    responseBody = result;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
