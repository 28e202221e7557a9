/*
 * Asks the server to make one of the user's fan tags the chosen one. The tag uid and id given to
 * the constructor form an "action" parameter, which getTextParam merges with the app's common
 * header values and encodes. parseResponse turns the reply's "data" object into a ChooseTagResult
 * holding the status and the selected tag's uid, url, text and level.
 */
package app.syvifen.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.syvifen.model.TagInfo;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseSyviFenRequest extends SessionManager.BaseSessionMsg {

    public String tagUid;
    public int tagId;

    public ChooseSyviFenRequest(String tagUid, int tagId, ResultCallback callback) {
        super(true);
        this.tagUid = tagUid;
        this.tagId = tagId;

        // A null callback is replaced with NoopCallback, so callback3 is always set.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            // callback为null时使用默认回调。
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getBaseUrlPath() {
        final StringBuilder sb = new StringBuilder();
        return CommonStrings.appendToString(sb, "/fanstag/v1/fans/choseMyFansTag");
    }

    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<>();
        // The value starts with what buildKeyValue builds from "taguid" and tagUid, and then tagId
        // is appended as text.
        params.put("action", CommonStrings.buildKeyValue(params, "taguid", tagUid).append(tagId).append("").toString());
        // The header entries are added after "action", so a header with the same key would replace
        // it, because HashMap.putAll overwrites.
        HashMap<String, String> minimalParams = CommonsSDK.getAppHeaders();
        if (minimalParams != null) {
            params.putAll(minimalParams);
        }
        return ParamEncoder.encode(params);
    }


    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Returns 1 on success and 2 on an empty reply, bad JSON or a reply without a "data" object.
     * Only uid, url, text and level are read, so the tag's color fields stay null.
     */
    @Override
    public int parseResponse(String resultJson) {
        if (TextUtils.isEmpty(resultJson)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(resultJson);
            json = json.optJSONObject("data");
            // Returning early here keeps responseBody unchanged when the reply has no "data"
            // object.
            if (json == null) {
                return 2;
            }
            ChooseTagResult body = new ChooseTagResult();
            body.status = json.optInt("status");
            body.tag = new TagInfo();
            body.tag.uid = json.optString("tagUid");
            body.tag.url = json.optString("tagUrl");
            body.tag.text = json.optString("tagTxt");
            body.tag.level = json.optInt("tagLevel");
            this.responseBody = body;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * The body stored in responseBody when parseResponse returns 1.
     */
    public static class ChooseTagResult {
        public TagInfo tag;
        public int status;
    }
}
