/*
 * Requests host and video currency figures for a host id and video id and maps the response into a
 * PendingOrder. The constructor fixes the ids and end flag, getBaseUrlPath turns them plus the app
 * headers into the encoded query, and setVisitorPwd reads the data object. An empty or unparseable
 * body leaves responseBody null and returns 2; a parsed body returns 1.
 */
package app.live.request3;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.homepage.data.HomeDataItem;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.recharge.model.PendingOrder;
import app.log2.CommonStrings;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostCurrencyRequest extends SessionManager.BaseSessionMsg {
    public int liveEndFlag;
    public String hostId;
    public String videoId;

    public HostCurrencyRequest(String hostId, String videoId, int liveEndFlag, ResultCallback callback) {
        super(false);
        this.hostId = hostId;
        this.videoId = videoId;
        this.liveEndFlag = liveEndFlag;
        // A null callback is replaced with a NoopCallback bound to this request, so callback3 is
        // set on every construction.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        this.canBatch = true;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildPath(new StringBuilder(), "/message/getHostCurrency");
    }

    @Override
    public int setVisitorPwd(String result) {
        PendingOrder pendingOrder = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                PendingOrder parsed = new PendingOrder();
                JSONObject dataObj = new JSONObject(result).getJSONObject("data");
                // hostcurrencynum and videocurrencynum are read with getInt, so if either is
                // missing the exception makes the whole result null, while score and
                // firstRechargeGift fall back to 0.
                parsed.hostCurrencyNum = dataObj.getInt("hostcurrencynum");
                parsed.videoCurrencyNum = dataObj.getInt("videocurrencynum");
                parsed.priority = dataObj.optInt("score");
                dataObj.optInt("hoststarax", 0);
                dataObj.optLong("groupdividediamond", 0);
                parsed.errorCode = dataObj.optInt("firstRechargeGift");
                dataObj.optInt("contribution");
                JSONArray videoArray = dataObj.optJSONArray("video_info");
                List videoList = new ArrayList();
                List hotList = new ArrayList();
                HomeDataItem item;
                // Each entry of video_info becomes a VideoDataInfo wrapped in its own HomeDataItem
                // of type 1, so three videos give three items holding one video each.
                if (videoArray != null && videoArray.length() > 0) {
                    for (int i = 0; i < videoArray.length(); i++) {
                        item = new HomeDataItem();
                        item.type = 1;
                        VideoDataInfo info = VideoDataInfo.fromJson(videoArray.optJSONObject(i));
                        videoList.add(info);
                        item.videos.add(info);
                        hotList.add(item);
                    }
                }
                // Assigned only after every read succeeds, so a partly parsed PendingOrder never
                // becomes the response.
                pendingOrder = parsed;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.responseBody = pendingOrder;
        return pendingOrder == null ? 2 : 1;
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap();
        params.put("hostid", this.hostId);
        params.put("videoid", this.videoId);
        // isLiveEnd is sent only when the flag is exactly 1; any other value, including 0, leaves
        // the key out.
        if (this.liveEndFlag == 1) {
            params.put("isLiveEnd", String.valueOf(this.liveEndFlag));
        }
        // App headers are merged last, so a header with the key hostid or videoid would overwrite
        // the value set above.
        params.putAll(CommonsSDK.getAppHeaders());
        return ParamEncoder.encode(params);
    }
}
