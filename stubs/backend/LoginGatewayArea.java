/*
 * Stand-in for the login gateway that the login SDK (com.app.sdk.loginsdkjar) talks to, served on the
 * BackendStandIn's loopback server (the app maps the gateway host there too): keeps the accounts
 * (phone numbers with their country code, e-mail addresses, third-party accounts), their passwords and
 * the codes it sends, and answers in the form the SDK reads ({"ret":..,"data":{sso_token,...}}).
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * The gateway's calls, each named after the LoginRequestManager method that makes it, with the values
 * its callers pass as v1, v2, ... (v1 the app id, v2 its secret):
 * fetchObjectMinimal checks an account (v3): 12005 registered, 12018 unknown;
 * fetchObjectWithOptions sends a code to a phone (v4; v3 the purpose) and fetchObjectPaged to an e-mail
 * address (v7); the code can be read here (codeSentTo), as the phone or mailbox receives it;
 * fetchObjectWithCount checks a phone's code (v4, v5): 1, or 12015 for a wrong code;
 * fetchObjectSimple and fetchObjectBasic (v5 and v4) check it before a phone is bound or unbound: 1, or
 * 12102 for a wrong code;
 * fetchObjectTimedExtended registers an account (v3) with a password (v4) and the code sent (v6), or
 * once its code was checked: 12005 when registered already, 12015 for a wrong code;
 * an e-mail address registers without a code: ret 4051, and a mail with a code goes to it, whose link
 * (/confirm, account and code) confirms the address; the mail fetchObjectPaged sends for a password
 * reset carries a link (/reset, account, code and the new password) that sets the new password
 * (12015 for a wrong code);
 * fetchObjectTimed signs in with a password (v3, v4): 12018 unknown, 12004 wrong password, 4051 for
 * an e-mail address not confirmed yet;
 * fetchSignedObject signs in (and registers) with a code (v3, v4), which counts as checked;
 * fetchObjectWithListener sets a new password (v5) for a phone (v4) whose code was checked (12015 if
 * not);
 * fetchObjectFlagged signs in with a third-party account (v3 the provider's token, v5 the provider).
 * A sign-in answers ret 1 with a new sso_token, which the backend (accountOf) takes for the account.
 */
public class LoginGatewayArea implements BackendStandIn.Area {

    /**
     * The sign-in channels (the app's login types) the gateway serves: phone 104 and e-mail 108 with codes
     * and passwords, and the third-party accounts fetchObjectFlagged signs in: Facebook 101, Google 102,
     * Twitter 103, Instagram 105, LINE 110, Huawei 112, Snapchat 113.
     */
    final int[] channels = {104, 108, 101, 102, 103, 105, 110, 112, 113};
    /** Registered accounts and their passwords ("" when signed up without one). */
    final Map<String, String> passwords = new HashMap<>();
    /** E-mail addresses signed up whose mail's link (/confirm) was not opened yet. */
    final Set<String> unconfirmed = new HashSet<>();
    /** The last code sent to each account. */
    final Map<String, String> codes = new HashMap<>();
    /** Accounts whose last code was checked (fetchObjectWithCount), for a password reset. */
    final Set<String> checked = new HashSet<>();
    /** The account each issued sso_token stands for. */
    final Map<String, String> accountByToken = new HashMap<>();
    private final Random random = new Random();

    /** The code last sent to a phone number (country code and number) or e-mail address, or null. */
    public synchronized String codeSentTo(String account) {
        return codes.get(account);
    }

    /** The gateway account an sso_token was issued for, or null. */
    synchronized String accountOf(String ssoToken) {
        return ssoToken == null ? null : accountByToken.get(ssoToken);
    }

