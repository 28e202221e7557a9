/*
 * Relays events from a ShortVideoRecorder to one ShortVideoTask. Each handled event updates the
 * task's state or error and sends a message to the task's handler when one is set. A finished file
 * moves the task to state 3 and sends message 4. If the task is marked uploading, it then starts
 * the upload. File-generation and encoder errors both reset the task to state 0 and record the
 * error. They differ only in message code (2 or 3) and logged event id (202 or 201).
 */
package app.shortvideo;

import android.os.Message;

import com.app.shortvideo.ShortVideoGenerateManager;
import com.ralviria.recordlib.service.core.ShortVideoRecorder;

import app.context.AppState;
import app.log2.CommonStrings;

 public class RecorderVideoListener implements ShortVideoRecorder.OnVideoListener {
        public final ShortVideoGenerateManager.ShortVideoTask task;

        public RecorderVideoListener(ShortVideoGenerateManager.ShortVideoTask task) {
        this.task = task;
        }

        @Override
        public void onFileGenStarted() {
        }

        @Override
        public void onFileGenFinished() {
        // Holds the task's monitor while setting state 3, notifying the handler and checking
        // uploading. Other code that locks the task then sees these steps as one.
        synchronized(this.task) {
        this.task.setState(3);
        if (this.task.handler != null) {
        this.task.handler.sendEmptyMessage(4);
        }

        if (this.task.uploading) {
        this.task.tryUpload();
        }

        }
        }

        @Override
        public void onFileGenError(ShortVideoRecorder.RecorderError error, String detail) {
        // One TaskError is kept per task: it is created on the first error and overwritten on each
        // later one. The code is the RecorderError's ordinal, so it follows that enum's
        // declaration order.
        if (this.task.error == null) {
        this.task.error = new ShortVideoGenerateManager.TaskError();
        }

        this.task.error.code = error.ordinal();
        this.task.error.message = detail;
        this.task.setState(0);
        this.task.setError(this.task.error);
        if (this.task.handler != null) {
        // The message carries the task's own TaskError object rather than a new one. A later error
        // therefore changes what an unhandled queued message holds.
        Message m = Message.obtain();
        m.what = 2;
        m.obj = this.task.error;
        this.task.handler.sendMessage(m);
        }

        AppState.onEvent(202, 0, CommonStrings.newBuilder("error = ").append(error.name()).append(" detail ").append(detail).toString());
        }

        @Override
        public void onEncoderStarted(int indexOfSection) {
        CommonStrings.concatIntSection("onEncoderStarted indexOfSection => ", indexOfSection);
        }

        @Override
        public void onEncoderFinished() {
        }

        @Override
        public void onEncoderError(ShortVideoRecorder.RecorderError error, String detail) {
        CommonStrings.concatPair("onEncoderError detail => ", detail);
        if (this.task.error == null) {
        this.task.error = new ShortVideoGenerateManager.TaskError();
        }

        this.task.error.code = error.ordinal();
        this.task.error.message = detail;
        this.task.setState(0);
        this.task.setError(this.task.error);
        if (this.task.handler != null) {
                Message m = Message.obtain();
                m.what = 3;
                m.obj = this.task.error;
                this.task.handler.sendMessage(m);
                }

                AppState.onEvent(201, 0, CommonStrings.newBuilder("error = ").append(error.name()).append(" detail ").append(detail).toString());
                }

                @Override
                public void onEncoderSuspended(int indexOfSection) {
                CommonStrings.concatIntSection("onEncoderSuspended indexOfSection => ", indexOfSection);
                } }
