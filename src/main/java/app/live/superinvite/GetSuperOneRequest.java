/*
 * Fetches the super-one profile from the /tqavlive/getsuperone endpoint with signing, batching and
 * v2 reporting turned on, and sends no query parameters. When the session layer hands back the raw
 * reply, setVisitorPwd parses it into a SuperOneInfo stored in responseBody, returning 1 on
 * success and 2 otherwise.
 */
package app.live.superinvite;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSuperOneRequest extends BaseSessionMsg {

  public GetSuperOneRequest(ResultCallback callback) {
    super(true);
    signEnabled = true;
    canBatch = true;

    // A NoopCallback stands in for a null callback, so callback3 is never null once the
    // constructor finishes.
    if (callback != null) {

      this.callback3 = callback;
    } else {

      this.callback3 = new NoopCallback(this);
    }

    this.reportV2Enabled = true;
  }

  @Override
  public String getToken() {
    return CommonStrings.concatBuilder(
      new StringBuilder(),
      "/tqavlive/getsuperone");
  }

  @Override
  public int setVisitorPwd(String content) {
    if (CommonStrings.logAndCheckEmpty("onRawResultContent: ", content, content)) {
      return 2;
    }
    try {
      JSONObject result = new JSONObject(content);
      // Any status other than 200 falls through to the final return 2 and leaves responseBody
      // unset; missing string fields become empty strings and a missing is_story_ring becomes 0.
      if (result.optInt("status") == 200) {
        JSONObject data = result.optJSONObject("data");
        SuperOneInfo one = new SuperOneInfo();
        one.description = data.optString("desc");
        one.superOne = data.optString("super_one");
        one.title = data.optString("title");
        one.face = data.optString("face");
        one.storyRing = data.optInt("is_story_ring");
        responseBody = one;
        return 1;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return 2;
  }

  @Override
  public String getBaseUrlPath() {
    Map<String, String> params = new HashMap<>();

    return ParamEncoder.encode(params);
  }

  @Override
  public Map<String, String> getParams() {
    return null;
  }

  public class SuperOneInfo {
    public String description;
    public String superOne;
    public String title;
    public String face;
    public int storyRing;
  }
}
