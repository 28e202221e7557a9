/*
 * Describes a session request for one page of game videos at /game/gVideoList. The constructor
 * stores the page index, page size, game type and special-position values. getParams turns these
 * values, together with the user id, into request parameters. setVisitorPwd keeps the raw reply
 * text as a JSON object in responseBody.
 */
package app.braroria;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BraroRiaListRequest extends BaseSessionMsg {
    public int pageIndex;
    public int pageSize;
    public int gameType;
    public int specialPosition;

    public BraroRiaListRequest(boolean effectedByPush, int pageIndex, int pageSize, int gameType, ResultCallback callback, int specialPosition) {
        super(true);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.gameType = gameType;
        this.specialPosition = specialPosition;
        reportV2Enabled = true;
        // A null callback is replaced by a NoopCallback, so callback3 is never null for this
        // request.
        if (callback != null) {
            callback3 =
                    callback;
        } else {
            callback3 = new NoopCallback();
        }
    }

    @Override
    public String getUrlPath() {
        return CommonStrings.appendAndBuild(new StringBuilder(), "/game/gVideoList");
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", UserSession.AccountManagerHolder.getUserId());
        // Each int goes through the same StringBuilder, which is passed from one CommonStrings
        // call to the next. The keys are page_size, page_index and gtype, in that order.
        StringBuilder sb = CommonStrings.putIntParamChained(new StringBuilder(), pageSize, "", params, "page_size");
        sb = CommonStrings.putIntParamChained(sb, pageIndex, "", params, "page_index");
        CommonStrings.putIntParam(sb, gameType, "", params, "gtype");
        params.put("pid", "3");
        params.put("posid", "8007");
        // spi is added only when specialPosition is exactly 1; any other value leaves it out.
        if(specialPosition==1){
            params.put("spi", "016");
        }
        return params;
    }

    @Override
    public int setVisitorPwd(String responseInfo) {
        // Null or empty text returns 2, and any other text returns 1. responseBody is set only
        // when the text parses as a JSON object; otherwise the exception is printed.
        if (TextUtils.isEmpty(responseInfo)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseInfo);
            responseBody = jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

}
