/*
 * Relays status changes of one download to the handler's thread and updates the owning
 * DownloadRequest. It records timing and size in the shared stats, and forwards completion, scaled
 * progress and failure to the ShareVideoTask held as the owner's callback. The progress branch
 * also sets the task's defaultScale, which ProcessorListener later uses to place processing
 * progress after the download's share of the bar.
 */
package app.shortvideo;

import app.download.DownloadListener;
import app.log2.CommonStrings;

public class DownloadProgressListener implements DownloadListener {
    public final DownloadRequest owner;
    public final String path;

    public DownloadProgressListener(DownloadRequest owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void onRequestChanged(final app.download.DownloadRequest request) {
        if (this.owner.handler != null) {
            // With no handler, the change is dropped and no callback runs.
            this.owner.handler.post(new Runnable() {

                @Override
                public void run() {
                    // The branches are tested in order, so a resumable request never reaches the
                    // progress or error branch. The owner's callback must be a ShareVideoTask,
                    // because it is cast here without a check.
                    if (request.isResumable()) {
                        ((ShareVideoTask) DownloadProgressListener.this.owner.callback).processPath(DownloadProgressListener.this.path);
                        DownloadProgressListener.this.owner.stats.state = 1;
                        // mode holds the milliseconds elapsed since startTime, which is then reset
                        // to 0.
                        DownloadProgressListener.this.owner.stats.mode = (int) (System.currentTimeMillis() - DownloadProgressListener.this.owner.startTime);
                        DownloadProgressListener.this.owner.startTime = 0;
                        DownloadProgressListener.this.owner.stats.index = (int) request.totalSize;
                    } else if (request.status == 2) {
                        if (DownloadProgressListener.this.owner.callback != null) {
                            CommonStrings.newBuilder("progress :").append((int) request.getProgress()).toString();
                            float progress = (int) request.getProgress();
                            float scale = DownloadProgressListener.this.owner.progressScale;
                            ShareVideoTask task = (ShareVideoTask) DownloadProgressListener.this.owner.callback;
                            if (task.listener != null) {
                                // Download progress fills the first part of the bar: with progress
                                // 60 and the default scale 0.5, the listener receives 30.
                                task.listener.onProgress((int) (progress * scale));
                            }
                            // the remaining share of the progress bar goes to the processing step
                            task.defaultScale = 1.0f - scale;
                        }
                    } else if (request.isFinished()) {
                        CommonStrings.appendIntLog(CommonStrings.newBuilder(" download error "), request.errorCode, DownloadRequest.getTag());
                        ((ShareVideoTask) DownloadProgressListener.this.owner.callback).onDownloadError();
                        // A state already set to 3 is kept; any other state becomes 2.
                        if (DownloadProgressListener.this.owner.stats.state != 3) {
                            DownloadProgressListener.this.owner.stats.state = 2;
                        }
                        DownloadProgressListener.this.owner.stats.mode = (int) (System.currentTimeMillis() - DownloadProgressListener.this.owner.startTime);
                        DownloadProgressListener.this.owner.startTime = 0;
                        DownloadProgressListener.this.owner.stats.index = (int) request.totalSize;
                    }
                }
            });
        }
    }
}
