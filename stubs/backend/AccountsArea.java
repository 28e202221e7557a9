/*
 * Stand-in for the backend's account API (device bans, sign-in options, onboarding profile, bound
 * accounts): rules answered from what it holds, on the BackendStandIn's loopback server.
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Accounts: /sns/deviceStatus tells whether the calling device (common parameter "d") is barred from
 * signing in (devicesstatus "1") or not ("0"); the login gateway's calls go to its stand-in (gateway);
 * /sns/appLogin signs in the backend account of the gateway account whose sso_token is sent (status
 * 404 when it has none yet), and /sns/saveUserInfo makes that account (nickname, sex, face as sent), each
 * answering the account and a new session token as /sns/deviceLogin does.
 */
public class AccountsArea implements BackendStandIn.Area {

    private final BackendStandIn backend;

    /** The login gateway, served on the same server. */
    public final LoginGatewayArea gateway = new LoginGatewayArea();
    /** The backend account of each gateway account. */
    final Map<String, String> uidByGatewayAccount = new HashMap<>();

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

    @Override
    public synchronized JSONObject answer(String path, Map<String, String> params) throws JSONException {
        JSONObject answer = gateway.answer(path, params);
        if (answer != null) {
            return answer;
        }
        switch (path) {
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
