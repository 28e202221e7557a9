/*
 * Stand-in for the backend's host paths (part of the backend stand-in, see BackendStandIn): the app's cloud
 * config (/init/getcmsconfig: the server's own, createvideo / encrypt 0, and what a test puts on), the check-in
 * reminder's texts and the share texts the app asks at its start (/cms-glb/particle/client_push), the game
 * types (/game/gTypeList), the host tags (/anchor/getTag), the beauty panel's filters (/anchor/beautyFilterConfig) and
 * stickers (/material/getNewHostStickerList) as a test puts them on; the host's lives going on the air, what an ended live's host is shown (/cheezlive/hostend)
 * and what its viewers are shown (the other lives on the air, /cheezlive/audienceend),
 * its viewers met page by page (/cheezlive/meetlist) and its figures (/growth/getGrowthData); the tags a host chose (/anchor/setTag).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cloud config's sections (key -> the JSON object of its values) are served by /init/getcmsconfig in
 * the wrapping app.pelreto.net.ProductFetcher reads: {"t","ct"}, ct being the gzipped {"data":[{key,res,
 * status}],"verify_code"} zero-padded to the block size, AES/CBC encrypted and Base64 encoded, with key and
 * IV named there and ending with the last five characters of t.
 */
public class HostArea implements BackendStandIn.Area {

    private final BackendStandIn backend;

    /** The cloud config's sections, in the order put on. */
    private final Map<String, JSONObject> config = new LinkedHashMap<>();

    HostArea(BackendStandIn backend) {
        this.backend = backend;
        // The cloud config the server sends from the start: new lives are created unencrypted (createvideo / encrypt 0).
        config.put("createvideo", new JSONObject(java.util.Collections.singletonMap("encrypt", 0)));
    }

    /** The host area of a running stand-in. */
    public static HostArea of(BackendStandIn backend) {
        for (BackendStandIn.Area area : backend.areas) {
            if (area instanceof HostArea) {
                return (HostArea) area;
            }
        }
        return null;
    }

    /** The game types offered for game lives (gtype, tname, order, status, area), in the order put on. */
    private final java.util.List<JSONObject> gameTypes = new java.util.ArrayList<>();

    /** Offers a game type (for tests), listed by /game/gTypeList in the order added. */
    public void addGameType(int gtype, String name) throws JSONException {
        synchronized (backend) {
            gameTypes.add(new JSONObject().put("gtype", gtype).put("tname", name).put("order", gameTypes.size() + 1)
                    .put("status", 1).put("area", ""));
        }
    }

    /** The check-in reminder's texts (day, title, content, push_time, push_type, image_url), in the order put on. */
    private final JSONArray checkInPushes = new JSONArray();
    /** The share texts (location, content), in the order put on. */
    private final JSONArray shareTexts = new JSONArray();

    /**
     * Puts the check-in reminder's text of a day of the week on (for tests; 1 Monday ... 7 Sunday): its title, text,
     * time ("HH:MM") and type; a type-2 reminder shows the picture (an image file's bytes, served under /uploads/).
     */
    public void addCheckInPush(int day, String title, String content, String pushTime, int pushType, byte[] picture)
            throws JSONException {
        synchronized (backend) {
            String img = "/uploads/check_in_push_" + day + ".png";
            if (picture != null) {
                backend.uploads.put(img, picture);
            }
            checkInPushes.put(new JSONObject().put("day", day).put("title", title).put("content", content)
                    .put("push_time", pushTime).put("push_type", pushType)
                    .put("image_url", picture == null ? "" : backend.baseUrl() + img));
        }
    }

    /** Puts a share text on (for tests): its location (1 a live's share title ... 6 a live's share text) and text. */
    public void addShareText(int location, String content) throws JSONException {
        synchronized (backend) {
            shareTexts.put(new JSONObject().put("location", location).put("content", content));
        }
    }

    /** Puts one value of a cloud config section on (for tests), e.g. msgbatch / canbatch = 1. */
    public void putConfig(String section, String key, Object value) throws JSONException {
        synchronized (backend) {
            if (!config.containsKey(section)) {
                config.put(section, new JSONObject());
            }
            config.get(section).put(key, value);
        }
    }

    /**
     * What /cheezlive/hostend answers for the host's ended room (in data): its audience count, the viewers
     * met (those who joined it, at most as many as counted) and, to meet next, the hosts of the other rooms
     * still live, each in the fields AccountInfo.fromSimpleJson reads.
     */
    void liveEnded(JSONObject room, JSONObject data) throws JSONException {
        long now = System.currentTimeMillis();
        Long start = startedAt.get(room.optString("vid"));
        if (start != null) {
            endedAt.put(room.optString("vid"), now);
        }
        // The replay it becomes keeps when the live went on the air (vtime, in seconds; its end if it never
        // did) and how long it was on (videolength, in seconds), as the replay rows read them.
        room.put("vtime", (start == null ? now : start) / 1000L).put("videolength", start == null ? 0 : (now - start) / 1000L);
        JSONArray meet = meet(room, room.optString("userid"));
        data.put("liveinfo", new JSONObject().put("audience_numbers", meet.length())).put("meet", meet)
                .put("recommend", onTheAir(room.optString("vid")));
    }

