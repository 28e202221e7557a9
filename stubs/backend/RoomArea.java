/*
 * Stand-in for the backend's live-room paths (part of the backend HTTP API stand-in, see BackendStandIn):
 * replays of ended lives, 1:1 chat gifts and reports.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rules of the live-room area: a host's ended lives are its replays (/live/getreplayvideos); a gift
 * sent in a 1:1 chat (/cheezgift/send) is paid like a room gift; reports (/feedback/send,
 * /feedback/privReport) are kept.
 */
class RoomArea implements BackendStandIn.Area {
    private final BackendStandIn backend;

    RoomArea(BackendStandIn backend) {
        this.backend = backend;
    }

    @Override
    public JSONObject answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/live/getreplayvideos":
                return BackendStandIn.ok(new JSONObject().put("time", System.currentTimeMillis() / 1000L)
                        .put("video_info", replaysOf(params.get("userid"))));
            case "/cheezgift/send": {
                JSONObject data = new JSONObject();
                backend.sendGift(params, data);
                return BackendStandIn.ok(data);
            }
            case "/feedback/send":
            case "/feedback/privReport":
                backend.reports.add(new JSONObject(params).put("path", path));
                return BackendStandIn.ok(new JSONObject());
            default:
                return null;
        }
    }

    /** The ended lives of a host, newest first, as room objects with status 1 (a replay). */
    private JSONArray replaysOf(String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject room : backend.endedRooms) {
            if (room.optString("userid").equals(uid)) {
                list.add(0, room);
            }
        }
        return new JSONArray(list);
    }
}
