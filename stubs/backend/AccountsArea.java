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
 * signing in (devicesstatus "1") or not ("0"); the login gateway's calls go to its stand-in (gateway);
 * /sns/appLogin signs in the backend account of the gateway account whose sso_token is sent (status
 * 404 when it has none yet), and /sns/saveUserInfo makes that account (nickname, sex, face as sent), each
 * answering the account and a new session token as /sns/deviceLogin does; /user/checkNickname answers
 * 400 for an empty nickname, 603 for one another account has, else 200; /interest/getInterestList
 * lists the interest groups put on offer, /interest/upInterest keeps the caller's choice.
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

    /** The android ids of devices barred from signing in. */
    final Set<String> bannedDevices = new HashSet<>();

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
            case "/interest/getInterestList":
                return BackendStandIn.ok(new JSONObject().put("list", new JSONArray(interests)).put("backdrop", new JSONArray()));
            case "/interest/upInterest":
                if (backend.callerOf(params) == null || !params.containsKey("interests")) {
                    return BackendStandIn.error(402, "token error");
                }
                chosenInterests.put(backend.callerOf(params), new JSONObject(params.get("interests")));
                return BackendStandIn.ok(new JSONObject());
            case "/sns/appLogin":
            case "/sns/saveUserInfo": {
                String account = gateway.accountOf(params.get("sso_token"));
                if (account == null) {
                    return BackendStandIn.error(402, "token error");
                }
                String uid = uidByGatewayAccount.get(account);
                if (uid == null && path.equals("/sns/appLogin")) {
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
            case "/sns/deviceStatus":
                return BackendStandIn.ok(new JSONObject().put("devicesstatus", bannedDevices.contains(params.get("d")) ? "1" : "0"));
            default:
                return null;
        }
    }
}