    /**
     * The hosts of the lives on the air but the live vid (which /cheezlive/hostend and /cheezlive/audienceend
     * recommend), each in the fields AccountInfo.fromSimpleJson reads, with its live's vid.
     */
    private JSONArray onTheAir(String vid) throws JSONException {
        JSONArray recommend = new JSONArray();
        for (JSONObject other : backend.liveRooms.values()) {
            if (!other.optString("vid").equals(vid) && backend.users.containsKey(other.optString("userid"))) {
                recommend.put(new JSONObject(backend.users.get(other.optString("userid")).toString())
                        .put("vid", other.optString("vid")));
            }
        }
        return recommend;
    }

    /**
     * The viewers met in a live (those who joined it, but its host), each in the fields AccountInfo.fromSimpleJson
     * reads, with is_follow 1 where the caller follows them, is_online as DiscoverArea.onlineOf tells it and is_live 1
     * for one hosting a live on the air.
     */
    private JSONArray meet(JSONObject room, String caller) throws JSONException {
        java.util.Set<String> viewers = backend.roomViewers.get(room.optString("vid"));
        JSONArray meet = new JSONArray();
        if (viewers != null) {
            for (String uid : viewers) {
                if (!uid.equals(room.optString("userid")) && backend.users.containsKey(uid)) {
                    meet.put(new JSONObject(backend.users.get(uid).toString())
                            .put("is_follow", backend.isFollowing(caller, uid) ? 1 : 0).put("is_online", backend.discover.onlineOf(uid))
                            .put("is_live", backend.discover.roomOf(uid) != null ? 1 : 0));
                }
            }
        }
        return meet;
    }

    /** When each live went on the air (/cheezlive/videostartpush) and ended (/cheezlive/hostend), by vid. */
    private final Map<String, Long> startedAt = new java.util.HashMap<>();
    private final Map<String, Long> endedAt = new java.util.HashMap<>();

    /** The host tags on offer (tag_id, tag_name, tag_color, font_color), in the order put on. */
    private final java.util.List<JSONObject> hostTags = new java.util.ArrayList<>();

    /** The tag ids each host chose (anchor uid -> "id,id"), as sent to /anchor/setTag. */
    public final Map<String, String> chosenTags = new java.util.HashMap<>();

    /** Offers a host tag (for tests): its name and its colours as six hex digits, e.g. "FF6600". */
    public void addHostTag(String id, String name, String tagColor, String fontColor) throws JSONException {
        synchronized (backend) {
            hostTags.add(new JSONObject().put("tag_id", id).put("tag_name", name).put("tag_color", tagColor)
                    .put("font_color", fontColor));
        }
    }

    /** The beauty panel's filters on offer, in the order put on, in the fields the panel reads. */
    private final java.util.List<JSONObject> filters = new java.util.ArrayList<>();
    /** The beauty panel's stickers on offer, likewise. */
    private final java.util.List<JSONObject> stickers = new java.util.ArrayList<>();

    /** Offers a filter (for tests): its picture, and its zip holding the file named name. */
    public void addFilter(int id, String name, String picture, String zip) throws JSONException {
        synchronized (backend) {
            filters.add(new JSONObject().put("filterID", id).put("filterName", name).put("imageName", picture)
                    .put("filterZip", zip).put("filterZipName", zip.substring(zip.lastIndexOf('/') + 1)).put("anchor_level", 0));
        }
    }

    /** Offers a sticker (for tests): its name, picture and zip. */
    public void addSticker(String id, String name, String picture, String zip) throws JSONException {
        synchronized (backend) {
            stickers.add(new JSONObject().put("id", id).put("name", name).put("img", picture).put("url", zip)
                    .put("anchor_level", 0));
        }
    }

