/*
 * Stand-in for the backend's account API (device bans, sign-in options, onboarding profile, bound
 * accounts): rules answered from what it holds, on the BackendStandIn's loopback server.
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
import java.util.UUID;

/**
 * Accounts: /sns/deviceStatus tells whether the calling device (common parameter "d") is barred from
 * signing in (devicesstatus "1") or not ("0"); /user/checkNickname answers 400 for an empty nickname,
 * 603 for one another account has, else 200; the login gateway's calls go to its stand-in (gateway); /sns/deviceLogin with an
 * sso_token (BackendStandIn hands such a sign-in here) signs in the backend account of the gateway
 * account whose sso_token is sent (status 404 when it has none yet), or, when the profile is sent
 * (nickname, sex, face), makes that account first, answering the account and a new session token
 * as the visitor's /sns/deviceLogin does; /interest/getInterestList
 * lists the interest groups put on offer, /interest/upInterest keeps the caller's choice;
 * /bind/report binds an account of a type (bind_type) to the caller (a phone number whose code the
 * gateway checked is_real_mobile 1), /bind/edit changes a binding's
 * bind_status and isshow, /bind/get lists them (data.bindInfo, as each of these answers); /bind/getcode
 * mails a code through the gateway (read with its codeSentTo) and /bind/checkcode checks it.
 * An account a test bans (banAccount) gets status 444 on every call its sessions make, with the ban
 * (type, reason, evidence pictures) and the account in data, as the app's session check reads them;
 * a session a test expires (expireSession) gets status 410 on every call, with the account's
 * nickname and short id, until the account signs in again.
 */
public class AccountsArea implements BackendStandIn.Area {

    private final BackendStandIn backend;

    /** The login gateway, served on the same server. */
    public final LoginGatewayArea gateway = new LoginGatewayArea();
    /** The backend account of each gateway account. */
    final Map<String, String> uidByGatewayAccount = new HashMap<>();

    /** The interest groups offered (type, name, text, emoji, color, list of labels), in the order added. */
    final List<JSONObject> interests = new ArrayList<>();
    /** The interests each user chose (uid -> the JSON sent to /interest/upInterest). */
    public final Map<String, JSONObject> chosenInterests = new HashMap<>();

    /** The accounts bound to each user (uid -> bind_type -> the bindInfo entry). */
    final Map<String, Map<String, JSONObject>> bindings = new HashMap<>();

    /** The android ids of devices barred from signing in. */
    final Set<String> bannedDevices = new HashSet<>();

    /** The bans put on accounts (uid -> the ban: forbid_info's fields and when it was put on). */
    final Map<String, JSONObject> bans = new HashMap<>();
    /** The sessions that expired (token -> uid). */
    final Map<String, String> expiredSessions = new HashMap<>();

    AccountsArea(BackendStandIn backend) {
        this.backend = backend;
    }

    /** The accounts area of a stand-in, for tests to put bans and offers on. */
    public static AccountsArea of(BackendStandIn backend) {
        for (BackendStandIn.Area area : backend.areas) {
            if (area instanceof AccountsArea) {
                return (AccountsArea) area;
            }
        }
        return null;
    }

    /** Bars a device (its android id) from signing in (for tests). */
    public synchronized void banDevice(String androidId) {
        bannedDevices.add(androidId);
    }

    /**
     * Bans an account (for tests): its sessions' calls answer 444 with the ban's type (3 allows no
     * appeal), its kind (sub_type), the warning the user reads and the evidence pictures' URLs.
     */
    public void banAccount(String uid, int type, int subType, String warning, String... images) throws JSONException {
        synchronized (backend) {
            bans.put(uid, new JSONObject().put("type", type).put("sub_type", subType).put("warningmsg", warning)
                    .put("images", new JSONArray(images)).put("time", System.currentTimeMillis() / 1000L));
        }
    }

    /** Expires the account's sessions (for tests): their calls answer 410 until it signs in again. */
    public void expireSession(String uid) {
        synchronized (backend) {
            for (java.util.Iterator<Map.Entry<String, String>> it = backend.uidByToken.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> session = it.next();
                if (session.getValue().equals(uid)) {
                    expiredSessions.put(session.getKey(), uid);
                    it.remove();
                }
            }
        }
    }

    /** The answer to a call of a banned account's session (444) or an expired session (410), else null. */
    JSONObject barred(String token) throws JSONException {
        String uid = expiredSessions.get(token);
        if (uid != null) {
            JSONObject user = backend.users.get(uid);
            return new JSONObject().put("status", 410).put("msg", "session expired").put("data", new JSONObject()
                    .put("uid", uid).put("nickname", user.optString("nickname")).put("short_id", user.optString("short_id")));
        }
        uid = token == null ? null : backend.uidByToken.get(token);
        JSONObject ban = uid == null ? null : bans.get(uid);
        if (ban == null) {
            return null;
        }
        JSONObject user = backend.users.get(uid);
        return new JSONObject().put("status", 444).put("msg", "account banned").put("data", new JSONObject()
                .put("uid", uid).put("nickname", user.optString("nickname")).put("face", user.optString("face"))
                .put("short_id", user.optString("short_id")).put("lasttime", ban.getLong("time"))
                .put("type", ban.getInt("type")).put("desctype", ban.getInt("sub_type")).put("text", ban.getString("warningmsg"))
                .put("forbid_info", new JSONObject().put("type", ban.getInt("type")).put("sub_type", ban.getInt("sub_type"))
                        .put("warningmsg", ban.getString("warningmsg")).put("images", ban.getJSONArray("images"))));
    }

