/*
 * Session request that sends the two public IPs found by PublicIpResolver to /init/getippush. uid,
 * cip and cip2 go through ParamEncoder as the base URL part, and getParams returns null. A null
 * callback is replaced by the base class's NoopCallback.
 */
package app.config;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IpPushRequest extends SessionManager.BaseSessionMsg {
   public String clientIp;
   public String clientIp2;

   public IpPushRequest(String clientIp, String clientIp2, ResultCallback callback) {
      super(true);
      this.clientIp = clientIp;
      this.clientIp2 = clientIp2;
      if (callback != null) {
         this.callback3 = callback;
      } else {
         this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
      }

   }

   @Override
   public Map<String, String> getParams() {
      return null;
   }

   @Override
   public String getUrlPath() {
      return CommonStrings.appendPath(new StringBuilder(), "/init/getippush");
   }

   @Override
   public int parseResponse(String responseString) {
      // Returns 1 and keeps the raw body in responseBody only when the JSON status is 200; empty
      // text, invalid JSON or any other status returns 2.
      if (TextUtils.isEmpty(responseString)) {
         return 2;
      } else {
         try {
            JSONObject jsonResponse = new JSONObject(responseString);
            int status = jsonResponse.optInt("status");
            if (200 == status) {
               this.responseBody = responseString;
               return 1;
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }

         return 2;
      }
   }

   @Override
   public String getBaseUrlPath() {
      HashMap<String, String> paramMap = new HashMap<>();
      paramMap.put("uid", UserSession.instance.getUserId());
      // Missing IPs are sent as empty strings, so both keys are always present.
      paramMap.put("cip", TextUtils.isEmpty(this.clientIp) ? "" : this.clientIp);
      paramMap.put("cip2", TextUtils.isEmpty(this.clientIp2) ? "" : this.clientIp2);
      return ParamEncoder.encode(paramMap);
   }
}
