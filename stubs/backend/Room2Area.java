/*
 * Stand-in for the backend's live-room play paths (part of the backend HTTP API stand-in, see
 * BackendStandIn): the game hub and its match pools, and the question games played in a room.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules of the room play area: the games put on the hub are listed by /gameHub/hubList; a user who
 * joins a game's match pool (/gameHub/addPool) waits there until another joins the same pool or leaves it
 * (/gameHub/delPool); two waiting users are matched, and each gets the match (a 10002 "app:gamehub"
 * message over the chat server) with the game and both players. A host starts a question game in the room
 * (/{P}games/init: game type 1 truth-or-dare, 2 would-you-rather, the room told: "cheez:games_opt_init") with the
 * questions put on offer for that type, each up for its answer time (countdown: 20 s unless a test puts on
 * another); the room then carries the game type, its viewers read the current question (/{P}games/progress), the host moves on
 * (/{P}games/next, the next question told to the room: "cheez:games_opt_next"), viewers pick answers
 * (/{P}games/answer, answered with each answer's share and pickers, the room told the pick, its picker and the shares:
 * "cheez:games_opt_answer") and like questions (/{P}games/like, the
 * room told: "cheez:games_opt_like"), the host closes it on its end card (/{P}games/over,
 * answered and told to the room, "cheez:games_opt_over", with likeinfo: the viewer who liked the most questions)
 * and ends it (/{P}games/end, the room told: "cheez:games_opt_end"). A host invites another host to a PK
 * (/livePk/invite, target); when the other accepts (/livePk/accept, target the inviter, accept 1) their two
 * live rooms are a PK pair, scored by the gold of the gifts sent in each room since then, until either
 * ends it (/livePk/over, told to both rooms with the result, type 1, and after the punishment a host's
 * next /livePk/over tells them its end, type 2); /livePk/pklist lists the pairs whose rooms
 * are live, /livePk/pklistv2 the live multi-guest rooms with their seated guests. A room's invite drawer
 * lists the caller's friends (mutual follows, /tqavlive/friendslist); each friend invited into the room
 * (/tqavlive/invfriendmsg, inv_uids) is told of it ("cheez:tqav_invfriendmsg", with who invites and the
 * room's title). A room's layout (/tqavlive/getBeam) is
 * its PK (room type 6, both hosts and their scores, the PK's times: its time left and, in a PK pair's, the punishment
 * the hosts get; a random PK's has none) while its host is in a PK pair or a random PK (SimplePkArea), its seats (room type
 * 8) when the host made it a multi-guest room (isTCLine 3: seven seats, 4: nine) or turned its video-call switch on
 * (the cells of the layout sent with it; each switch told to the room, as NineVcallSwitchJoinTypeMsgContent), else the host alone
 * (type 1). Seats are the cells of a 3x3 grid as the app numbers them (0 to 8, a seven-seat line's 0 to 6), the host in
 * the centre one (4); a viewer asks for a free seat (/tqavlive/applyOrCancel, type 1, while the host's video-call switch
 * is off, join type 0; 0 takes the asking back), the host accepts by inviting the viewer (/tqavlive/invite, type add; the host's app by
 * /tqavlive/interactmsg; seated at the seat asked for, or at the first free one when another took it since), or invites
 * a viewer who does not ask, whose acceptance (type add, from the viewer) the host is
 * told and takes in the same way at the first free seat; the guest then
 * sits there until the host or the guest ends the call (/tqavlive/enduser, ruid); the guest is told to join
 * the call at the seat, and the room that the guest sits there and when the call ends (chat room messages). A seated
 * guest's microphone (/tqavlive/mute) and camera (/tqavlive/setCameraOpen) are kept for the room's layout and told
 * to the room ("app:sevenvallmutecontent", "liveme:cameraenablechangecontent"). A live host challenges
 * another user to a PK (/livePk/challengeOpt, type 1; another type takes it back): the challenged user
 * gets the challenge (an "app:livepkchallengemsg" message over the chat server) and answers it
 * (/livePk/challengeNotice: accept 2 takes it, which answers accept 1 while the challenger is live; a
 * refusal with the block switch on answers 2, else 0). A host's friends to invite to a PK are their mutual
 * follows, with the live room of those live (/livePk/getFriendList); the invited host is told of an
 * invitation in their room ("liveme:livepkinvitemsg"); when a PK pair is made, each host is told the match
 * ("liveme:pkgamematchmsg", with the PK and punishment times put on by setPkTime) and both rooms the start
 * ("app:pkgamesuccesscontent"), and on each gift sent in either room both rooms are told the scores
 * ("app:pkgamemarkchangemsg").
 */
public class Room2Area implements BackendStandIn.Area {
    private final BackendStandIn backend;
    /** The games on the hub (game id -> game), in the fields GameBean.fromJson reads. */
    private final Map<String, JSONObject> games = new LinkedHashMap<>();
    /** Who waits in each game's match pool (game id -> uids, first come first). */
    private final Map<String, List<String>> pools = new HashMap<>();
    private long nextPlayId = 1;
    /** The questions on offer per game type (type -> questions, each {exam_title, exam_answer[]}). */
    private final Map<String, List<JSONObject>> questions = new HashMap<>();
    /** The question game running in each room (vid -> {game_id, exams, current, picks: exam id -> uid -> answer id}). */
    private final Map<String, JSONObject> roomGames = new HashMap<>();

    Room2Area(BackendStandIn backend) {
        this.backend = backend;
    }

    /** The room play area of backend. */
    public static Room2Area of(BackendStandIn backend) {
        for (BackendStandIn.Area area : backend.areas) {
            if (area instanceof Room2Area) {
                return (Room2Area) area;
            }
        }
        return null;
    }

    /** Puts a game on the hub (no screen of the app creates games). */
    public synchronized void addGame(String gameId, String title, String gameUrl) throws JSONException {
        games.put(gameId, new JSONObject().put("gameid", gameId).put("title", title).put("game_url", gameUrl)
                .put("pic", "").put("playnum", 0).put("status", "1").put("area", "").put("color", ""));
    }

    /** Puts a question on offer for room games of gameType, with the answers to pick from (none for truth-or-dare). */
    public synchronized void addQuestion(int gameType, String title, String... answers) throws JSONException {
        String type = String.valueOf(gameType);
        if (!questions.containsKey(type)) {
            questions.put(type, new ArrayList<JSONObject>());
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < answers.length; i++) {
            list.put(new JSONObject().put("answer", answers[i]).put("answer_id", String.valueOf(i + 1)).put("proportion", "0"));
        }
        questions.get(type).add(new JSONObject().put("exam_title", title).put("exam_answer", list));
    }

    /** The seconds each question of a game type stays up in a room (type -> seconds), as put on; ANSWER_TIME for the others. */
    private final Map<String, Integer> answerTimes = new HashMap<>();

    /** Sets how long (seconds) each question of room games of gameType stays up (no screen of the app sets it). */
    public synchronized void setAnswerTime(int gameType, int seconds) {
        answerTimes.put(String.valueOf(gameType), seconds);
    }

    /** The seconds a question stays up when none were put on: as long as the app's answer bar runs (200 ticks of 100 ms). */
    private static final int ANSWER_TIME = 20;

