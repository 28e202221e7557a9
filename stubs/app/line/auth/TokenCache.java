// Stand-in for the LINE SDK for Android (login), repackaged under app.line: the access token store.
package app.line.auth;

import android.content.Context;

import com.linecorp.linesdk.LineAccessToken;

/**
 * Holds the access token of one channel, in memory: it returns what was saved, null before.
 */
public class TokenCache {
    public final Context context;
    public final String channelId;
    private LineAccessToken accessToken;

    public TokenCache(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public void saveAccessToken(LineAccessToken token) {
        this.accessToken = token;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
