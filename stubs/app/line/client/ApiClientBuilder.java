// Stand-in for the LINE SDK for Android (login), repackaged under app.line: the API client settings.
package app.line.client;

import android.content.Context;
import android.net.Uri;

/**
 * Settings the API client is built from (LineLoginHandler reads the fields).
 */
public class ApiClientBuilder {
    public final Context context;
    public final String channelId;
    public Uri apiBaseUri = Uri.EMPTY;
    public boolean encryptorInitDisabled;
    public boolean loggingDisabled;

    public ApiClientBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }
}
