/*
 * Builds the visitor device-login request. It posts the visitor password, a transaction id, a
 * source value and a timestamp to /sns/deviceLogin, signed over those values. It then maps the
 * JSON reply to a result code. On success it stores any returned password in SessionManager and
 * keeps the raw reply as the response body; on error statuses it keeps the status number instead,
 * and parseStatus reads a status back from either form.
 */
package app.login.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.transaction.TransactionIdProvider;
import app.util.HashUtils;

import com.app.live.utils.CommonsSDK;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceLoginRequest extends SessionManager.BaseSessionMsg {

    public String visitorPwd;
    /** Marks the request as a login, sent before any session exists. */
    public boolean loginRequest;

    @Override
    public Map<String, String> getParams() {
        // Nothing is sent as query parameters; the request body comes from getPostData.
        return null;
    }

    /**
     * When no callback is given, a NoopCallback stands in, so callback3 is never left null by this
     * constructor.
     */
    public DeviceLoginRequest(String visitorPwd, ResultCallback resultCallback) {
        super(true);
        this.visitorPwd = visitorPwd;
        this.callback3 = resultCallback != null ? resultCallback : new SessionManager.BaseSessionMsg.NoopCallback(this);
        this.loginRequest = true;
    }

    @Override
    public String getUrl() {
        return CommonStrings.appendToBase(new StringBuilder(), "/sns/deviceLogin");
    }

    /**
     * Result codes are 1 for status 200 with a token, 5 for status 12004, 7 for status 12053, and
     * 2 for empty input, any other status or malformed JSON.
     */
    @Override
    public int parseResponse(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // getInt and the getJSONObject call below throw when the field is missing; that lands
            // in the catch and yields 2.
            int i = jSONObject.getInt("status");
            if (i == 200) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                // A 200 reply without a token still counts as a failure.
                if (TextUtils.isEmpty(jSONObject2.optString("token"))) {
                    LogHelper.d("b", "token isEmpty");
                    return 2;
                }
                String optString = jSONObject2.optString("pwd");
                // The password is optional; when it is absent, the stored visitor password is left
                // as it is.
                if (!TextUtils.isEmpty(optString)) {
                    LogHelper.d("b", "login success");
                    SessionManager.INSTANCE.setVisitorPwd(optString);
                }
                this.responseBody = str;
                return 1;
            } else if (i == 12004) {
                LogHelper.d("b", "error pwd");
                this.responseBody = Integer.valueOf(i);
                return 5;
            } else if (i == 12053) {
                LogHelper.d("b", "too fast");
                this.responseBody = Integer.valueOf(i);
                return 7;
            } else {
                LogHelper.d("b", "failed status" + i);
                this.responseBody = Integer.valueOf(i);
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getPostData() {
        HashMap hashMap = new HashMap();
        hashMap.put("pwd", this.visitorPwd);
        hashMap.put("transaction_id", TransactionIdProvider.getInstance().getTransactionId());
        StringBuilder hashMapB = CommonStrings.putAndCreateBuilder(hashMap, "data[from]", "301");
        // The timestamp is whole seconds since the epoch as a string; for example, 1234567 ms
        // gives "1234".
        hashMapB.append(System.currentTimeMillis() / 1000L);
        hashMapB.append("");
        hashMap.put("timestamp", hashMapB.toString());

        // The seven sign values must all be non-null, because StringComparator casts each one and
        // calls compareTo. The trailing empty string always sorts first, so the joined text starts
        // with '|'; for example, values "b", "a" and "" give "|a|b".
        ArrayList arrayList = new ArrayList();
        arrayList.add(SessionManager.appId);
        arrayList.add(CommonsSDK.getEncodedDeviceKey());
        arrayList.add("android");
        arrayList.add(hashMap.get("pwd"));
        arrayList.add(hashMap.get("timestamp"));
        arrayList.add(hashMap.get("transaction_id"));
        arrayList.add("");
        // the sign is computed over the sorted values joined by '|'
        Collections.sort(arrayList, new StringComparator());
        String str = "";
        for (int i = 0; i < arrayList.size(); i++) {
            str = CommonStrings.builderOf(str).append((String) arrayList.get(i)).toString();
            if (i != arrayList.size() - 1) {
                str = CommonStrings.concat(str, "|");
            }
        }
        CommonStrings.debugLog("getSign= ", str, "b.a.j0.k.o.b");
        // The sign is the MD5 hex of the HMAC-SHA256 hex of the joined string, keyed with
        // SessionManager.appSecret.
        hashMap.put("sign", HashUtils.md5Hex(HashUtils.hmacSha256Hex(str, SessionManager.appSecret)));
        return ParamEncoder.encode(hashMap);
    }

    /**
     * Reads the status back from a response body. An Integer is returned as it is, which covers
     * the error statuses stored by parseResponse. A String is parsed as JSON and its "status" is
     * returned, defaulting to 2, so the success body gives 200. Empty or unparsable strings, and
     * any other type or null, give 2.
     */
    public static int parseStatus(Object obj) {
        if (obj instanceof Integer) {
            return ((Integer) obj).intValue();
        }
        if (obj instanceof String) {
            String str = (String) obj;
            if (TextUtils.isEmpty(str)) {
                return 2;
            }
            try {
                return new JSONObject(str).optInt("status", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }
}
