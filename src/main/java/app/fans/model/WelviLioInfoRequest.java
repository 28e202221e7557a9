/*
 * Fetches one user's group info for a given page and count, and is marked batchable through
 * canBatch. parseResponse hands the reply's data object to WelviLioInfoParser and stores the
 * parsed WelviLioInfo in responseBody.
 */
package app.fans.model;

import android.text.TextUtils;

import app.api.SessionManager;
import app.welvilio.WelviLioInfoParser;
import app.net.callback.ResultCallback;
import app.log2.CommonStrings;

import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WelviLioInfoRequest extends SessionManager.BaseSessionMsg {
    public String userId;
    public int page;
    public int count;

    public WelviLioInfoRequest(String userId, int page, int count, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.page = page;
        this.count = count;
        this.callback3 = callback != null ? callback : new NoopCallback(this);
        this.canBatch = true;
    }

    @Override
    public String getRequestPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/welviLio/info");
    }

    /**
     * 获取给Server的参数
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        return params;
    }

    /**
     * 构造body
     */
    @Override
    public String getBody() {
        return null;
    }

    /**
     * 解析json，成功返回1，失败返回2
     */
    @Override
    public int parseResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject resultObj = new JSONObject(result);
            JSONObject dataObj = resultObj.optJSONObject("data");
            // dataObj is null when the reply lacks data, and it is passed to the parser as is. Any
            // exception the parser raises falls to the outer catch, which gives 2.
            WelviLioInfo info = WelviLioInfoParser.INSTANCE.parseInfo(dataObj);
            try {
                // Only page values of 1 or less are logged. The inner catch keeps a logging
                // failure, such as a null dataObj, from changing the return value.
                if (page <= 1) {
                    KewlLiveLogger.log("onRequestWelviLioInfo[" + dataObj.toString() + "]");
                }
            } catch (Exception e) {
            }
            responseBody = info;
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 2;
    }
}
