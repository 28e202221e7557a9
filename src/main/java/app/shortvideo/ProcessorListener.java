/*
 * Receives processor events for a ShareVideoTask and forwards errors and progress to the task's
 * listener on the task's handler thread. An error notifies the listener and then cancels the task.
 * Progress is reported as a percentage that follows on from the download's share when
 * DownloadProgressListener has set defaultScale.
 */
package app.shortvideo;

import app.log2.CommonStrings;

import com.ralviria.recordlib.service.model.base.Processor;

public class ProcessorListener implements Processor.InfoListener {
    public final ShareVideoTask owner;

    public ProcessorListener(ShareVideoTask owner) {
        this.owner = owner;
    }

    @Override
    public void onProcessorReady() {
    }

    @Override
    public void onProcessorDestroyed() {
    }

    @Override
    public void onProcessorError(int errorCode, final String msg) {
        CommonStrings.logMessage(" onProcessorError error:", msg, ShareVideoTask.getTag());
        if (this.owner.handler != null) {
            this.owner.handler.post(new Runnable() {

                @Override
                public void run() {
                    if (ProcessorListener.this.owner.listener != null) {
                        ShareVideoTask.Callback2 callback2 = ProcessorListener.this.owner.listener;
                        callback2.onError();
                    }
                    // The task is cancelled even when no listener is set.
                    ProcessorListener.this.owner.cancel();
                }
            });
        }
    }

    @Override
    public void onProgress(final long current, final long max) {
        if (this.owner.handler != null) {
            this.owner.handler.post(new Runnable() {

                @Override
                public void run() {
                    if (ProcessorListener.this.owner.listener != null) {
                        ShareVideoTask.Callback2 callback2 = ProcessorListener.this.owner.listener;
                        float scale = ProcessorListener.this.owner.defaultScale;
                        if (scale != 1.0f) {
                            // processing fills the part of the bar left over after the download
                            int progress = (int) (current * 100L * scale / max + (1.0f - scale) * 100.0f);
                            callback2.onProgress(progress);
                            return;
                        }
                        // Without a download share the percentage is plain. max must be non-zero,
                        // because this long division throws on 0.
                        int progress = (int) (current * 100L / max);
                        callback2.onProgress(progress);
                    }
                }
            });
        }
    }

    @Override
    public void onProcessorQosStats(Processor.QosStats stats) {
    }
}
