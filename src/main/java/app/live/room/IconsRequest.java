/*
 * Requests room icon configurations from /offon/liveRoomIcons for a mix of string entry names and
 * integer action codes, with signing and reportV2 enabled. The constructor turns the id list into
 * the action array sent in the URL. setVisitorPwd reads the reply back into a RoomIconConfig and
 * stores it in responseBody. It looks string ids up under one group object and integer ids at the
 * top level of data.
 */
package app.live.room;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IconsRequest extends BaseSessionMsg {
    public JSONArray actions;
    public boolean hasStringIds = false;
    public boolean hasIntIds = false;
    public String vid;
    public int sceneId = 1;

    public boolean isLiver;
    public List<Object> ids;
    public String hostId;
    public int sourceId;

    public IconsRequest(int sceneId,String vid, boolean isLiver, String hostid,int sourceId,List<Object> ids, ResultCallback callback) {
        super(true);
        this.sceneId = sceneId;
        this.vid = vid;
        this.isLiver = isLiver;
        this.ids = ids;
        this.hostId = hostid;
        this.sourceId = sourceId;

        // Integer ids go into actions in list order. Any other element only sets hasStringIds, and
        // all string ids are represented by one trailing group code: 2 for a liver and 1
        // otherwise. ids must not be null. Example: ids ["top_rank", 17, 20] with isLiver true
        // gives actions [17,20,2].
        actions = new JSONArray();
        for (int i = 0; i < ids.size(); i++) {
            if(ids.get(i) instanceof Integer) {
                actions.put(ids.get(i));
                hasIntIds = true;
            } else {
                hasStringIds= true;
            }
        }
        if (hasStringIds) {
            actions.put(isLiver ? 2 : 1);
        }

        signEnabled = true;
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
        reportV2Enabled = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.appendPath(new StringBuilder(), "/offon/liveRoomIcons");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int setVisitorPwd(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt("status") == 200) {
                JSONObject data = jSONObject.optJSONObject("data");

                RoomIconConfig configs = new RoomIconConfig();

                // String ids are read from data's "2" or "1" object, matching the group code that
                // was sent. If that object is absent, the whole parse fails with 2. A key missing
                // from the group is still stored, mapped to null.
                if(hasStringIds) {
                    JSONObject response = data.optJSONObject(isLiver ? "2" : "1");
                    if (response == null) {
                        return 2;
                    }
                    for (int i = 0; i < ids.size(); i++) {
                        if (ids.get(i) instanceof String) {
                            String key = String.valueOf(ids.get(i));
                            JSONObject cfg = response.optJSONObject(key);
                            configs.configsByKey.put(key, cfg);
                        }
                    }
                }

                // Integer ids are looked up by their decimal text directly in data, so 17 reads
                // data["17"]; missing ones also map to null.
                if (hasIntIds) {
                    for (int i = 0; i < ids.size(); i++) {
                        if (ids.get(i) instanceof Integer) {
                            String key = String.valueOf(ids.get(i));
                            JSONObject cfg = data.optJSONObject(key);
                            configs.configsById.put(Integer.valueOf(key), cfg);
                        }
                    }
                }

                this.responseBody = configs;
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
        params.put("vid", vid);
        params.put("action", actions.toString());

        params.put("source", CommonStrings.putParam(params, "hostid",hostId).append(sourceId).append("").toString());

        // A fresh random uniqid is made on each call, so two URLs built from the same request
        // differ.
        String id = UUID.randomUUID().toString();
        CommonStrings.clearPageEntry(CommonStrings.putParam(params, "uniqid", id), sceneId, "", params, "scene");

        return ParamEncoder.encode(params);
    }
}