    @Override
    public synchronized JSONObject answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/fetchObjectMinimal":
                return ret(passwords.containsKey(params.get("v3")) ? 12005 : 12018);
            case "/fetchObjectWithOptions":
                return send(params.get("v4"));
            case "/fetchObjectPaged":
                return send(params.get("v7"));
            case "/confirm": {
                // The link of the mail: account and code.
                String account = params.get("account");
                if (!codeFits(account, params.get("code"))) {
                    return ret(12015);
                }
                codes.remove(account);
                unconfirmed.remove(account);
                return ret(1);
            }
            case "/reset": {
                // The link of the reset mail: account, code and the new password.
                String account = params.get("account");
                if (!passwords.containsKey(account) || !codeFits(account, params.get("code"))) {
                    return ret(12015);
                }
                codes.remove(account);
                passwords.put(account, params.get("password"));
                return ret(1);
            }
            case "/fetchObjectWithCount":
            case "/fetchObjectSimple":
            case "/fetchObjectBasic": {
                String account = path.equals("/fetchObjectWithCount") ? params.get("v4") : params.get("v5");
                String code = path.equals("/fetchObjectWithCount") ? params.get("v5") : params.get("v4");
                if (!codeFits(account, code)) {
                    return ret(path.equals("/fetchObjectWithCount") ? 12015 : 12102);
                }
                checked.add(account);
                return ret(1);
            }
            case "/fetchObjectTimedExtended": {
                String account = params.get("v3");
                if (passwords.containsKey(account)) {
                    return ret(12005);
                }
                if (account != null && account.contains("@") && (params.get("v6") == null || params.get("v6").isEmpty())) {
                    // An e-mail address signs up unconfirmed: the mail carries the code that confirms it.
                    passwords.put(account, params.get("v4"));
                    unconfirmed.add(account);
                    send(account);
                    return new JSONObject().put("ret", 4051).put("data", new JSONObject()
                            .put("sid", Integer.toHexString(account.hashCode())));
                }
                if (!codeFits(account, params.get("v6")) && !checked.remove(account)) {
                    return ret(12015);
                }
                codes.remove(account);
                passwords.put(account, params.get("v4"));
                return signIn(account);
            }
            case "/fetchObjectTimed": {
                String account = params.get("v3");
                if (!passwords.containsKey(account)) {
                    return ret(12018);
                }
                if (!passwords.get(account).equals(params.get("v4"))) {
                    return ret(12004);
                }
                return unconfirmed.contains(account) ? ret(4051) : signIn(account);
            }
            case "/fetchSignedObject": {
                String account = params.get("v3");
                if (!codeFits(account, params.get("v4"))) {
                    return ret(12102);
                }
                codes.remove(account);
                checked.add(account);
                if (!passwords.containsKey(account)) {
                    passwords.put(account, "");
                }
                return signIn(account);
            }
            case "/fetchObjectWithListener": {
                String account = params.get("v4");
                if (!passwords.containsKey(account)) {
                    return ret(12018);
                }
                if (!checked.remove(account)) {
                    return ret(12015);
                }
                codes.remove(account);
                passwords.put(account, params.get("v5"));
                return ret(1);
            }
            case "/fetchObjectFlagged": {
                String account = params.get("v5") + ":" + params.get("v3");
                if (!passwords.containsKey(account)) {
                    passwords.put(account, "");
                }
                return signIn(account);
            }
            default:
                return null;
        }
    }

    boolean codeFits(String account, String code) {
        return account != null && codes.containsKey(account) && codes.get(account).equals(code);
    }

    /** Sends a new six-digit code to the account. */
    JSONObject send(String account) throws JSONException {
        if (account == null || account.isEmpty()) {
            return ret(12018);
        }
        codes.put(account, String.valueOf(100000 + random.nextInt(900000)));
        return ret(1);
    }

    /** A signed-in account: ret 1 with a new sso_token (also its access token) and a session id. */
    private JSONObject signIn(String account) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        accountByToken.put(token, account);
        return new JSONObject().put("ret", 1).put("data", new JSONObject().put("sso_token", token)
                .put("access_token", token).put("sid", Integer.toHexString(account.hashCode())).put("captcha", ""));
    }

    private static JSONObject ret(int ret) throws JSONException {
        return new JSONObject().put("ret", ret).put("data", new JSONObject());
    }
}
