/*
 * Stand-in for the backend's live-room paths (part of the backend HTTP API stand-in, see BackendStandIn):
 * replays of ended lives, 1:1 chat gifts, reports and the room's mutes.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The rules of the live-room area: a host's ended lives are its replays (/live/getreplayvideos); a gift
 * sent in a 1:1 chat (/cheezgift/send) is paid like a room gift; reports (/feedback/send,
 * /feedback/privReport) are kept; a room's host or one of the host's admins mutes a viewer in the room
 * (/manager/gag, optype 1 mutes, 2 lifts), which the room's chat status (/message/videocount) tells the
 * viewer: forbid when the host muted, forbid_admin when an admin did, and isAdmin for the host's admins.
 */
public class RoomArea implements BackendStandIn.Area {
    private final BackendStandIn backend;

    /** The admins each host made (host uid -> uids); the host's screen for it is not in the app. */
    private final Map<String, Set<String>> admins = new HashMap<>();
    /** Who muted whom in each room (vid -> muted uid -> the uid who muted). */
    private final Map<String, Map<String, String>> mutes = new HashMap<>();

    RoomArea(BackendStandIn backend) {
        this.backend = backend;
    }

    /** The room area of a stand-in. */
    public static RoomArea of(BackendStandIn backend) {
        for (BackendStandIn.Area area : backend.areas) {
            if (area instanceof RoomArea) {
                return (RoomArea) area;
            }
        }
        return null;
    }

    /** The host makes uid one of the host's room admins (for tests). */
    public synchronized void makeAdmin(String hostUid, String uid) {
        if (!admins.containsKey(hostUid)) {
            admins.put(hostUid, new HashSet<String>());
        }
        admins.get(hostUid).add(uid);
    }

    /** The caller's chat status in room videoid: muted by the host (forbid) or an admin, and admin. */
    void chatStatus(Map<String, String> params, JSONObject data) throws JSONException {
        JSONObject room = backend.liveRooms.get(params.get("videoid"));
        String uid = backend.callerOf(params);
        if (room == null || uid == null) {
            return;
        }
        String host = room.optString("userid");
        Map<String, String> muted = mutes.get(params.get("videoid"));
        String by = muted == null ? null : muted.get(uid);
        data.put("forbid", host.equals(by) ? 1 : 0).put("forbid_admin", by != null && !host.equals(by) ? 1 : 0)
                .put("isAdmin", admins.containsKey(host) && admins.get(host).contains(uid) ? 1 : 0);
    }

    /** The caller, the room's host or one of the host's admins, mutes (optype 1) or lets speak (2) userid. */
    private JSONObject gag(Map<String, String> params) throws JSONException {
        JSONObject room = backend.liveRooms.get(params.get("vid"));
        String caller = backend.callerOf(params);
        if (room == null || caller == null) {
            return BackendStandIn.error(500, "no such video");
        }
        String host = room.optString("userid");
        if (!host.equals(caller) && !(admins.containsKey(host) && admins.get(host).contains(caller))) {
            return BackendStandIn.error(403, "not an admin");
        }
        if (!mutes.containsKey(params.get("vid"))) {
            mutes.put(params.get("vid"), new HashMap<String, String>());
        }
        if ("1".equals(params.get("optype"))) {
            mutes.get(params.get("vid")).put(params.get("userid"), caller);
        } else {
            mutes.get(params.get("vid")).remove(params.get("userid"));
        }
        return BackendStandIn.ok(new JSONObject());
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
            case "/manager/gag":
                return gag(params);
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
