/*
 * Session request that follows several users in one call. The URL is the server host plus the
 * batch follow path, and the encoded parameters carry the colon-separated id string. On a status
 * 200 reply, the data object becomes the response body and one FollowItem per id is posted on the
 * default EventBus.
 */
package app.live.uplive.request;

import de.greenrobot.event.EventBus;
import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.share.ShareUrls;
import app.user.dialog.FollowItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowBatchRequest extends SessionManager.BaseSessionMsg {
    public String openIds;

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> entries = new HashMap<>();
        entries.put("open_ids", openIds);
        return ParamEncoder.encode(entries);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getToken() {
        StringBuilder append = new StringBuilder();
        append.append(ShareUrls.getServerHost());
        append.append("/cheezfollow/batchfollow");
        return append.toString();
    }

    @Override
    public int setVisitorPwd(String response) {
        // Returns 1 on success. An empty response, a status other than 200, or JSON that fails to
        // parse all return 2; a parse failure also prints the stack trace.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject obj = new JSONObject(response);
                int status = obj.optInt("status");
                JSONObject data = obj.optJSONObject("data");
                if (status == 200) {
                    this.responseBody = data;
                    // the ids are colon-separated; announce each followed user
                    for (String uid : TextUtils.split(openIds, ":")) {
                        FollowItem item = new FollowItem();
                        item.uid = uid;
                        item.selected = true;
                        EventBus.getDefault().post(item);
                    }
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    public FollowBatchRequest(String str, ResultCallback resultCallback) {
        super(true);
        this.openIds = str;
        // A null callback is replaced with a NoopCallback bound to this request, so callback3 is
        // set after construction.
        if (resultCallback != null) {
            this.callback3 = resultCallback;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }
}
