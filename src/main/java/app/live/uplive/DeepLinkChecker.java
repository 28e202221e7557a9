/*
 * Runs a deep-link lookup through a process-wide instance and records its result.
 * checkFromDeepLink resets the state and start time, then asks the shared factory for the link.
 * When the link is ready, the inner callback stores the Uri, marks checked, computes elapsed and
 * notifies any DeepLinkCallback set on the instance. The callback field must be set before the
 * link arrives for that callback to be told.
 */
package app.live.uplive;

import android.app.Activity;
import android.net.Uri;

import app.config.LiveStreamFactoryHolder;
import app.config.WebUriHolder;
import app.social.facebook.FacebookService;

import com.ralviria.recordlib.service.util.LogHelper;

public class DeepLinkChecker {
    public static DeepLinkChecker instance;
    public boolean checked;
    public Uri deepLinkUri;
    public DeepLinkCallback callback;
    public long startTime;
    public long elapsed;

    public interface DeepLinkCallback {
        void onDeepLink(Uri uri, long elapsedMs);
    }

    public static DeepLinkChecker getInstance() {
        if (instance == null) {
            synchronized (DeepLinkChecker.class) {
                if (instance == null) {
                    instance = new DeepLinkChecker();
                }
            }
        }
        return instance;
    }

    public void checkFromDeepLink(final Activity activity) {
        LogHelper.d("DeepLinkChecker", "checkFromDeepLink activity = " + activity);
        // Resetting here means a null result leaves deepLinkUri null instead of keeping an older
        // link.
        checked = false;
        deepLinkUri = null;
        startTime = System.currentTimeMillis();
        try {
            WebUriHolder.Callback2 cb = new WebUriHolder.Callback2() {
                @Override
                public void onUriReady(WebUriHolder uri) {
                        Uri resultUri = null;
                        if (uri != null) {
                             resultUri = uri.uri;
                        }
                        setDeepLinkUri(resultUri);
                        checked = true;
                        // elapsed is wall-clock time since the lookup began: starting at 1000 ms
                        // and finishing at 1350 ms gives 350.
                        elapsed = System.currentTimeMillis() - startTime;
                        if (callback != null) {
                            callback.onDeepLink(resultUri, elapsed);
                        }
                }
            };

            FacebookService sf = (FacebookService) LiveStreamFactoryHolder.factory;
            sf.fetchDeepLink(activity, cb);

        } catch (Exception e) {
            // A factory that is not a FacebookService, or a failing fetch call, lands here and
            // leaves checked false.
            e.printStackTrace();
            LogHelper.d("DeepLinkChecker", "createFromActivity() Exception = [" + e.getMessage() + "]");
        }

    }

    public void onActivityDestroyed(final Activity activity) {

    }
    public final void setDeepLinkUri(Uri uri) {
        if (uri == null) {
            return;
        }
        deepLinkUri = uri;
    }
}
