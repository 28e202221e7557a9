/*
 * Builds a paged request for the "/Index/audiogames" path. The constructor stores the page index
 * and size. getBaseUrlPath encodes them with fixed pid and posid values. setVisitorPwd parses the
 * reply into responseBody and returns 1 on success, 2 otherwise.
 */
package app.feed;

import android.text.TextUtils;

import app.api.SessionManager;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioGameListRequest extends SessionManager.BaseSessionMsg {

  public int pageSize;
  public int pageIndex;

  public AudioGameListRequest(int pageIndex, int pageSize, ResultCallback callback) {
    super(true);
    this.pageIndex = pageIndex;
    this.pageSize = pageSize;
    // A null callback is replaced by a NoopCallback bound to this request, so callback3 is never
    // null after construction.
    if (callback != null) {
      this.callback3 = callback;
    } else {
      this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
    }
    this.canBatch = true;
  }

  @Override
  public String getToken() {
    return CommonStrings.concatBuilder(new StringBuilder(), "/Index/audiogames");
  }

  @Override
  public int setVisitorPwd(String response) {
    // An empty response returns 2. Unparsable JSON also returns 2 and leaves responseBody
    // unchanged.
    if (TextUtils.isEmpty(response)) {
      return 2;
    }
    try {
      JSONObject json = new JSONObject(response);
      this.responseBody = json;
    } catch (JSONException e) {
      e.printStackTrace();
      return 2;
    }
    return 1;
  }

  @Override
  public String getBaseUrlPath() {
    HashMap<String, String> params = new HashMap<>();
    // params is handed to the CommonStrings helpers with the keys page_size and page_index. The
    // StringBuilder they return is not used; only the map goes to ParamEncoder.
    CommonStrings.appendLastIntParam(CommonStrings.appendIntParam(new StringBuilder(), pageSize, "", params, "page_size"), pageIndex, "", params, "page_index");
    params.put("pid", "3");
    params.put("posid", "8030");
    return ParamEncoder.encode(params);
  }

  @Override
  public Map<String, String> getParams() {
    return null;
  }
}
