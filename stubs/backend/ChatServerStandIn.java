/*
 * Stand-in for the app's chat server (the IM hosts chat-a/chat-b/chat-test.example that LiveIMManager
 * hands to LVIMSDK.setHost), served on the backend stand-in's loopback port: the app's host mapping points
 * the chat hosts there. It speaks the wire form of the IM core stand-in (stubs/com/im): form POSTs with
 * userId and the IM token, messages in the JSON that IMMsg.fromJsonObject reads.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Signs a user in with the IM token the backend gave (/serverapi/getimtoken: "im-" and the uid), keeps
 * the messages for each user until the user's app takes them (/chat/rest/getunreadmsgs), and passes on
 * what a signed-in user sends (/chat/rest/sendmsg): a private message to its receiver, a group message to
 * the group's other members, a room message to the others in the room (/chat/rest/joinroom, leaveroom;
 * a join is told to the room's others as the server's join notice); a picture or voice clip a user's app
 * uploads (/chat/rest/upload) is kept on the backend and answered with the link it is served from.
 * The backend hands it each letter posted to /converse/pushConverseData (deliverLetter); a test asks it
 * for a system letter (ImArea.sendSystemLetter).
 */
class ChatServerStandIn implements BackendStandIn.Area {
    /** The members of a group, as the backend's group rules hold them. */
    interface Groups {
        Collection<String> membersOf(String gid);
    }

    private final BackendStandIn backend;
    private final Groups groups;
    /** Messages waiting for each user (uid -> oldest first) until the user's app takes them. */
    private final Map<String, List<JSONObject>> waiting = new HashMap<>();
    /** Who is in each chat room (room id -> uids). */
    final Map<String, Set<String>> rooms = new HashMap<>();
    long nextMsgId = 1;

    ChatServerStandIn(BackendStandIn backend, Groups groups) {
        this.backend = backend;
        this.groups = groups;
    }

    @Override
    public JSONObject answer(String path, Map<String, String> params) throws JSONException {
        if (!path.startsWith("/api/rest/") && !path.startsWith("/chat/rest/")) {
            return null;
        }
        String uid = params.get("userId");
        if (uid == null || !backend.users.containsKey(uid) || !("im-" + uid).equals(params.get("token"))) {
            return BackendStandIn.error(401, "token error");
        }
        switch (path) {
            case "/api/rest/login":
                return BackendStandIn.ok(new JSONObject().put("code", 200).put("userId", uid));
            case "/chat/rest/getunreadmsgs": {
                List<JSONObject> list = waiting.remove(uid);
                return BackendStandIn.ok(new JSONObject().put("msgs", new JSONArray(list == null ? new ArrayList<>() : list)));
            }
            case "/chat/rest/joinroom":
            case "/chat/rest/leaveroom": {
                String rid = params.get("rid");
                if (!rooms.containsKey(rid)) {
                    rooms.put(rid, new LinkedHashSet<String>());
                }
                if (path.endsWith("joinroom")) {
                    // The room's others get the server's join notice, which the rooms count.
                    JSONObject user = backend.users.get(uid);
                    tellRoom(rid, "app:joinchatroommsgcontent", new JSONObject().put("uid", uid)
                            .put("name", user.optString("nickname")).put("logo", user.optString("face")));
                    rooms.get(rid).add(uid);
                } else {
                    rooms.get(rid).remove(uid);
                }
                return BackendStandIn.ok(new JSONObject());
            }
            case "/chat/rest/sendmsg":
                return send(uid, new JSONObject(params.get("msg")));
            case "/chat/rest/upload": {
                // A file the user's app uploads (Base64) is kept on the backend and served from /uploads/ under a
                // name of its own with the file's extension.
                String file = String.valueOf(params.get("name"));
                String extension = file.lastIndexOf('.') < 0 ? "" : file.substring(file.lastIndexOf('.'));
                String name = "/uploads/im_" + params.get("kind") + "_" + uid + "_" + nextMsgId++
                        + extension.replaceAll("[^.A-Za-z0-9]", "");
                backend.uploads.put(name, java.util.Base64.getDecoder().decode(String.valueOf(params.get("file"))));
                return BackendStandIn.ok(new JSONObject().put("url", backend.baseUrl() + name));
            }
            default:
                return BackendStandIn.error(404, "no such call");
        }
    }

    /** The server's own notice (from "1") of kind tag, with this content, to those in chat room rid. */
    void tellRoom(String rid, String tag, JSONObject content) throws JSONException {
        JSONObject notice = new JSONObject().put("type", 20).put("subType", 80).put("from", "1").put("to", rid)
                .put("msgId", nextMsgId++).put("serverTime", System.currentTimeMillis()).put("readed", 0)
                .put("content", content.toString()).put("extend1", tag);
        for (String member : rooms.containsKey(rid) ? rooms.get(rid) : new LinkedHashSet<String>()) {
            deliver(member, notice);
        }
    }

