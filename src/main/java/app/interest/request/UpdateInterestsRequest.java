/*
 * Uploads the user's interest selection and chosen backdrop. The constructor serialises everything
 * once into requestBody. getBaseUrlPath passes that JSON as the interests value to ParamEncoder.
 * setVisitorPwd reports 1 only for a parseable response with status 200.
 */
package app.interest.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.recharge2.ParamEncoder;

import com.app.user.InterestBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interest selection update request
 */
public class UpdateInterestsRequest extends SessionManager.BaseSessionMsg {

    public JSONObject requestBody;

    public UpdateInterestsRequest(String smallImg, String bigImg, List<InterestBean> list) {
        super(false);
        try {
            // Created before any call that can throw, so requestBody is non-null even if the catch
            // runs, though it may then lack list or backdrop.
            requestBody = new JSONObject();
            JSONObject backdrop = new JSONObject();
            // org.json's put removes the key when the value is null, so a null image is left out
            // of backdrop.
            backdrop.put("smallimg", smallImg);
            backdrop.put("bigimg", bigImg);
            requestBody.put("backdrop", backdrop);
            JSONArray interests = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                InterestBean interestBean = list.get(i);
                // Each bean serialises itself; list must be non-null here.
                interests.put(interestBean.toJson());
            }
            requestBody.put("list", interests);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/interest/upInterest");
    }

    @Override
    public int setVisitorPwd(String result) {
        // Empty or null text, a parse error and any non-200 status all return 2.
        if (!TextUtils.isEmpty(result)) {
            int status;
            try {
                final JSONObject respObj = new JSONObject(result);
                status = respObj.optInt("status");

            } catch (JSONException e) {

                e.printStackTrace();
                return 2;
            }
            if (status == 200) {
                return 1;
            }
            return 2;
        } else {
            return 2;
        }
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> params = new HashMap<>();
        // The whole JSON body travels as one interests parameter.
        params.put("interests", requestBody.toString());
        return ParamEncoder.encode(params);
    }
}
