/*
 * Turns the super-invite switch on or off for one video by calling /tqavlive/superinvitate_switch
 * with the video id and an add or cancel type. The reply carries no data the code keeps:
 * setVisitorPwd returns 1 only for a parseable body whose status is 200, and 2 for empty,
 * malformed or other-status replies.
 */
package app.live.superinvite;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperInviteSwitchRequest extends BaseSessionMsg {
  public String videoId;
  public boolean adding;//if open pass true

  public SuperInviteSwitchRequest(String videoId, boolean adding, ResultCallback callback) {
    super(true);
    this.videoId = videoId;
    this.adding = adding;
    signEnabled = true;
    canBatch = true;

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
        "/tqavlive/superinvitate_switch");
  }

  @Override
  public int setVisitorPwd(String content) {
    if (TextUtils.isEmpty(content)) {
      return 2;
    }
    int status;
    try {
      JSONObject result = new JSONObject(content);
      status = result.optInt("status");
    } catch (JSONException e) {
      e.printStackTrace();

      return 2;
    }
    if (status != 200) {
      return 2;
    }

    return 1;
  }

  @Override
  public String getBaseUrlPath() {
    Map<String, String> params = new HashMap<>();
    // String concatenation means a null videoId is sent as the text "null" rather than dropped.
    params.put("vid", ""+videoId);
    // adding true sends type=add, false sends type=cancel.
    params.put("type", adding? "add":"cancel");
    return ParamEncoder.encode(params);
  }

  @Override
  public Map<String, String> getParams() {
    return null;
  }
}
