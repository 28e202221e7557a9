/*
 * Requests the start of a PK game at "/Temp/pkGameStart" with a PK id and a host id. Unlike the
 * other requests here, the constructor also sets canBatch after choosing the callback. The reply's
 * data.type and at most the first two entries of data.hosts become a PkStartResult stored in
 * responseBody. setVisitorPwd returns 1 only when the status is 200 and a data object exists.
 */
package app.pk.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.game.pkgame.message.PKGameHostRankContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PkStartRequest extends BaseSessionMsg {
    /*pk的id*/
    public String pkId;
    public String hostId;

    /**
     * Holder for the parsed reply; hosts gets one PKGameHostRankContent.Info from fromJson for
     * each JSON entry read.
     */
    public class PkStartResult {
        public String type;
        public List<PKGameHostRankContent.Info> hosts = new ArrayList<>();

    }

    public PkStartRequest(boolean pkEnabled, String pkId, String hostId, ResultCallback callback) {
        super(pkEnabled);
        this.pkId = pkId;
        this.hostId = hostId;
        signEnabled = true;
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
        canBatch = true;
    }

    @Override
    public String getPath() {
        return CommonStrings.buildPath(new StringBuilder(), "/Temp/pkGameStart");
    }

    @Override
    public int setVisitorPwd(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        // Built before parsing but assigned to responseBody only on the success path.
        PkStartResult result = new PkStartResult();
        int status = 0;
        JSONObject json;
        try {
            json = new JSONObject(response);
            status = json.optInt("status");
            if (status == 200) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    result.type = data.optString("type");
                    final JSONArray arr = data.optJSONArray("hosts");
                    result.hosts.clear();
                    // A missing hosts array leaves hosts empty, yet the reply still returns 1.
                    if (arr != null) {
                        // at most two hosts are read
                        int length = arr.length() > 2 ? 2 : arr.length();
                        // With five entries, length is 2 and only entries 0 and 1 are read; with
                        // one entry, only entry 0 is read.
                        for (int i = 0; i < length; i++) {
                            // getJSONObject throws for a non-object entry, and the catch then
                            // returns 2, discarding any hosts already read.
                            JSONObject obj = arr.getJSONObject(i);
                            PKGameHostRankContent.Info info = PKGameHostRankContent.Info.fromJson(obj);
                            result.hosts.add(info);
                        }
                    }
                    responseBody = result;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // Reached when the status is not 200 or data is null.
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pkid", pkId);
        paramsMap.put("hostId", hostId);
        return ParamEncoder.encode(paramsMap);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }


}
