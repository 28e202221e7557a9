// Stand-in for the LINE SDK for Android (login), repackaged under app.line: the profile API client.
package app.line.auth.api;

import android.content.Context;
import android.net.Uri;

/**
 * Client of LINE's profile API. There is no LINE backend behind the stand-in: it only keeps its
 * settings.
 */
public class ProfileApiClient {
    public final Context context;
    public final Uri apiBaseUri;

    public ProfileApiClient(Context context, Uri apiBaseUri) {
        this.context = context;
        this.apiBaseUri = apiBaseUri;
    }
}
