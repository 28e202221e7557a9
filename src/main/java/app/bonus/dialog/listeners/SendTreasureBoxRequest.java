/*
 * A session request to the "/bag/sendTreasurebox" path that carries the video id as "vid".
 * parseResponse turns the "data" object of the reply into a TreasureBoxResult stored in
 * responseBody. It returns 1 on success and 2 on empty or unparseable content.
 */
package app.bonus.dialog.listeners;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendTreasureBoxRequest extends BaseSessionMsg {

    public String videoId;



    public SendTreasureBoxRequest(String videoId, ResultCallback callback) {
        super(true);

        this.videoId = videoId;

        // When the caller gives no callback, a NoopCallback is used, so callback3 is never null.
        if (callback != null)
            this.callback3 = callback;
        else
            this.callback3 = new NoopCallback(this);


        canBatch = true;
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/bag/sendTreasurebox");
    }

    @Override
    public int parseResponse(String content) {
        if (TextUtils.isEmpty(content))
            return 2;
        try {
            JSONObject jsonObject = new JSONObject(content);
            // A missing or non-object "data" field makes getJSONObject throw, which ends in the
            // catch and returns 2.
            JSONObject dataObj = jsonObject.getJSONObject("data");
            if (dataObj == null)
                return 2;

            TreasureBoxResult record = new TreasureBoxResult();
            // optInt yields 0 when a key is absent, so a missing status or count reads as 0 and is
            // not treated as a failure.
            record.status = dataObj.optInt("status");
            record.count = dataObj.optInt("count");

            this.responseBody = record;

            return 1;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getTextParam() {
        // No text parameter is sent here; the video id goes through getParams. DoReadyRequest does
        // the reverse.
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vid", videoId);
        return params;
    }


    public static class TreasureBoxResult {
        public int status;
        public int count;
    }
}
