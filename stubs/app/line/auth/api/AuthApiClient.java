// Stand-in for the LINE SDK for Android (login), repackaged under app.line: the auth API client.
package app.line.auth.api;

import android.content.Context;
import android.net.Uri;

/**
 * Client of LINE's auth API. There is no LINE backend behind the stand-in: it only keeps its
 * settings.
 */
public class AuthApiClient {
    public final Context context;
    public final Uri apiBaseUri;

    public AuthApiClient(Context context, Uri apiBaseUri) {
        this.context = context;
        this.apiBaseUri = apiBaseUri;
    }
}