    /** The accounts bound to a user, as /bind/get answers them (data.bindInfo). */
    private JSONObject bindInfo(String uid) throws JSONException {
        Map<String, JSONObject> bound = uid == null ? null : bindings.get(uid);
        return BackendStandIn.ok(new JSONObject().put("bindInfo",
                new JSONArray(bound == null ? new ArrayList<JSONObject>() : new ArrayList<>(bound.values()))));
    }

    /** Offers an interest group with its labels (for tests). */
    public synchronized void addInterest(int type, String name, String text, String... labels) throws JSONException {
        interests.add(new JSONObject().put("type", type).put("name", name).put("text", text).put("emoji", "")
                .put("color", "#FF8800").put("list", new JSONArray(labels)));
    }

    @Override
    public synchronized JSONObject answer(String path, Map<String, String> params) throws JSONException {
        JSONObject answer = gateway.answer(path, params);
        if (answer != null) {
            return answer;
        }
        switch (path) {
            case "/user/checkNickname": {
                String nickname = params.containsKey("nickname") ? params.get("nickname").trim() : "";
                if (nickname.isEmpty()) {
                    return BackendStandIn.error(400, "nickname empty");
                }
                for (JSONObject user : backend.users.values()) {
                    if (nickname.equals(user.optString("nickname")) && !user.optString("uid").equals(backend.callerOf(params))) {
                        return BackendStandIn.error(603, "nickname taken");
                    }
                }
                return BackendStandIn.ok(new JSONObject());
            }
            case "/sns/deviceStatus":
                return BackendStandIn.ok(new JSONObject().put("devicesstatus", bannedDevices.contains(params.get("d")) ? "1" : "0"));
            case "/bind/get":
                return bindInfo(backend.callerOf(params));
            case "/bind/report":
            case "/bind/edit": {
                String uid = backend.callerOf(params);
                if (uid == null || !backend.users.containsKey(uid)) {
                    return BackendStandIn.error(402, "token error");
                }
                if (!bindings.containsKey(uid)) {
                    bindings.put(uid, new java.util.LinkedHashMap<String, JSONObject>());
                }
                JSONObject bind = bindings.get(uid).get(params.get("bind_type"));
                if (path.equals("/bind/report")) {
                    bind = new JSONObject().put("uid", uid).put("bind_uid", params.get("bind_uid"))
                            .put("bind_uname", params.get("bind_uname")).put("bind_url", params.get("bind_url"))
                            .put("bind_type", params.get("bind_type")).put("bind_token", params.get("bind_token"))
                            .put("bind_status", "1").put("isshow", "1");
                    // A number is real when the gateway checked the code sent to it.
                    String number = String.valueOf(params.get("bind_uname")).replaceAll("[^0-9]", "");
                    bind.put("is_real_mobile", "104".equals(params.get("bind_type"))
                            && gateway.checked.contains(number) ? 1 : 0);
                    bindings.get(uid).put(params.get("bind_type"), bind);
                } else if (bind != null) {
                    bind.put("bind_status", params.get("bind_status")).put("isshow", params.get("isshow"));
                }
                return bindInfo(uid);
            }
            case "/bind/getcode":
                gateway.send(params.get("mail"));
                return BackendStandIn.ok(new JSONObject());
            case "/bind/checkcode":
                return gateway.codeFits(params.get("mail"), params.get("code"))
                        ? BackendStandIn.ok(new JSONObject()) : BackendStandIn.error(500, "wrong code");
            case "/interest/getInterestList":
                return BackendStandIn.ok(new JSONObject().put("list", new JSONArray(interests)).put("backdrop", new JSONArray()));
            case "/interest/upInterest":
                if (backend.callerOf(params) == null || !params.containsKey("interests")) {
                    return BackendStandIn.error(402, "token error");
                }
                chosenInterests.put(backend.callerOf(params), new JSONObject(params.get("interests")));
                return BackendStandIn.ok(new JSONObject());
            case "/sns/deviceLogin": {
                String account = gateway.accountOf(params.get("sso_token"));
                if (account == null) {
                    return BackendStandIn.error(402, "token error");
                }
                String uid = uidByGatewayAccount.get(account);
                if (uid == null && !params.containsKey("nickname")) {
                    return BackendStandIn.error(404, "no account yet");
                }
                if (uid == null) {
                    uid = String.valueOf(backend.nextUid++);
                    uidByGatewayAccount.put(account, uid);
                    backend.users.put(uid, new JSONObject().put("uid", uid).put("nickname", params.get("nickname"))
                            .put("sex", params.get("sex")).put("face", params.get("face")).put("level", 1).put("gold", 0)
                            .put("short_id", uid));
                }
                backend.endSessionsOf(uid);
                String token = UUID.randomUUID().toString().replace("-", "");
                backend.uidByToken.put(token, uid);
                return BackendStandIn.ok(new JSONObject().put("token", token).put("access_token", token)
                        .put("user", backend.userOf(uid)));
            }
            default:
                return null;
        }
    }
}
