/*
 * Requests one page of the groups the signed-in user has joined. The uid comes from UserSession
 * when getParams runs, and page and count are sent as decimal strings. parseResponse turns each
 * element of the data array into a WelviLioInfo through WelviLioInfoParser and stores the
 * resulting list in responseBody.
 */
package app.fans.model;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.UserSession;
import app.welvilio.WelviLioInfoParser;
import app.net.callback.ResultCallback;
import app.log2.CommonStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineJoinListRequest extends SessionManager.BaseSessionMsg {
    public int page;
    public int count;

    public MineJoinListRequest(int page, int count, ResultCallback callback) {
        super(true);
        this.page = page;
        this.count = count;
        this.callback3 = callback != null ? callback : new NoopCallback(this);
    }

    @Override
    public String getRequestPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/welviLio/mineJoinList");
    }

    /**
     * 获取给Server的参数
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The uid is read on each getParams call rather than captured in the constructor, so it
        // reflects whichever account is current when the parameters are built.
        params.put("uid", UserSession.AccountManagerHolder.getUid());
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
            // getJSONArray throws when data is missing or is not an array; the broad catch below
            // turns that into a 2, and likewise any element that is not an object.
            JSONArray dataArray = new JSONObject(result).getJSONArray("data");
            List<WelviLioInfo> dataList = new ArrayList<>();
            // An empty data array still succeeds, leaving an empty list as responseBody.
            if (dataArray != null && dataArray.length() > 0) {
                for (int j = 0; j < dataArray.length(); j++) {
                    JSONObject jsonObj = dataArray.getJSONObject(j);
                    WelviLioInfo welviLioInfo = WelviLioInfoParser.INSTANCE.parseInfo(jsonObj);
                    dataList.add(welviLioInfo);
                }
            }
            responseBody = dataList;
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 2;
    }
}
