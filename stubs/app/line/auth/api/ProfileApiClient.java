// Stand-in for the LINE SDK for Android (login), repackaged under app.line: the profile API client.
package app.line.auth.api;

import android.content.Context;
import android.net.Uri;

import com.linecorp.linesdk.LineProfile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Client of LINE's profile API. There is no LINE backend behind the stand-in: the profiles of the
 * accounts signed in on the login screen stand for it, by their access token.
 */
public class ProfileApiClient {
    /** The profile of each access token the login screen issued. */
    public static final Map<String, LineProfile> profiles = new ConcurrentHashMap<>();

    public final Context context;
    public final Uri apiBaseUri;

    public ProfileApiClient(Context context, Uri apiBaseUri) {
        this.context = context;
        this.apiBaseUri = apiBaseUri;
    }
}
