/*
 * Stand-in for the backend's account API (device bans, sign-in options, onboarding profile, bound
 * accounts): rules answered from what it holds, on the BackendStandIn's loopback server.
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Accounts: /sns/deviceStatus tells whether the calling device (common parameter "d") is barred from
 * signing in (devicesstatus "1") or not ("0").
 */
public class AccountsArea implements BackendStandIn.Area {

    private final BackendStandIn backend;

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
        switch (path) {
            case "/sns/deviceStatus":
                return BackendStandIn.ok(new JSONObject().put("devicesstatus", bannedDevices.contains(params.get("d")) ? "1" : "0"));
            default:
                return null;
        }
    }
}
