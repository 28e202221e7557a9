/*
 * Stand-in for the app's backend HTTP API, background part: the session's token refresh and the host-check
 * plan. Answers from what the stand-in holds; nothing here calls out.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * /user/authToken gives the caller's session a new token (the old one stays valid: no expiry here);
 * /dns/v2/index lists the host-check plan put on the stand-in: each app host with the hosts that serve it
 * (bare for all=1, else as the answer's data).
 */
class BackgroundArea implements BackendStandIn.Area {
    private final BackendStandIn backend;
    /** The host-check plan: {host, ping_verb, list[]} entries, as addHostPlan puts them. */
    private final JSONArray hostPlan = new JSONArray();

    BackgroundArea(BackendStandIn backend) {
        this.backend = backend;
    }

    /** Puts an app host on the host-check plan with the hosts that serve it (content no screen creates). */
    void addHostPlan(String host, String... replacements) throws JSONException {
        hostPlan.put(new JSONObject().put("host", host).put("ping_verb", "get").put("list", new JSONArray(replacements)));
    }

    @Override
    public JSONObject answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/user/authToken": {
                String uid = backend.uidByToken.get(params.get("token"));
                if (uid == null) {
                    return BackendStandIn.error(402, "token error");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                backend.uidByToken.put(token, uid);
                return BackendStandIn.ok(new JSONObject().put("token", token).put("access_token", token));
            }
            case "/dns/v2/index": {
                // The whole plan (all=1, the host-check screen) comes bare; the app's own check gets it as data.
                JSONObject plan = new JSONObject().put("control", new JSONObject().put("reset", 0).put("version", 1))
                        .put("common", new JSONArray(hostPlan.toString()));
                return "1".equals(params.get("all")) ? plan : BackendStandIn.ok(plan);
            }
            default:
                return null;
        }
    }
}
