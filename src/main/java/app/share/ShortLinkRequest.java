/*
 * Asks the server to shorten one URL, sending it as the url parameter to one of two create paths
 * chosen by HttpClient.useS1Link at the time getToken runs. setVisitorPwd logs the raw reply, and
 * when status is 200 and a data object is present it stores the short_link value in a
 * ShortLinkData as responseBody and returns 1; every other case returns 2.
 */
package app.share;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;

import com.ralviria.recordlib.service.util.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortLinkRequest extends BaseSessionMsg {
  public String url;

  public ShortLinkRequest(String url, ResultCallback callback) {
    super(true);

    // A null callback is replaced by a NoopCallback, so callback3 is always set.
    if (callback != null) {

      this.callback3 = callback;
    } else {

      this.callback3 = new BaseSessionMsg.NoopCallback(this);
    }
    this.url = url;
    this.signEnabled = true;
  }

  @Override
  public String getToken() {
    String path = HttpClient.useS1Link ? "/short_link/s1/link/create" : "/link/create";

    return CommonStrings.concatBuilder(new StringBuilder(), path);

  }

  @Override
  public int setVisitorPwd(String content) {
    LogHelper.d("ShareShortLinkMessage", "onRawResultContent content = " + content);
    JSONObject result;
    if (TextUtils.isEmpty(content)) {
      return 2;
    }
    int status;
    try {
      result = new JSONObject(content);
      status = result.optInt("status");
      if (status == 200) {
        JSONObject data = result.optJSONObject("data");
        if (data != null) {
          ShortLinkData shortLinkData = new ShortLinkData();
          // optString yields an empty string when short_link is missing, so a 200 reply without it
          // still counts as success.
          shortLinkData.shortLink = data.optString("short_link");
          responseBody = shortLinkData;
          return 1;
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return 2;
  }

  @Override
  public String getBaseUrlPath() {
    Map<String, String> params = new HashMap<String, String>();
    params.put("url", url);
    return ParamEncoder.encode(params);
  }

  @Override
  public Map<String, String> getParams() {
    return null;
  }

  public static class ShortLinkData {
    public String shortLink;
  }
}