    /** PK invitations waiting for their answer (invited uid -> inviting uid). */
    private final Map<String, String> pkInvites = new HashMap<>();
    /**
     * The PK pairs: {a, b (host uids), a_vid, b_vid, gifts (sentGifts size at the start), start (its time, ms),
     * pktime, punishtime (the PK's times put on at its start, seconds)}.
     */
    private final List<JSONObject> pkPairs = new ArrayList<>();
    /** The PK pairs told their result, in their punishment until a host's closing /livePk/over (each with its end). */
    private final List<JSONObject> punished = new ArrayList<>();

    /** The guests seated in each multi-guest room (vid -> uid per seat, "" for a free one; seat 4 the host's). */
    private final Map<String, String[]> seats = new HashMap<>();
    /** The viewers asking for a seat in each room (vid -> uid -> seat asked for). */
    private final Map<String, Map<String, Integer>> applications = new HashMap<>();
    /** Each seated guest's microphone and camera as the guest last set them (vid + "/" + uid -> {mute, cameraopen}). */
    private final Map<String, JSONObject> micAndCamera = new HashMap<>();

    /** The PK challenges waiting for their answer (challenged uid -> {challenger, vid, source, sdk_type}). */
    private final Map<String, JSONObject> challenges = new HashMap<>();

    @Override
    public synchronized JSONObject answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/gameHub/hubList":
                return BackendStandIn.ok("1".equals(params.get("page")) ? new JSONArray(games.values()) : new JSONArray());
            case "/gameHub/addPool":
                return addToPool(backend.callerOf(params), params.get("game_id"));
            case "/gameHub/delPool": {
                List<String> pool = pools.get(params.get("game_id"));
                return BackendStandIn.ok(pool != null && pool.remove(backend.callerOf(params)) ? 1 : 0);
            }
            case "/livePk/invite": {
                String uid = backend.callerOf(params);
                if (uid == null || liveRoomOf(params.get("target")) == null || pairOf(uid) != null) {
                    return BackendStandIn.ok(new JSONObject().put("success", 0));
                }
                pkInvites.put(params.get("target"), uid);
                // The invited host is told in their room, with who invites.
                JSONObject user = backend.users.get(uid);
                JSONObject invite = new JSONObject().put("uid", uid).put("vid", liveRoomOf(uid) == null ? ""
                        : liveRoomOf(uid).getString("vid")).put("nickname", user.optString("nickname"))
                        .put("headurl", user.optString("face")).put("level", user.optInt("level"))
                        .put("sex", user.optInt("sex")).put("toUid", params.get("target"));
                toRoom(liveRoomOf(params.get("target")).getString("vid"), params.get("target"), "app:normallayermsg",
                        new JSONObject().put("type", "liveme:livepkinvitemsg").put("content", invite.toString()));
                return BackendStandIn.ok(new JSONObject().put("success", 1));
            }
            case "/livePk/accept": {
                String uid = backend.callerOf(params);
                String inviter = params.get("target");
                if (uid == null || inviter == null || !inviter.equals(pkInvites.get(uid))) {
                    return BackendStandIn.error(404, "no invitation");
                }
                pkInvites.remove(uid);
                JSONObject a = liveRoomOf(inviter);
                JSONObject b = liveRoomOf(uid);
                if ("1".equals(params.get("accept")) && a != null && b != null) {
                    JSONObject pair = new JSONObject().put("a", inviter).put("b", uid).put("a_vid", a.getString("vid"))
                            .put("b_vid", b.getString("vid")).put("gifts", backend.sentGifts.size())
                            .put("start", System.currentTimeMillis()).putOpt("pktime", pkTime).putOpt("punishtime", punishTime);
                    pkPairs.add(pair);
                    startPk(pair);
                }
                return BackendStandIn.ok(new JSONObject());
            }
            case "/livePk/over": {
                String uid = backend.callerOf(params);
                JSONObject pair = pairOf(pkPairs, uid);
                JSONObject end;
                if (pair != null) {
                    pkPairs.remove(pair);
                    // An older punishment of either host that was never closed gives way to this one.
                    punished.remove(pairOf(punished, pair.getString("a")));
                    punished.remove(pairOf(punished, pair.getString("b")));
                    punished.add(pair);
                    // Both rooms are told the PK's result (type 1: the punishment time starts).
                    int a = scoreOf(pair.getString("a_vid"), pair.getInt("gifts"));
                    int b = scoreOf(pair.getString("b_vid"), pair.getInt("gifts"));
                    JSONArray result = new JSONArray();
                    for (String side : new String[]{"a", "b"}) {
                        int mine = "a".equals(side) ? a : b;
                        int other = "a".equals(side) ? b : a;
                        result.put(new JSONObject().put("uid", pair.getString(side)).put("vid", pair.getString(side + "_vid"))
                                .put("score", mine).put("win", mine > other ? 1 : 0).put("winstreakcount", mine > other ? 1 : 0));
                    }
                    end = new JSONObject().put("pkid", pair.getString("a_vid") + "-" + pair.getString("b_vid"))
                            .put("type", 1).put("data", result);
                    pair.put("end", end);
                } else if ((pair = pairOf(punished, uid)) != null) {
                    punished.remove(pair);
                    // A host's closing over after the punishment: both rooms are told the PK's end (type 2, its result).
                    end = pair.getJSONObject("end").put("type", 2);
                } else {
                    return BackendStandIn.ok(new JSONObject());
                }
                for (String side : new String[]{"a_vid", "b_vid"}) {
                    if (backend.liveRooms.containsKey(pair.getString(side))) {
                        toRoom(pair.getString(side), null, "app:pkgamegameendymsg", end);
                    }
                }
                return BackendStandIn.ok(new JSONObject());
            }
            case "/livePk/pklist":
                return BackendStandIn.ok(pkList(params));
            case "/livePk/challengeOpt":
                return challenge(backend.callerOf(params), params);
            case "/livePk/challengeNotice": {
                String uid = backend.callerOf(params);
                JSONObject challenge = uid == null ? null : challenges.get(uid);
                if (challenge == null || !challenge.getString("challenger").equals(params.get("challenger_uid"))) {
                    return BackendStandIn.error(404, "no challenge");
                }
                challenges.remove(uid);
                boolean live = backend.liveRooms.containsKey(challenge.getString("vid"));
                int accept = "2".equals(params.get("accept")) && live ? 1 : "1".equals(params.get("block")) ? 2 : 0;
                return BackendStandIn.ok(new JSONObject().put("accept", accept));
            }
            case "/livePk/getFriendList":
                return BackendStandIn.ok(pkFriends(backend.callerOf(params), params));
            case "/tqavlive/friendslist":
                return BackendStandIn.ok(new JSONObject().put("friends_list", friendsOf(params.get("tuid"))));
            case "/tqavlive/invfriendmsg": {
                // Each invited friend is told of the room over the chat server: who invites, and the room's title.
                String uid = backend.callerOf(params);
                JSONObject room = backend.liveRooms.get(params.get("vid"));
                if (uid == null || room == null || params.get("inv_uids") == null) {
                    return BackendStandIn.error(404, "no such live");
                }
                JSONObject user = backend.users.get(uid);
                String invite = new JSONObject().put("vid", params.get("vid")).put("message_info", new JSONObject()
                        .put("title", user.optString("nickname")).put("desc", room.optString("title"))
                        .put("face", user.optString("face")).put("is_story_ring", 0)).toString();
                for (String friend : params.get("inv_uids").split(",")) {
                    if (backend.users.containsKey(friend)) {
                        backend.im.chat.deliverPrivate(uid, friend, invite, "cheez:tqav_invfriendmsg");
                    }
                }
                return BackendStandIn.ok(new JSONObject());
            }
            case "/livePk/pklistv2":
                return BackendStandIn.ok(multiGuestRooms(params));
            case "/tqavlive/getBeam":
                return backend.liveRooms.containsKey(params.get("vid")) ? BackendStandIn.ok(beamOf(params.get("vid")))
                        : BackendStandIn.error(404, "no such room");
            case "/tqavlive/applyOrCancel":
                return BackendStandIn.ok(new JSONObject().put("result", apply(backend.callerOf(params), params)));
            case "/tqavlive/invite": {
                JSONObject room = backend.liveRooms.get(params.get("vid"));
                String uid = params.get("opt_uid");
                Map<String, Integer> asking = applications.get(params.get("vid"));
                boolean answer = room != null && uid != null && uid.equals(backend.callerOf(params))
                        && (!"add".equals(params.get("type")) || invitedOf(params.get("vid")).contains(uid))
                        && !uid.equals(room.optString("userid"));
                boolean invitation = room != null && room.optString("userid").equals(backend.callerOf(params))
                        && "add".equals(params.get("type")) && backend.users.containsKey(uid) && (asking == null || !asking.containsKey(uid));
                if (answer || invitation) {
                    // An invited viewer's own answer: the host is told, who shows a refusal in the room's chat; an
                    // invited viewer's acceptance waits at the first free seat for the host's app to take the viewer
                    // in (/tqavlive/interactmsg). The host's invitation of a viewer who does not ask: that viewer is
                    // told, who shows the invitation.
                    if (invitation) {
                        invitedOf(params.get("vid")).add(uid);
                    } else if (invitedOf(params.get("vid")).remove(uid) && "add".equals(params.get("type"))) {
                        if (asking == null) {
                            applications.put(params.get("vid"), asking = new LinkedHashMap<String, Integer>());
                        }
                        int seat = freeSeat(params.get("vid"), asking);
                        if (seat < seatsOf(params.get("vid")).length) {
                            asking.put(uid, seat);
                        }
                    }
                    JSONObject user = backend.users.get(uid);
                    toRoom(params.get("vid"), answer ? room.optString("userid") : uid, "app:normallayermsg", new JSONObject()
                            .put("type", "cheez:tqav_invite_opt").put("content", new JSONObject().put("from", answer ? "audience" : "anchor")
                                    .put("type", params.get("type").trim()).put("isCameraOn", params.get("isCameraOn"))
                                    .put("userinfo", new JSONObject().put("uid", uid).put("nickname", user.optString("nickname"))
                                            .put("face", user.optString("face"))).toString()));
                    return BackendStandIn.ok(new JSONObject());
                }
                if (room == null || !room.optString("userid").equals(backend.callerOf(params)) || asking == null
                        || !asking.containsKey(uid)) {
                    return BackendStandIn.error(404, "no such application");
                }
                // The cell asked for, or when it was taken since (two viewers asked for one) the first free one, as an
                // invited viewer's; with none free the asking waits.
                int seat = seatsOf(params.get("vid"))[asking.get(uid)].isEmpty() ? asking.get(uid) : freeSeat(params.get("vid"), asking);
                if ("add".equals(params.get("type")) && seat == seatsOf(params.get("vid")).length) {
                    return BackendStandIn.error(404, "no free seat");
                }
                asking.remove(uid);
                // The room is told that the viewer asks no more (with those still asking), seated or refused.
                tellAsking(params.get("vid"), uid, false);
                if ("add".equals(params.get("type"))) {
                    seatsOf(params.get("vid"))[seat] = uid;
                    // The guest is told to join the call at the seat, then the room that the guest sits there.
                    JSONObject host = backend.users.get(room.optString("userid"));
                    JSONObject user = backend.users.get(uid);
                    toRoom(params.get("vid"), uid, "app:interactsevenmsgcontent", new JSONObject()
                            .put("roomId", params.get("vid")).put("hostUserId", room.optString("userid"))
                            .put("hostNickName", host.optString("nickname")).put("hostHeadURL", host.optString("face"))
                            .put("guestUserId", uid).put("guestAgreed", -1).put("roomType", 0)
                            .put("solution", room.optInt("isTCLine")).put("index", seat).put("start_ts", seat));
                    toRoom(params.get("vid"), null, "app:interactninesuccesscontent", new JSONObject().put("uid", uid)
                            .put("nickname", user.optString("nickname")).put("faceUrl", user.optString("face"))
                            .put("level", user.optInt("level")).put("index", seat).put("cameraopen", 1).put("mute", 0)
                            .put("start_ts", seat));
                }
                return BackendStandIn.ok(new JSONObject());
            }
            case "/tqavlive/interactmsg": {
                // The host's app takes in an asker or an invited viewer who accepted (guestUserId): seated as at
                // /tqavlive/invite. From anyone but the room's host (a viewer's Accept) it is refused. The host's app on
                // the built-in push line names no room (it has no RTC room): the host's own live is meant.
                JSONObject room = backend.liveRooms.get(params.get("roomId"));
                for (JSONObject live : backend.liveRooms.values()) {
                    room = room == null && live.optString("userid").equals(backend.callerOf(params)) ? live : room;
                }
                if (room == null || !room.optString("userid").equals(backend.callerOf(params))) {
                    return BackendStandIn.error(403, "not the room's host");
                }
                Map<String, String> invite = new HashMap<>(params);
                invite.put("vid", room.optString("vid"));
                invite.put("opt_uid", params.get("guestUserId"));
                invite.put("type", "add");
                return answer("/tqavlive/invite", invite);
            }
            case "/tqavlive/mute":
            case "/tqavlive/setCameraOpen": {
                // A seated guest (or the host) turns their own microphone (type 1 off) or camera (open 0 off) off or
                // on: kept for the room's layout, and the room is told.
                String vid = params.get("vid");
                String uid = backend.callerOf(params);
                boolean mic = path.endsWith("mute");
                if (uid == null || !backend.liveRooms.containsKey(vid) || !java.util.Arrays.asList(seatsOf(vid)).contains(uid)
                        || mic && !uid.equals(params.get("sounduid"))) {
                    return BackendStandIn.error(404, "no such guest");
                }
                JSONObject state = micAndCameraOf(vid, uid);
                if (mic) {
                    state.put("mute", "1".equals(params.get("type")) ? 1 : 0);
                    toRoom(vid, null, "app:sevenvallmutecontent", new JSONObject().put("type", state.getInt("mute"))
                            .put("hostid", backend.liveRooms.get(vid).optString("userid")).put("uid", uid)
                            .put("isself", params.get("isself")).put("vcalltype", params.get("vtype")));
                } else {
                    state.put("cameraopen", "1".equals(params.get("open")) ? 1 : 0);
                    toRoom(vid, null, "app:normallayermsg", new JSONObject().put("type", "liveme:cameraenablechangecontent")
                            .put("content", new JSONObject().put("uid", uid).put("camera_open", state.getInt("cameraopen")).toString()));
                }
                return BackendStandIn.ok(new JSONObject());
            }
            case "/tqavlive/enduser": {
                String[] taken = seats.get(params.get("vid"));
                String caller = backend.callerOf(params);
                String uid = params.get("ruid");
                JSONObject room = backend.liveRooms.get(params.get("vid"));
                if (taken == null || uid == null || caller == null
                        || !(caller.equals(uid) || caller.equals(room.optString("userid")))) {
                    return BackendStandIn.error(404, "no such guest");
                }
                endCalls(params.get("vid"), uid, caller);
                return BackendStandIn.ok(new JSONObject());
            }
            case "/tqavlive/superinvitate_switch":
            case "/tqavlive/switchJoinType":
                return roomSwitch(path, backend.callerOf(params), params);
            case "/cheezgames/init":
                return startRoomGame(backend.callerOf(params), params.get("vid"), params.get("game_type"));
            case "/cheezgames/progress":
            case "/cheezgames/next": {
                JSONObject game = roomGames.get(params.get("vid"));
                if (game == null || !backend.liveRooms.containsKey(params.get("vid"))) {
                    return BackendStandIn.error(404, "no game");
                }
                JSONArray exams = game.getJSONArray("exams");
                if (path.endsWith("next")) {
                    if (game.getInt("current") < exams.length() - 1) {
                        game.put("current", game.getInt("current") + 1);
                    }
                    // The host reads the next question from the answer, the room's viewers from the room message.
                    JSONObject next = new JSONObject().put("game_type", backend.liveRooms.get(params.get("vid")).optInt("game_type"))
                            .put("total", exams.length()).put("examinfo", exams.getJSONObject(game.getInt("current")));
                    toRoom(params.get("vid"), null, "app:normallayermsg", new JSONObject().put("type", "cheez:games_opt_next")
                            .put("content", new JSONObject().put("extension", next).toString()));
                    return BackendStandIn.ok(next);
                }
                return BackendStandIn.ok(new JSONObject().put("progress", new JSONObject()
                        .put("game_id", game.getString("game_id")).put("total", exams.length())
                        .put("game_status", game.has("likeinfo") ? -1 : 1)
                        .put("exam_info", exams.getJSONObject(game.getInt("current")))));
            }
            case "/cheezgames/answer":
                return answerRoomGame(backend.callerOf(params), params);
            case "/cheezgames/like":
            case "/cheezgames/over":
                return likeOrOver(path, backend.callerOf(params), params);
            case "/cheezgames/end": {
                JSONObject room = backend.liveRooms.get(params.get("vid"));
                JSONObject game = room == null ? null : roomGames.remove(params.get("vid"));
                if (game != null) {
                    // The room's viewers close the game's panel on its id and type.
                    toRoom(params.get("vid"), null, "app:normallayermsg", new JSONObject().put("type", "cheez:games_opt_end")
                            .put("content", new JSONObject().put("game_id", game.getString("game_id"))
                                    .put("game_type", room.optInt("game_type")).toString()));
                    room.put("game_type", 0);
                }
                return BackendStandIn.ok(new JSONObject());
            }
            default:
                return null;
        }
    }

    /**
     * A live host's challenge to pk_uid (type 1), or its taking back (another type), told to the challenged
     * user as PKGameDissmissData reads it (type 1 a challenge, 2 taken back).
     */
    private JSONObject challenge(String uid, Map<String, String> params) throws JSONException {
        String target = params.get("pk_uid");
        JSONObject room = backend.liveRooms.get(params.get("vid"));
        if (uid == null || room == null || !uid.equals(room.optString("userid")) || !backend.users.containsKey(target)) {
            return BackendStandIn.error(404, "no such live");
        }
        int type = "1".equals(params.get("type")) ? 1 : 2;
        if (type == 1) {
            challenges.put(target, new JSONObject().put("challenger", uid).put("vid", params.get("vid")));
        } else if (challenges.containsKey(target) && uid.equals(challenges.get(target).getString("challenger"))) {
            challenges.remove(target);
        }
        JSONObject user = backend.users.get(uid);
        JSONObject msg = new JSONObject().put("source", Integer.parseInt(params.get("source"))).put("challenger_uid", uid)
                .put("challenger_vid", params.get("vid")).put("pk_uid", target).put("time", System.currentTimeMillis())
                .put("sdk_type", Integer.parseInt(params.get("sdk_type")))
                .put("pk_userinfo", new JSONObject().put("uid", uid).put("nickname", user.optString("nickname"))
                        .put("sex", String.valueOf(user.optInt("sex"))).put("face", user.optString("face"))
                        .put("level", user.optInt("level")).put("anchor_level", 0)
                        .put("is_followed", backend.isFollowing(target, uid) ? 1 : 0));
        backend.im.chat.deliverPrivate(uid, target, new JSONObject().put("type", type).put("msg", msg).toString(),
                "app:livepkchallengemsg");
        return BackendStandIn.ok(new JSONObject());
    }

    /**
     * A message from room vid's host to those in its chat room (to only, when given), in the chat server's
     * room message form.
     */
    void toRoom(String vid, String only, String tag, JSONObject content) throws JSONException {
        String host = backend.liveRooms.get(vid).optString("userid");
        java.util.Set<String> members = backend.im.chat.rooms.get(vid);
        for (String member : members == null ? new java.util.HashSet<String>() : members) {
            if (only == null || only.equals(member)) {
                long now = System.currentTimeMillis();
                backend.im.chat.deliver(member, new JSONObject().put("type", 20).put("subType", 0).put("from", host)
                        .put("to", vid).put("msgId", backend.im.chat.nextMsgId++).put("cMsgId", now).put("clientTime", now)
                        .put("serverTime", now).put("content", content.toString()).put("extend1", tag));
            }
        }
    }

    /**
     * Ends the call of multi-guest room vid's seated guest uid (of each seated guest when uid is null), caller (the
     * guest or the host) ending it: the seat is free and the room is told that the guest's call ended.
     */
    void endCalls(String vid, String uid, String caller) throws JSONException {
        String[] taken = seatsOf(vid);
        JSONObject room = backend.liveRooms.get(vid);
        for (int i = 0; i < taken.length; i++) {
            String guest = taken[i];
            if (i != HOST_SEAT && !guest.isEmpty() && (uid == null || uid.equals(guest))) {
                taken[i] = "";
                micAndCamera.remove(vid + "/" + guest);
                JSONObject host = backend.users.get(room.optString("userid"));
                toRoom(vid, null, "app:interactsevenendusermsg", new JSONObject().put("endUserId", guest)
                        .put("endMsgType", caller.equals(guest) ? 1 : 0).put("hostuid", room.optString("userid"))
                        .put("hostname", host.optString("nickname")).put("hostface", host.optString("face"))
                        .put("start_ts", i));
            }
        }
    }

    /** The host's seat: the grid's centre cell, where the app's multi-guest controls put the host (Beam9DimensUtils.defaultIndex). */
    private static final int HOST_SEAT = 4;

    /**
     * The seats of multi-guest room vid, by the cells of the 3x3 grid (the seven-seat line's first seven), the host in
     * the centre one.
     */
    private String[] seatsOf(String vid) {
        if (!seats.containsKey(vid)) {
            JSONObject room = backend.liveRooms.get(vid);
            String[] taken = new String["3".equals(room.optString("isTCLine")) ? 7 : 9];
            java.util.Arrays.fill(taken, "");
            taken[HOST_SEAT] = room.optString("userid");
            seats.put(vid, taken);
        }
        return seats.get(vid);
    }

    /** The first of room vid's seats that is free and asked for by no one (asking: uid -> seat), or the seats' count. */
    private int freeSeat(String vid, Map<String, Integer> asking) {
        String[] taken = seatsOf(vid);
        int seat = 0;
        while (seat < taken.length && (!taken[seat].isEmpty() || asking.containsValue(seat) || !inLayout(vid, seat))) {
            seat++;
        }
        return seat;
    }

    /**
     * Whether seat is one of room vid's: any of its line's (3: seven, 4: nine), else one of the cells of the layout its
     * host sent with the video-call switch.
     */
    private boolean inLayout(String vid, int seat) {
        JSONArray cells = onCallLine(backend.liveRooms.get(vid)) || !roomSwitches.containsKey(vid) ? null
                : roomSwitches.get(vid).optJSONArray("cells");
        return seat >= 0 && seat < seatsOf(vid).length && (cells == null || cells.optInt(seat, 1) == 0);
    }

    /** Guest uid's microphone and camera in room vid: on (mute 0, cameraopen 1) until the guest turns them off. */
    private JSONObject micAndCameraOf(String vid, String uid) throws JSONException {
        if (!micAndCamera.containsKey(vid + "/" + uid)) {
            micAndCamera.put(vid + "/" + uid, new JSONObject().put("mute", 0).put("cameraopen", 1));
        }
        return micAndCamera.get(vid + "/" + uid);
    }

    /**
     * A viewer's asking for a seat (type 1) or taking it back (type 0): 1 when done, -1000 when the seat
     * asked for is taken, -1001 for an unknown caller, a room with no seats or an asking while the host's video-call
     * switch is on (join type 1: invited guests only, as the viewers' apps read it), -1002 when there is no such seat.
     * Each one done is told to the room ("app:vcallapplyorcancelcontent"): who, asking (action 1) or not, and all
     * who ask now.
     */
    private int apply(String uid, Map<String, String> params) throws JSONException {
        String vid = params.get("vid");
        JSONObject room = backend.liveRooms.get(vid);
        boolean asking = "1".equals(params.get("type"));
        if (!backend.users.containsKey(uid) || room == null || !multiGuest(vid)
                || asking && roomSwitches.containsKey(vid) && roomSwitches.get(vid).optInt("jointype") == 1) {
            return -1001;
        }
        if (!applications.containsKey(vid)) {
            applications.put(vid, new LinkedHashMap<String, Integer>());
        }
        if (!asking) {
            applications.get(vid).remove(uid);
        } else {
            String[] taken = seatsOf(vid);
            int seat = params.containsKey("index") ? Integer.parseInt(params.get("index")) : -1;
            if (!inLayout(vid, seat)) {
                return -1002;
            }
            if (!taken[seat].isEmpty()) {
                return -1000;
            }
            applications.get(vid).put(uid, seat);
        }
        tellAsking(vid, uid, asking);
        return 1;
    }

    /**
     * Room vid is told ("app:vcallapplyorcancelcontent") that uid asks for a seat (action 1) or no longer does, and
     * all who ask now.
     */
    private void tellAsking(String vid, String uid, boolean asking) throws JSONException {
        JSONArray askers = new JSONArray();
        for (String asker : applications.get(vid).keySet()) {
            JSONObject user = backend.users.get(asker);
            askers.put(new JSONObject().put("uid", asker).put("nickname", user.optString("nickname"))
                    .put("avatar", user.optString("face")));
        }
        JSONObject user = backend.users.get(uid);
        toRoom(vid, null, "app:vcallapplyorcancelcontent", new JSONObject().put("uid", uid)
                .put("nickname", user.optString("nickname")).put("name", user.optString("nickname"))
                .put("avatar", user.optString("face")).put("face", user.optString("face")).put("logo", user.optString("face"))
                .put("action", asking ? 1 : 0).put("applyStatus", asking ? 1 : 0).put("applyUsers", askers));
    }

    /**
     * Each room's switches as its host last turned them (vid -> {superinvite: 1 on, jointype: 1 on, cells: each cell's
     * curposition, 0 for a seat}).
     */
    private final Map<String, JSONObject> roomSwitches = new HashMap<>();

    /** The viewers each room's host invited who have not answered yet (vid -> uids). */
    private final Map<String, java.util.Set<String>> invitations = new HashMap<>();

    private java.util.Set<String> invitedOf(String vid) {
        if (!invitations.containsKey(vid)) {
            invitations.put(vid, new java.util.HashSet<String>());
        }
        return invitations.get(vid);
    }

    /**
     * Whether room vid takes guests: made a multi-guest room on its line (isTCLine 3: seven seats, 4: nine), or its
     * host's video-call switch is on (the room's join type 1).
     */
    boolean multiGuest(String vid) {
        return onCallLine(backend.liveRooms.get(vid))
                || roomSwitches.containsKey(vid) && roomSwitches.get(vid).optInt("jointype") == 1;
    }

    /** Whether room was made a multi-guest room on its line (isTCLine 3: seven seats, 4: nine). */
    private static boolean onCallLine(JSONObject room) {
        return "3".equals(room.optString("isTCLine")) || "4".equals(room.optString("isTCLine"));
    }

    /**
     * The host's switches of its room, kept for it: the super invite (/tqavlive/superinvitate_switch, type add turns
     * it on, cancel off) and the video-call switch, the room's join type (/tqavlive/switchJoinType, jointype), the
     * latter answered with the join type and result 1 as SwitchJoinTypeRequest reads them, and told to the room. Another
     * caller is refused.
     */
    private JSONObject roomSwitch(String path, String uid, Map<String, String> params) throws JSONException {
        JSONObject room = backend.liveRooms.get(params.get("vid"));
        if (uid == null || room == null || !uid.equals(room.optString("userid"))) {
            return BackendStandIn.error(404, "no such live");
        }
        if (!roomSwitches.containsKey(params.get("vid"))) {
            roomSwitches.put(params.get("vid"), new JSONObject().put("superinvite", 0).put("jointype", 0));
        }
        JSONObject state = roomSwitches.get(params.get("vid"));
        if (path.endsWith("superinvitate_switch")) {
            state.put("superinvite", "add".equals(params.get("type")) ? 1 : 0);
            return BackendStandIn.ok(new JSONObject());
        }
        state.put("jointype", Integer.parseInt(params.get("jointype")));
        // The seats' layout the host's app sends with it (tqavinfo: each cell, curposition 0 for the mode's, as
        // Beam9DimensUtils.isIndexEnabled gives them).
        JSONArray cells = new JSONArray(params.get("tqavinfo"));
        JSONArray used = new JSONArray();
        for (int i = 0; i < cells.length(); i++) {
            used.put(cells.getJSONObject(i).optInt("index"), cells.getJSONObject(i).optInt("curposition"));
        }
        state.put("cells", used);
        // And the seat mode's key (tqavtype), kept on the room as /cheezlive/videostartpush keeps it.
        room.putOpt("tqavtype", params.get("tqavtype"));
        // The room is told the join type, so that its viewers' apps ask or not as it says.
        toRoom(params.get("vid"), null, "app:normallayermsg", new JSONObject().put("type", "liveme:groupliveswitchjointype")
                .put("content", new JSONObject().put("vid", params.get("vid")).put("jointype", state.getInt("jointype")).toString()));
        return BackendStandIn.ok(new JSONObject().put("jointype", state.getInt("jointype")).put("result", 1));
    }

    /** The layout of room vid, as BeamRequest reads it (roomtype and beaminfo). */
    private JSONObject beamOf(String vid) throws JSONException {
        JSONObject room = backend.liveRooms.get(vid);
        String host = room.optString("userid");
        JSONObject pair = pairOf(host);
        if (pair != null) {
            // A screen PK (pkType 1): both hosts side by side on the 368x640 stream, each with the score.
            JSONArray users = new JSONArray();
            JSONArray score = new JSONArray();
            for (String side : new String[]{"a", "b"}) {
                JSONObject user = backend.users.get(pair.getString(side));
                String sideVid = pair.getString(side + "_vid");
                int points = scoreOf(sideVid, pair.getInt("gifts"));
                users.put(new JSONObject().put("uid", pair.getString(side)).put("vid", sideVid).put("score", points)
                        .put("name", user.optString("nickname")).put("headurl", user.optString("face"))
                        .put("interviewx", "a".equals(side) ? 0 : 184).put("interviewy", 0).put("interviewwidth", 184)
                        .put("interviewheight", 640).put("streamwidth", 368).put("streamheight", 640));
                score.put(new JSONObject().put("uid", pair.getString(side)).put("vid", sideVid).put("score", points)
                        .put("streamid", sideVid).put("winstreakcount", 0));
            }
            return new JSONObject().put("roomtype", 6).put("beaminfo", new JSONObject().put("pkType", 1)
                    .put("tqavinfo", new JSONObject().put("pktitle", "PK").put("punish", "").put("userinfo", users).toString())
                    .put("score", score).put("pkid", pair.getString("a_vid") + "-" + pair.getString("b_vid"))
                    .putOpt("pktime", pair.opt("pktime")).putOpt("punishtime", pair.opt("punishtime"))
                    .putOpt("punish_ttl", pair.opt("punishtime")).putOpt("ttl", pair.has("pktime") ? Math.max(0,
                            pair.getLong("pktime") - (System.currentTimeMillis() - pair.getLong("start")) / 1000) : null));
        }
        JSONObject randomPk = SimplePkArea.of(backend).beamOf(host);
        if (randomPk != null) {
            // A random PK (SimplePkArea's): its hosts and scores, the room's seats set aside while it runs.
            return new JSONObject().put("roomtype", 6).put("beaminfo", randomPk);
        }
        if (!multiGuest(vid)) {
            return new JSONObject().put("roomtype", 1).put("beaminfo", new JSONObject()
                    .put("positioninfo", new JSONArray().put(new JSONObject().put("uid", host))));
        }
        String[] taken = seatsOf(vid);
        JSONArray positions = new JSONArray();
        int open = 0;
        for (int i = 0; i < taken.length; i++) {
            // Seats in three columns of the host's 368x640 stream, as the host's push lays them out; a cell outside the
            // room's layout is marked (curposition 1).
            boolean seat = inLayout(vid, i);
            open += seat ? 1 : 0;
            JSONObject position = new JSONObject().put("index", i).put("curposition", seat ? 0 : 1)
                    .put("interviewx", i % 3 * 122).put("interviewy", i / 3 * 213).put("interviewwidth", 122)
                    .put("interviewheight", 213).put("streamwidth", 368).put("streamheight", 640);
            if (!taken[i].isEmpty()) {
                JSONObject user = backend.users.get(taken[i]);
                JSONObject state = micAndCameraOf(vid, taken[i]);
                position.put("uid", taken[i]).put("nickname", user.optString("nickname")).put("faceUrl", user.optString("face"))
                        .put("level", user.optString("level")).put("mute", state.getInt("mute"))
                        .put("cameraopen", state.getInt("cameraopen")).put("start_ts", i);
            }
            positions.put(position);
        }
        return new JSONObject().put("roomtype", 8).put("beaminfo", new JSONObject().put("tqavtype", room.optString("tqavtype"))
                .put("max_num", open).put("jointype", roomSwitches.containsKey(vid) ? roomSwitches.get(vid).getInt("jointype") : 0)
                .put("talkmode", 0).put("positioninfo", positions));
    }

    /**
     * A page (page_index from 1, page_size) of the live multi-guest rooms (multiGuest), each with its
     * seated guests (tqavuser), in the fields the video list parser reads.
     */
    private JSONObject multiGuestRooms(Map<String, String> params) throws JSONException {
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject room : backend.liveRooms.values()) {
            if (multiGuest(room.getString("vid"))) {
                String[] taken = seatsOf(room.getString("vid"));
                JSONArray guests = new JSONArray();
                for (int i = 0; i < taken.length; i++) {
                    if (i != HOST_SEAT && !taken[i].isEmpty()) {
                        JSONObject user = backend.users.get(taken[i]);
                        guests.put(new JSONObject().put("sex", user.optString("sex"))
                                .put("faceUrl", user.optString("face")));
                    }
                }
                rooms.add(new JSONObject(room.toString()).put("tqavuser", guests));
            }
        }
        return DiscoverArea.roomPage(rooms, params, "page_index", "page_size");
    }

    /** The users uid follows who follow uid back (the friends to invite into a room), is_online as DiscoverArea.onlineOf tells it. */
    private JSONArray friendsOf(String uid) throws JSONException {
        JSONArray list = new JSONArray();
        if (uid != null && backend.follows.containsKey(uid)) {
            for (String target : backend.follows.get(uid)) {
                if (backend.isFollowing(target, uid)) {
                    JSONObject user = backend.users.get(target);
                    list.put(new JSONObject().put("uid", target).put("nickname", user.optString("nickname"))
                            .put("face", user.optString("face")).put("is_online", backend.discover.onlineOf(target)).put("is_story_ring", 0));
                }
            }
        }
        return list;
    }

    /** The PK's length and its punishment time after the result (seconds), as put on; none while not put on. */
    private Integer pkTime;
    private Integer punishTime;

    /** Sets how long a PK and its punishment after the result last, in seconds (no screen of the app sets them). */
    public synchronized void setPkTime(int pkSeconds, int punishSeconds) {
        pkTime = pkSeconds;
        punishTime = punishSeconds;
    }

    /**
     * A PK pair's start: each host is told the match (in a layer message, naming the other host, with the
     * PK's id and times), then both rooms that the PK runs.
     */
    private void startPk(JSONObject pair) throws JSONException {
        String pkId = pair.getString("a_vid") + "-" + pair.getString("b_vid");
        for (String side : new String[]{"a", "b"}) {
            String other = "a".equals(side) ? "b" : "a";
            JSONObject user = backend.users.get(pair.getString(other));
            JSONObject match = new JSONObject().put("result", 1).put("pkid", pkId).put("vid", pair.getString(other + "_vid"))
                    .put("uid", pair.getString(other)).put("nickname", user.optString("nickname"))
                    .put("face", user.optString("face")).put("main", "a".equals(side) ? 1 : 0)
                    .put("roomid", pkId).put("streamid", pair.getString(other + "_vid"))
                    .putOpt("pktime", pair.opt("pktime")).putOpt("punishtime", pair.opt("punishtime"))
                    .put("toUid", pair.getString(side));
            toRoom(pair.getString(side + "_vid"), pair.getString(side), "app:normallayermsg",
                    new JSONObject().put("type", "liveme:pkgamematchmsg").put("content", match.toString()));
        }
        for (String side : new String[]{"a_vid", "b_vid"}) {
            toRoom(pair.getString(side), null, "app:pkgamesuccesscontent", new JSONObject().put("data", pkId));
        }
    }

    /** A gift sent in room rid: while its host is in a PK, both rooms are told the PK's scores (a random PK's by SimplePkArea). */
    synchronized void onGift(String rid) throws JSONException {
        SimplePkArea.of(backend).onGift(rid);
        JSONObject room = backend.liveRooms.get(rid);
        JSONObject pair = room == null ? null : pairOf(room.optString("userid"));
        if (pair == null) {
            return;
        }
        JSONArray scores = new JSONArray();
        for (String side : new String[]{"a", "b"}) {
            String vid = pair.getString(side + "_vid");
            scores.put(new JSONObject().put("uid", pair.getString(side)).put("score", scoreOf(vid, pair.getInt("gifts")))
                    .put("incr", vid.equals(rid) ? 1 : 0));
        }
        JSONObject change = new JSONObject().put("pkid", pair.getString("a_vid") + "-" + pair.getString("b_vid"))
                .put("data", scores);
        for (String side : new String[]{"a_vid", "b_vid"}) {
            toRoom(pair.getString(side), null, "app:pkgamemarkchangemsg", change);
        }
    }

    /**
     * A page (page from 0, size) of the caller's friends (mutual follows) to invite to a PK, with the
     * live room (vid) of those live now.
     */
    private JSONObject pkFriends(String uid, Map<String, String> params) throws JSONException {
        JSONArray friends = friendsOf(uid);
        int size = params.containsKey("size") ? Integer.parseInt(params.get("size")) : 50;
        int from = (params.containsKey("page") ? Integer.parseInt(params.get("page")) : 0) * size;
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(from + size, friends.length()); i++) {
            JSONObject friend = friends.getJSONObject(i);
            JSONObject live = liveRoomOf(friend.getString("uid"));
            list.put(new JSONObject().put("uid", friend.getString("uid")).put("nickname", friend.optString("nickname"))
                    .put("headurl", friend.optString("face")).put("vid", live == null ? "" : live.getString("vid"))
                    .put("online_st", live == null ? 1 : 0));
        }
        return new JSONObject().put("totalNum", friends.length()).put("list", list);
    }

    /** The live room of host uid, or null. */
    private JSONObject liveRoomOf(String uid) {
        for (JSONObject room : backend.liveRooms.values()) {
            if (room.optString("userid").equals(uid)) {
                return room;
            }
        }
        return null;
    }

    /** The PK pair host uid is in, or null. */
    private JSONObject pairOf(String uid) {
        return pairOf(pkPairs, uid);
    }

    /** The pair among pairs that host uid is in, or null. */
    private static JSONObject pairOf(List<JSONObject> pairs, String uid) {
        for (JSONObject pair : pairs) {
            if (pair.optString("a").equals(uid) || pair.optString("b").equals(uid)) {
                return pair;
            }
        }
        return null;
    }

    /** The gold of the gifts sent in room vid since the gift count start. */
    int scoreOf(String vid, int start) {
        int score = 0;
        for (int i = start; i < backend.sentGifts.size(); i++) {
            if (vid.equals(backend.sentGifts.get(i).optString("rid"))) {
                score += backend.sentGifts.get(i).optInt("gold");
            }
        }
        return score;
    }

    /** A page (page_index from 1, page_size) of the PK pairs whose rooms are both live. */
    private JSONObject pkList(Map<String, String> params) throws JSONException {
        List<JSONObject> live = new ArrayList<>();
        for (JSONObject pair : pkPairs) {
            JSONObject a = backend.liveRooms.get(pair.getString("a_vid"));
            JSONObject b = backend.liveRooms.get(pair.getString("b_vid"));
            if (a != null && b != null) {
                live.add(new JSONObject().put("a_live", a).put("b_live", b).put("is_pk", 1)
                        .put("a_score", scoreOf(a.getString("vid"), pair.getInt("gifts")))
                        .put("b_score", scoreOf(b.getString("vid"), pair.getInt("gifts"))));
            }
        }
        int size = params.containsKey("page_size") ? Integer.parseInt(params.get("page_size")) : 30;
        int from = (params.containsKey("page_index") ? Integer.parseInt(params.get("page_index")) - 1 : 0) * size;
        List<JSONObject> page = live.subList(Math.min(from, live.size()), Math.min(from + size, live.size()));
        return new JSONObject().put("time", System.currentTimeMillis() / 1000L)
                .put("next_page", from + size < live.size() ? "1" : "0").put("pklist", new JSONArray(page));
    }

    /** The room's host starts a game of the type with the questions on offer for it; the room is told the game's start. */
    private JSONObject startRoomGame(String uid, String vid, String gameType) throws JSONException {
        JSONObject room = backend.liveRooms.get(vid);
        if (room == null || uid == null || !uid.equals(room.optString("userid"))) {
            return BackendStandIn.error(403, "not the host");
        }
        JSONArray exams = new JSONArray();
        List<JSONObject> offered = questions.containsKey(gameType) ? questions.get(gameType) : new ArrayList<JSONObject>();
        for (int i = 0; i < offered.size(); i++) {
            exams.put(new JSONObject(offered.get(i).toString()).put("exam_id", i));
        }
        String gameId = String.valueOf(nextPlayId++);
        roomGames.put(vid, new JSONObject().put("game_id", gameId).put("exams", exams).put("current", 0)
                .put("picks", new JSONObject()));
        room.put("game_type", Integer.parseInt(gameType));
        // The room's viewers open the game on its id and type, with its answer time.
        toRoom(vid, null, "app:normallayermsg", new JSONObject().put("type", "cheez:games_opt_init").put("content",
                new JSONObject().put("game_id", gameId).put("game_type", Integer.parseInt(gameType)).put("extension",
                        new JSONObject().put("countdown", answerTimes.getOrDefault(gameType, ANSWER_TIME))).toString()));
        return BackendStandIn.ok(new JSONObject().put("gameinfo", new JSONObject().put("game_id", gameId)
                .put("game_type", Integer.parseInt(gameType)).put("total", exams.length())
                .put("countdown", answerTimes.getOrDefault(gameType, ANSWER_TIME)).put("exams", exams)));
    }

    /**
     * A viewer's pick (answer_id) for question exam_id of the room's game game_id, replacing the viewer's earlier
     * pick: answered with each answer's share of the question's picks (percent) and who picked it; the room is told the pick,
     * its picker and the answers' shares.
     */
    private JSONObject answerRoomGame(String uid, Map<String, String> params) throws JSONException {
        JSONObject game = roomGames.get(params.get("vid"));
        String examId = params.get("exam_id");
        if (uid == null || game == null || !game.getString("game_id").equals(params.get("game_id")) || examId == null
                || !examId.matches("\\d+") || Integer.parseInt(examId) >= game.getJSONArray("exams").length()) {
            return BackendStandIn.error(404, "no such question");
        }
        JSONObject picks = game.getJSONObject("picks").optJSONObject(examId);
        if (picks == null) {
            picks = new JSONObject();
            game.getJSONObject("picks").put(examId, picks);
        }
        picks.put(uid, params.get("answer_id"));
        JSONArray answers = game.getJSONArray("exams").getJSONObject(Integer.parseInt(examId)).getJSONArray("exam_answer");
        JSONArray info = new JSONArray();
        // The room is told the pick with the picker and each answer's share in turn (pro_A the first's, pro_B the second's).
        JSONObject pickedBy = backend.users.get(uid);
        JSONObject told = new JSONObject().put("answer_id", params.get("answer_id")).put("exam_id", examId)
                .put("userinfo", new JSONObject().put("uid", uid).put("nickname", pickedBy.optString("nickname"))
                        .put("face", pickedBy.optString("face")));
        for (int i = 0; i < answers.length(); i++) {
            String answerId = answers.getJSONObject(i).getString("answer_id");
            JSONArray users = new JSONArray();
            for (java.util.Iterator<String> it = picks.keys(); it.hasNext(); ) {
                String picker = it.next();
                if (answerId.equals(picks.getString(picker))) {
                    JSONObject user = backend.users.get(picker);
                    users.put(new JSONObject().put("uid", picker).put("nickname", user.optString("nickname"))
                            .put("face", user.optString("face")));
                }
            }
            String share = String.valueOf(users.length() * 100 / picks.length());
            info.put(new JSONObject().put("answer", answers.getJSONObject(i).getString("answer")).put("answer_id", answerId)
                    .put("proportion", share).put("user_list", users));
            told.put("pro_" + (char) ('A' + i), share);
        }
        if (backend.liveRooms.containsKey(params.get("vid"))) {
            toRoom(params.get("vid"), null, "app:normallayermsg", new JSONObject().put("type", "cheez:games_opt_answer")
                    .put("content", new JSONObject().put("extension", new JSONObject().put("proinfo", told)).toString()));
        }
        return BackendStandIn.ok(new JSONObject().put("answer_id", params.get("answer_id")).put("exam_id", examId)
                .put("info", info));
    }

    /**
     * A viewer's like of question exam_id of the room's game game_id (kept once per viewer and question, the room
     * told with the liker's name: "cheez:games_opt_like"), or the host's over (the game's end card): answered and told to the room
     * ("cheez:games_opt_over") with likeinfo, the viewer who liked the most of the game's questions (empty when
     * none did); the game then reads as over (game_status -1) until the host ends it.
     */
    private JSONObject likeOrOver(String path, String uid, Map<String, String> params) throws JSONException {
        String vid = params.get("vid");
        JSONObject game = roomGames.get(vid);
        JSONObject room = backend.liveRooms.get(vid);
        if (uid == null || game == null || room == null || !game.getString("game_id").equals(params.get("game_id"))) {
            return BackendStandIn.error(404, "no game");
        }
        JSONObject likes = game.optJSONObject("likes");
        if (likes == null) {
            likes = new JSONObject();
            game.put("likes", likes);
        }
        int type = room.optInt("game_type");
        if (path.endsWith("like")) {
            if (!likes.has(uid)) {
                likes.put(uid, new JSONObject());
            }
            likes.getJSONObject(uid).put(String.valueOf(params.get("exam_id")), 1);
            toRoom(vid, null, "app:normallayermsg", new JSONObject().put("type", "cheez:games_opt_like").put("content",
                    new JSONObject().put("game_type", type).put("extension", new JSONObject().put("comments",
                            backend.users.get(uid).optString("nickname") + " liked the question")).toString()));
            return BackendStandIn.ok(new JSONObject());
        }
        if (!uid.equals(room.optString("userid"))) {
            return BackendStandIn.error(403, "not the host");
        }
        String top = null;
        for (java.util.Iterator<String> it = likes.keys(); it.hasNext(); ) {
            String liker = it.next();
            if (top == null || likes.getJSONObject(liker).length() > likes.getJSONObject(top).length()) {
                top = liker;
            }
        }
        JSONObject likeinfo = new JSONObject();
        if (top != null) {
            JSONObject user = backend.users.get(top);
            likeinfo.put("uid", top).put("nickname", user.optString("nickname")).put("face", user.optString("face"))
                    .put("countryCode", user.optString("countryCode")).put("sex", user.optString("sex")).put("is_story_ring", 0);
        }
        game.put("likeinfo", likeinfo);
        toRoom(vid, null, "app:normallayermsg", new JSONObject().put("type", "cheez:games_opt_over").put("content",
                new JSONObject().put("game_type", type).put("extension", new JSONObject().put("likeinfo", likeinfo)).toString()));
        return BackendStandIn.ok(new JSONObject().put("likeinfo", likeinfo));
    }

    /** Puts uid in the game's pool, or matches uid with the first one waiting there. */
    private JSONObject addToPool(String uid, String gameId) throws JSONException {
        if (uid == null || !games.containsKey(gameId)) {
            return BackendStandIn.error(404, "no such game");
        }
        if (!pools.containsKey(gameId)) {
            pools.put(gameId, new ArrayList<String>());
        }
        List<String> pool = pools.get(gameId);
        pool.remove(uid);
        if (pool.isEmpty()) {
            pool.add(uid);
            return BackendStandIn.ok(new JSONObject().put("state", 0));
        }
        String rival = pool.remove(0);
        long playId = nextPlayId++;
        JSONObject match = new JSONObject().put("playid", String.valueOf(playId))
                .put("ws", "ws://game-ws.example/play/" + playId).put("roomid", playId).put("isTCLine", 0)
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L)).put("game", games.get(gameId))
                .put("game_userinfo", new JSONArray().put(player(rival)).put(player(uid)));
        String content = new JSONObject().put("msg_type", 10002).put("message", match).toString();
        backend.im.chat.deliverPrivate(rival, uid, content, "app:gamehub");
        backend.im.chat.deliverPrivate(uid, rival, content, "app:gamehub");
        return BackendStandIn.ok(new JSONObject().put("state", 1));
    }

    /** A player of a match, as GameMatchMessage reads it. */
    private JSONObject player(String uid) throws JSONException {
        JSONObject user = backend.users.get(uid);
        return new JSONObject().put("uid", uid).put("nickname", user.optString("nickname"))
                .put("face", user.optString("face")).put("sex", user.optInt("sex")).put("age", user.optInt("age"))
                .put("area", user.optString("countryCode"));
    }
}
