/*
 * Builds a request to a caller-given url whose encoded query carries the host id, video id, an
 * optional programme id and the app headers, and returns the raw response text. A null callback is
 * replaced with a NoopCallback, and the request is marked batchable.
 */
package app.live.request3;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;

import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

public class ProgrammeRequest extends SessionManager.BaseSessionMsg {
    public String hostId;
    public int programmeId;
    public String url;
    public String vid;

    public ProgrammeRequest(String url, String hostId, String vid, int programmeId, ResultCallback callback) {
        super(false);
        this.url = url;
        this.hostId = hostId;
        this.vid = vid;
        this.programmeId = programmeId;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        this.canBatch = true;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getToken() {
        return this.url;
    }

    /**
     * The body is stored unparsed and 1 is returned whatever it contains.
     */
    @Override
    public int setVisitorPwd(String result) {
        this.responseBody = result;
        return 1;
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap();
        params.put("hostid", this.hostId);
        params.put("vid", this.vid);
        // Only positive ids are sent, so 0 or a negative value leaves programme_id out of the
        // query.
        if (this.programmeId > 0) {
            // stores the programme id as text under "programme_id"
            CommonStrings.appendAndPut(new StringBuilder(), this.programmeId, "", params, "programme_id");
        }
        params.putAll(CommonsSDK.getAppHeaders());
        return ParamEncoder.encode(params);
    }
}
