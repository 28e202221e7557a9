/*
 * Receives recorder events for a ShareVideoTask and turns them into the task listener's outcome on
 * the task's handler thread. Encoder and file-generation errors report onError. A finished file
 * reports onSuccess with the generated edit video info. Each of these three paths ends by
 * cancelling the task, while start, suspend and encoder-finished events only log or do nothing.
 */
package app.shortvideo;

import com.ralviria.recordlib.service.core.ShortVideoRecorder;
import com.ralviria.recordlib.service.util.LogHelper;

public class RecordVideoListener implements ShortVideoRecorder.OnVideoListener {
    public final ShareVideoTask owner;

    public RecordVideoListener(ShareVideoTask owner) {
        this.owner = owner;
    }

    @Override
    public void onEncoderStarted(int startType) {
    }

    @Override
    public void onEncoderSuspended(int startType) {
    }

    @Override
    public void onEncoderError(ShortVideoRecorder.RecorderError error, final String msg) {
        LogHelper.d(ShareVideoTask.getTag(), " onEncoderError error:" + error + "   detail: " + msg);
        if (this.owner.handler != null) {
            this.owner.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (RecordVideoListener.this.owner.listener != null) {
                        ShareVideoTask.Callback2 callback2 = RecordVideoListener.this.owner.listener;
                        callback2.onError();
                    }
                    // cancel runs after the listener call and also when no listener is set, so
                    // every error ends the task.
                    RecordVideoListener.this.owner.cancel();
                }
            });
        }
    }

    @Override
    public void onEncoderFinished() {
        LogHelper.d(ShareVideoTask.getTag(), " onEncoderFinished ");
    }

    @Override
    public void onFileGenError(ShortVideoRecorder.RecorderError error, String msg) {
        // Unlike onEncoderError, this logs the error without the detail message.
        LogHelper.d(ShareVideoTask.getTag(), " onFileGenError error:" + error);
        if (this.owner.handler != null) {
            this.owner.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (RecordVideoListener.this.owner.listener != null) {
                        ShareVideoTask.Callback2 callback2 = RecordVideoListener.this.owner.listener;
                        callback2.onError();
                    }
                    RecordVideoListener.this.owner.cancel();
                }
            });
        }
    }

    @Override
    public void onFileGenStarted() {
    }

    @Override
    public void onFileGenFinished() {
        if (this.owner.handler != null) {
            this.owner.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Success is reported only while generateClient is still set; otherwise the
                    // task is cancelled without a result.
                    if (RecordVideoListener.this.owner.listener != null && RecordVideoListener.this.owner.generateClient != null) {
                        ShareVideoTask.Callback2 callback2 = RecordVideoListener.this.owner.listener;
                        callback2.onSuccess(RecordVideoListener.this.owner.generateClient.getMediaRecHelper().getEditVideoInfo());
                    }
                    // The video info has already been read by the time cancel runs.
                    RecordVideoListener.this.owner.cancel();
                }
            });
        }
    }
}
