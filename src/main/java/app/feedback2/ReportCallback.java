/*
 * Receives upload results, success, failure or progress, each keyed by the source Uri.
 */
package app.feedback2;

import android.net.Uri;

public interface ReportCallback {
    void onSuccess(Uri sourceUri, String videoUrl, String coverUrl);

    void onFailure(int errorCode, Uri sourceUri, String reason);

    void onProgress(final Uri sourceUri, int percent);
}
