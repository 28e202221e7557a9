// Stand-in for the LINE SDK for Android (login), repackaged under app.line: the access token store.
package app.line.auth;

import android.content.Context;

import com.linecorp.linesdk.LineAccessToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the access token of each channel, in memory for the whole process (the SDK keeps it in
 * the app's storage): it returns what was saved for the channel, null before.
 */
public class TokenCache {
    private static final Map<String, LineAccessToken> TOKENS = new HashMap<>();

    public final Context context;
    public final String channelId;

    public TokenCache(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public void saveAccessToken(LineAccessToken token) {
        synchronized (TOKENS) {
            TOKENS.put(channelId, token);
        }
    }

    public LineAccessToken getAccessToken() {
        synchronized (TOKENS) {
            return TOKENS.get(channelId);
        }
    }
}