    /**
     * A live's figures for its host (/growth/getGrowthData): its length in seconds from going on the air to
     * its end (or now), the viewers counted, and the gifts sent to it: how many senders, the gold they
     * spent, and each sender with their gold, most first.
     */
    private JSONObject growthData(Map<String, String> params) throws JSONException {
        String vid = params.get("videoid");
        if (!startedAt.containsKey(vid)) {
            return BackendStandIn.error(500, "no such video");
        }
        long end = endedAt.containsKey(vid) ? endedAt.get(vid) : System.currentTimeMillis();
        java.util.Set<String> viewers = backend.roomViewers.get(vid);
        Map<String, Integer> goldBySender = new LinkedHashMap<>();
        int gold = 0;
        for (JSONObject gift : backend.sentGifts) {
            if (vid.equals(gift.optString("rid"))) {
                Integer sum = goldBySender.get(gift.optString("uid"));
                goldBySender.put(gift.optString("uid"), (sum == null ? 0 : sum) + gift.optInt("gold"));
                gold += gift.optInt("gold");
            }
        }
        java.util.List<Map.Entry<String, Integer>> senders = new java.util.ArrayList<>(goldBySender.entrySet());
        java.util.Collections.sort(senders, (a, b) -> b.getValue() - a.getValue());
        JSONArray userinfo = new JSONArray();
        for (Map.Entry<String, Integer> sender : senders) {
            JSONObject user = backend.users.get(sender.getKey());
            userinfo.put(new JSONObject().put("uid", sender.getKey()).put("gold", sender.getValue())
                    .put("nickname", user.optString("nickname")).put("face", user.optString("face"))
                    .put("relation", "0").put("worn_badge", "").put("is_thanks", 0));
        }
        return BackendStandIn.ok(new JSONObject().put("videolength", (end - startedAt.get(vid)) / 1000L)
                .put("watchnumpv", viewers == null ? 0 : viewers.size()).put("gifter", senders.size())
                .put("gold", gold).put("userinfo", userinfo));
    }

    @Override
    public JSONObject answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/cheezlive/videostartpush": {
                // The host's own live goes on the air.
                JSONObject room = backend.liveRooms.get(params.get("videoid"));
                if (room == null || !room.optString("userid").equals(backend.callerOf(params))) {
                    return BackendStandIn.error(500, "no such video");
                }
                startedAt.put(room.optString("vid"), System.currentTimeMillis());
                // The room keeps the call type the host goes on the air with (video type, sub type, seat mode),
                // which its viewers read back.
                for (String key : new String[]{"vtype", "subtype", "tqavtype"}) {
                    if (params.containsKey(key)) {
                        room.put(key, params.get(key));
                    }
                }
                return BackendStandIn.ok(new JSONObject());
            }
            case "/growth/getGrowthData":
                return growthData(params);
            case "/cheezlive/audienceend":
                // What a viewer of the ended live vid is shown: the other lives on the air.
                return BackendStandIn.ok(new JSONObject().put("recommend", onTheAir(params.get("vid"))));
            case "/cheezlive/meetlist": {
                // The live's viewers met (as /cheezlive/hostend's meet), a page (from 1) of page_size at a time.
                JSONObject room = backend.roomOf(params.get("vid"));
                if (room == null) {
                    return BackendStandIn.error(500, "no such video");
                }
                return BackendStandIn.ok(new JSONObject().put("meet", ImArea.pageOf(meet(room, backend.callerOf(params)),
                        params.get("page"), params.get("page_size"))));
            }
            case "/anchor/getTag":
                return BackendStandIn.ok(new JSONObject().put("list", new JSONArray(hostTags)));
            case "/anchor/setTag":
                if (!String.valueOf(params.get("anchor_id")).equals(backend.callerOf(params))) {
                    return BackendStandIn.error(500, "not the host");
                }
                chosenTags.put(params.get("anchor_id"), params.get("tag_ids"));
                return BackendStandIn.ok(new JSONObject());
            case "/init/getcmsconfig":
                return cloudConfig();
            case "/cms-glb/particle/client_push":
                return BackendStandIn.ok(new JSONObject().put("sign_in", new JSONArray(checkInPushes.toString()))
                        .put("share", new JSONArray(shareTexts.toString())));
            case "/game/gTypeList":
                return BackendStandIn.ok(new JSONArray(gameTypes));
            case "/anchor/beautyFilterConfig":
                return BackendStandIn.ok(new JSONArray(filters));
            case "/material/getHostStickerList":
            case "/material/getNewHostStickerList":
                return BackendStandIn.ok(new JSONArray(stickers));
            default:
                return null;
        }
    }

    /** The cloud config held, each section with status 1 (in force), wrapped as ProductFetcher reads it. */
    private JSONObject cloudConfig() throws JSONException {
        JSONArray sections = new JSONArray();
        for (Map.Entry<String, JSONObject> section : config.entrySet()) {
            sections.put(new JSONObject().put("key", section.getKey()).put("res", section.getValue().toString())
                    .put("status", 1));
        }
        JSONObject body = new JSONObject().put("data", sections)
                .put("verify_code", String.valueOf(sections.toString().hashCode()));
        String t = String.valueOf(System.currentTimeMillis());
        String end = t.substring(t.length() - 5);
        try {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            byte[] plain = java.util.Arrays.copyOf(zipped.toByteArray(), (zipped.size() + 15) / 16 * 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(("SECRET_PT_1" + end).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(("SECRET_PT_2" + end).getBytes(StandardCharsets.UTF_8)));
            return new JSONObject().put("t", t)
                    .put("ct", java.util.Base64.getEncoder().encodeToString(cipher.doFinal(plain)));
        } catch (Exception e) {
            throw new JSONException(String.valueOf(e));
        }
    }
}
