/*
 * Builds a signed request that switches the join type for a vid and describes the nine-cell grid
 * for the given NineBeamMode. getBaseUrlPath assembles the fields, the logged-in user id and a
 * JSON array of each cell's rectangle and whether the mode enables it, while getParams returns
 * null. A 200 reply that has a data object becomes a SwitchJoinTypeResult in responseBody.
 */
package app.vcall.tqav;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.vcall.dimensutils.Beam9DimensUtils.NineBeamMode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchJoinTypeRequest extends BaseSessionMsg {
    public String vid;
    public int joinType;
    public int vtype;
    public boolean clearApply;
    public NineBeamMode mode;

    /**
     * mode must not be null, because getBaseUrlPath calls mode.getModeKey and passes mode to
     * isIndexEnabled.
     */
    public SwitchJoinTypeRequest(boolean isVisitor, String vid, int joinType, int vtype, boolean clearApply, NineBeamMode mode, ResultCallback cb) {
        super(isVisitor);
        this.vid = vid;
        this.joinType = joinType;
        this.vtype = vtype;
        this.clearApply = clearApply;
        this.mode = mode;
        signEnabled = true;
        this.callback3 = cb != null ? cb : new NoopCallback(this);
    }

    @Override
    public String getUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/tqavlive/switchJoinType");
    }

    @Override
    public int setVisitorPwd(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data == null) {
                    return 2;
                }
                SwitchJoinTypeResult switchJoinTypeResult = new SwitchJoinTypeResult();
                data.optInt("jointype");
                switchJoinTypeResult.result = data.optInt("result");
                responseBody = switchJoinTypeResult;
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
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        final HashMap<String, String> entries = new HashMap<>();
        // vid, jointype and vtype are added through chained helpers, with the ints passed
        // alongside an empty suffix.
        CommonStrings.appendIntValue(CommonStrings.appendIntField(CommonStrings.putEntry(entries, "vid", vid), joinType, "", entries, "jointype"), vtype, "", entries, "vtype");
        // clearApply goes in as "1" or "0". The "uid" entry is the text of the builder returned by
        // that call, with the logged-in user id appended.
        entries.put("uid", CommonStrings.putEntry(entries, "clearapply", clearApply ? "1" : "0").append(UserSession.AccountManagerHolder.getUserId()).append("").toString());
        JSONArray ninePosition = new JSONArray();
        // Cells are indexed 0 to 8. Each takes its rectangle from getCellRect(i), and curposition
        // is 1 only when isIndexEnabled(i, mode) is true.
        for (int i = 0; i < 9; i++) {
            boolean enable = Beam9DimensUtils.isIndexEnabled(i, mode);
            try {
                JSONObject sevenJson = new JSONObject();
                sevenJson.put("interviewx", Beam9DimensUtils.getCellRect(i).left);
                sevenJson.put("interviewy", Beam9DimensUtils.getCellRect(i).top);
                sevenJson.put("interviewwidth", Beam9DimensUtils.getCellRect(i).width());
                sevenJson.put("interviewheight", Beam9DimensUtils.getCellRect(i).height());
                // The stream size is fixed at 368 by 640 for every cell, whatever the mode.
                sevenJson.put("streamwidth", 368);
                sevenJson.put("streamheight", 640);
                sevenJson.put("index", i);
                sevenJson.put("curposition", enable ? 1 : 0);
                ninePosition.put(sevenJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The array is sent as JSON text, with tqavtype giving the mode's key.
        entries.put("tqavinfo", ninePosition.toString());
        entries.put("tqavtype", mode.getModeKey());
        return ParamEncoder.encode(entries);
    }

    /**
     * This is an inner class, so each instance belongs to an enclosing SwitchJoinTypeRequest;
     * setVisitorPwd creates it from inside one.
     */
    public class SwitchJoinTypeResult{
        public int result;
    }
}
