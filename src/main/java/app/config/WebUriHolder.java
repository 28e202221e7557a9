/*
 * Carries a single Uri to Callback2.onUriReady; of the constructor's arguments, only uri is
 * stored.
 */
package app.config;

import android.net.Uri;
import android.os.Bundle;

public class WebUriHolder {
    public Uri uri = null;

    public interface Callback2 {
        void onUriReady(WebUriHolder uri);
    }

    public WebUriHolder(Bundle args, String url, Bundle extras, Uri uri ) {
        this.uri = uri;
    }
}