    /** Stamps a message uid sent and passes it on by its kind (10 private, 11 group, 20 room). */
    private JSONObject send(String uid, JSONObject msg) throws JSONException {
        String to = msg.optString("to");
        msg.put("from", uid).put("msgId", nextMsgId++).put("serverTime", System.currentTimeMillis()).put("readed", 0);
        switch (msg.optInt("type")) {
            case 10:
                if (!backend.users.containsKey(to)) {
                    return BackendStandIn.error(404, "no such user");
                }
                // A user's messages to someone who blocked the user are not delivered.
                if (!backend.im.blocks(to, uid)) {
                    deliver(to, msg);
                }
                break;
            case 11: {
                Collection<String> members = groups.membersOf(to);
                if (members == null || !members.contains(uid)) {
                    return BackendStandIn.error(403, "not a member");
                }
                for (String member : members) {
                    if (!member.equals(uid)) {
                        deliver(member, msg);
                    }
                }
                break;
            }
            case 20:
                if (rooms.containsKey(to)) {
                    for (String member : rooms.get(to)) {
                        if (!member.equals(uid)) {
                            deliver(member, msg);
                        }
                    }
                }
                break;
            default:
                return BackendStandIn.error(400, "unknown message type");
        }
        return BackendStandIn.ok(new JSONObject().put("msgId", msg.getLong("msgId")).put("serverTime", msg.getLong("serverTime")));
    }

    /** Keeps a message for uid until uid's app takes it. */
    void deliver(String uid, JSONObject msg) throws JSONException {
        if (!waiting.containsKey(uid)) {
            waiting.put(uid, new ArrayList<JSONObject>());
        }
        waiting.get(uid).add(new JSONObject(msg.toString()));
    }

    /**
     * A system letter to uid with this text (type 1: plain text), from the system account "1" in the form
     * LetterSysMsgContent parses (app:lettersysmsgcontent).
     */
    void deliverSystemLetter(String uid, String text) throws JSONException {
        JSONObject content = new JSONObject().put("sid", "1").put("time", String.valueOf(System.currentTimeMillis()))
                .put("type", 1).put("content", text).put("extra", "").put("extra1", "").put("offon", 0)
                .put("version", 1).put("miniversion", 1);
        deliverPrivate("1", uid, content.toString(), "app:lettersysmsgcontent");
    }

    /** Keeps for to a private message (type 10) from from, sent now: content of the message type extend1. */
    void deliverPrivate(String from, String to, String content, String extend1) throws JSONException {
        long now = System.currentTimeMillis();
        deliver(to, new JSONObject().put("type", 10).put("subType", 0).put("from", from).put("to", to)
                .put("msgId", nextMsgId++).put("cMsgId", now).put("clientTime", now).put("serverTime", now)
                .put("content", content).put("extend1", extend1));
    }

    /**
     * A letter posted to /converse/pushConverseData (sid, rid, type, content, extra1, time), or a 1:1 gift's
     * letter (with its extra), becomes a private text message to rid whose content is the letter with its
     * sender's name, picture, level, sex and relation (50001 when rid follows sid, else 50003), in the form
     * LetterTxtMsgContent parses (app:lettermsgcontent); a letter to someone who blocked its sender is not
     * delivered.
     */
    void deliverLetter(JSONObject letter, Map<String, String> params) throws JSONException {
        String sid = letter.getString("sid");
        String rid = letter.getString("rid");
        if (backend.im.blocks(rid, sid)) {
            return;
        }
        // A guest (a say hi from the recommendation page) has no account held, so no name or picture.
        JSONObject sender = backend.users.containsKey(sid) ? backend.users.get(sid) : new JSONObject();
        JSONObject content = new JSONObject().put("sid", sid).put("rid", rid)
                .put("uname", sender.optString("nickname")).put("face", sender.optString("face"))
                .put("level", sender.optInt("level")).put("sex", String.valueOf(sender.optInt("sex")))
                .put("relation", backend.isFollowing(rid, sid) ? 50001 : 50003)
                .put("type", letter.optInt("type", 1)).put("content", letter.optString("content"))
                .put("extra", letter.optString("extra"))
                .put("time", String.valueOf(letter.getLong("time")))
                .put("extra1", params.containsKey("extra1") ? params.get("extra1") : "")
                .put("version", params.containsKey("version") ? Integer.parseInt(params.get("version")) : 1)
                .put("miniversion", params.containsKey("miniversion") ? Integer.parseInt(params.get("miniversion")) : 1);
        deliver(letter.getString("rid"), new JSONObject().put("type", 10).put("subType", 0).put("from", sid)
                .put("to", letter.getString("rid")).put("msgId", nextMsgId++).put("cMsgId", letter.getLong("time"))
                .put("clientTime", letter.getLong("time")).put("serverTime", letter.getLong("time"))
                .put("content", content.toString()).put("extend1", "app:lettermsgcontent"));
    }
}
