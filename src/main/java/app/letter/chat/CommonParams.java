/*
 * Builds a fresh map of the parameters shared by chat requests on each call: user id, URL-encoded
 * token, network type and URL-encoded current session id.
 */
package app.letter.chat;

import app.api.SessionManager;
import app.api.UserSession;
import app.context.AppState;
import app.config.ChatWindowHost;

import com.app.live.utils.CommonsSDK;

import java.net.URLEncoder;
import java.util.HashMap;

public class CommonParams {
    public static HashMap<String, String> buildCommonParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tuid", UserSession.instance.getUserId());
        params.put("token", URLEncoder.encode(SessionManager.INSTANCE.getToken()));
        params.put("netst", String.valueOf(CommonsSDK.getNetworkType()));
        // AppState.config must be a ChatWindowHost; any other type makes this cast throw
        // ClassCastException.
        params.put("sso_token", URLEncoder.encode(((ChatWindowHost) AppState.config).getCurrentSessionId()));
        return params;
    }
}
