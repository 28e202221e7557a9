/*
 * Sends a request to use a fan card, with signEnabled set. The fan id and card type travel in the
 * body, encoded by ParamEncoder, instead of as query parameters. parseResponse accepts only a
 * reply whose status is 200 and that carries a data object, storing its result field in a
 * UseFansCardResult.
 */
package app.fans.request.card;

import android.text.TextUtils;

import app.api.SessionManager;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UseFansCardRequest extends SessionManager.BaseSessionMsg {
    public String fansId;
    public int cardType;

    public UseFansCardRequest(String fansId, int cardType, ResultCallback callback) {
        super(true);
        this.fansId = fansId;
        this.cardType = cardType;
        this.signEnabled = true;
        this.callback3 = callback != null ? callback : new NoopCallback(this);
    }

    @Override
    public String getRequestPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/fansCard/useCard");
    }

    /**
     * 获取给Server的参数
     */
    @Override
    public Map<String, String> getParams() {
        // Returning null means no query parameters; everything the server receives comes from
        // getBody.
        return null;
    }

    /**
     * 构造body
     */
    @Override
    public String getBody() {
        Map<String, String> params = new HashMap<>();
        params.put("fid", fansId);
        // cardType is sent as its decimal text, for example 2 becomes "2".
        params.put("type", String.valueOf(cardType));
        return ParamEncoder.encode(params);
    }

    /**
     * 解析json，成功返回1，失败返回2
     */
    @Override
    public int parseResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        UseFansCardResult useFansCardResult = new UseFansCardResult();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.optInt("status");
            // A missing status reads as 0 and fails. {"status":200,"data":{"result":1}} yields
            // result 1 and returns 1, while status 200 without data falls through to 2.
            if (status == 200) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    useFansCardResult.result = data.optInt("result", 0);
                    responseBody = useFansCardResult;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public static class UseFansCardResult {
        public int result;
    }
}
