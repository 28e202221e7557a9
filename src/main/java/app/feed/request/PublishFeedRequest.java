/*
 * Publishes a new feed post. getBaseUrlPath gathers the area, sync flag, text and any pictures or
 * video from the DynamicContentBean into a map encoded by ParamEncoder. setVisitorPwd decodes the
 * reply's data with Gson into a DynamicBean, lets it fill further fields from the same JSON text
 * and stores it in responseBody.
 */
package app.feed.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.recharge2.ParamEncoder;

import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.DynamicContentBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishFeedRequest extends SessionManager.BaseSessionMsg {
    public boolean syncCard;
    public DynamicContentBean bean;
    public Gson gson = new Gson();

    public PublishFeedRequest(DynamicContentBean bean, boolean syncCard) {
        // No callback3 is assigned here, and signEnabled is switched on for this request.
        super(false);
        this.bean = bean;
        this.syncCard = syncCard;
        this.signEnabled = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/feed-app/v1/feed/add");
    }

    /**
     * pics and the three video keys are added only when the matching part of the bean is non-null.
     * For example, a video duration of 15 is sent as video_duration 15000.
     */
    @Override
    public String getBaseUrlPath() {
        Map<String, String> params = new HashMap<>();
        params.put("area", UserSession.AccountManagerHolder.getAccount().getArea());
        params.put("sync_card", syncCard ? "1" : "0");
        params.put("text", bean.text);
        if (bean.pic != null) {
            params.put("pics", DynamicContentBean.buildArrayFromPicList(bean.pic).toString());
        }
        if (bean.video != null) {
            params.put("video_url", bean.video.video_url);
            params.put("video_cover_url", bean.video.cover_url);
            // duration is sent in milliseconds
            params.put("video_duration", Integer.valueOf(bean.video.duration).intValue() * 1000 + "");
        }
        return ParamEncoder.encode(params);
    }

    @Override
    public int setVisitorPwd(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject body = new JSONObject(data);
            if (body.optInt("status") == 200) {
                // optString yields an empty string rather than null for a missing data key, and
                // Gson turns empty text into null, which the check below answers with 2.
                String jsonStr = body.optString("data");
                if (jsonStr != null) {
                    DynamicBean o = gson.fromJson(jsonStr, DynamicBean.class);
                    if (o == null) {
                        return 2;
                    }
                    o.fillOtherData(jsonStr);
                    responseBody = o;
                    return 1;
                }
            }
        } catch (JSONException | JsonParseException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
