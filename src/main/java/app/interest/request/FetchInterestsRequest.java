/*
 * Fetches the interest catalogue and its backdrop images and packs them into one InterestData.
 * setVisitorPwd holds all the logic: it can reject the body early, checks the data object, then
 * builds the interest beans and filtered backdrops. It stores the result in responseBody and
 * returns 1. Every rejection returns 2 and leaves responseBody unset, and InterestRepository and
 * InterestResultListener both treat that as failure.
 */
package app.interest.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.interest.InterestBackdrop;
import app.interest.InterestData;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.user.InterestBean;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interest Fetch List Request
 */
public class FetchInterestsRequest extends SessionManager.BaseSessionMsg {
    public FetchInterestsRequest(ResultCallback callback) {
        super(false);
        this.callback3 = (callback != null) ? callback : new NoopCallback(this);
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/interest/getInterestList");
    }

    @Override
    public int setVisitorPwd(final String result) {
        // If logRawResultContent returns true, the body is refused before any parsing.
        if (CommonStrings.logRawResultContent("onRawResultContent:1111  ", result, result)) {
            return 2;
        }
        try {
            final JSONObject respObj = new JSONObject(result);
            final int status = respObj.optInt("status");
            if (status == 200) {
                final JSONObject obj = respObj.optJSONObject("data");
                if (obj == null) {
                    return 2;
                }
                final JSONArray array = obj.optJSONArray("list");
                final JSONArray bdArray = obj.optJSONArray("backdrop");
                // The response needs a non-empty list and a backdrop array, although the backdrop
                // array itself may be empty.
                if (array == null || array.length() == 0 || bdArray == null) {
                    return 2;
                }

                InterestData interestData = new InterestData();
                for (int i = 0; i < array.length(); ++i) {
                    // The position i is passed to fromJson. Beans it returns as null are left out,
                    // so the stored count can be lower than the list length.
                    final InterestBean item = InterestBean.fromJson(array.optJSONObject(i), i, false);
                    if (item != null) {
                        interestData.interests.add(item);
                    }
                }

                for (int i = 0; i < bdArray.length(); ++i) {
                    JSONObject jsonObject = bdArray.optJSONObject(i);
                    InterestBackdrop bd = null;
                    if (jsonObject != null) {
                        bd = new InterestBackdrop();
                        bd.smallImage = jsonObject.optString("smallimg");
                        bd.bigImage = jsonObject.optString("bigimg");
                        // A backdrop is kept only when it is an object with both image fields
                        // non-empty. For example, smallimg a with bigimg empty is dropped, while
                        // smallimg a with bigimg b is kept.
                        if (TextUtils.isEmpty(bd.smallImage) || TextUtils.isEmpty(bd.bigImage)) {
                            bd = null;
                        }
                    }
                    if (bd != null) {
                        interestData.backdrops.add(bd);
                    }
                }
                this.responseBody = interestData;
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public Map<String, String> getParams() {
        // No parameter map is built for this request, and getBaseUrlPath likewise returns null.
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

}
