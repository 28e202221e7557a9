/*
 * Fetches the quick-reply texts for a host. hostId is sent in getParams, and getBaseUrlPath
 * returns null. parseResponse expects status 200 with a data array rather than an object. It maps
 * each entry to an AdminMsgListAdapter.AdminMsgItem, with the key taken from id and the title from
 * text, then stores the list as responseBody and returns 1. Any other shape, status or parse error
 * gives 2.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.SessionManager.HttpRequest;
import app.net.callback.ResultCallback;
import app.log2.CommonStrings;

import com.app.letter.view.adapter.AdminMsgListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetQuickTextRequest extends HttpRequest {
    public String hostId;

    public GetQuickTextRequest(String hostId, ResultCallback callback) {
        super(false);
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        this.hostId = hostId;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("host_id", hostId);
        return params;
    }

    @Override
    public String getUrlPath() {
        String path = "/manager/getQuickText";
        StringBuilder buf = new StringBuilder();
        path = CommonStrings.buildPath(buf, path);

        return path;
    }

    @Override
    public int parseResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject response = new JSONObject(result);
            int status = response.optInt("status");


            if (status == 200) {
                JSONArray arr = response.optJSONArray("data");
                // A missing array is a failure, while an empty array succeeds with an empty list.
                if (arr == null) {
                    return 2;
                }
                List<AdminMsgListAdapter.AdminMsgItem> msgArr = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    AdminMsgListAdapter.AdminMsgItem item;
                    // An entry that is not an object still adds a null item, which keeps list
                    // positions in step with the server array. Readers of the list must allow null
                    // items.
                    if (obj == null) {
                        item = null;
                    } else {
                        item = new AdminMsgListAdapter.AdminMsgItem();
                        // optString turns a numeric id into its string form and a missing field
                        // into an empty string. This key is the id that RemoveQuickTextRequest
                        // sends back.
                        item.key = obj.optString("id");
                        item.title = obj.optString("text");
                    }
                    msgArr.add(item);
                }

                responseBody = msgArr;

                return 1;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
