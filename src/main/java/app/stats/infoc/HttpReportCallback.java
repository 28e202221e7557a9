/*
 * Sends the outcome of one HttpMsg to the app config, which must be a ChatWindowHost or the cast
 * throws. Every report carries the message url, startTime as the start, the current time as the
 * end and four zero longs. The final int is 1 for the three failure callbacks and the last
 * callback argument for the three response callbacks. All other callbacks do nothing.
 */
package app.stats.infoc;

import app.config.ChatWindowHost;
import app.context.AppState;

import com.app.common.http.HttpMsg;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Passes every request outcome to ChatWindowHost.logError: error paths with false and the exception,
 * response paths with true and no exception.
 */
public final class HttpReportCallback implements HttpMsg.HttpMsgCallback {
    /**
     * Only its url is read, once per report.
     */
    public final HttpMsg msg;
    /**
     * Set by onComplete rather than onStart, so any report made before onComplete sends 0 as its
     * start time.
     */
    public long startTime;

    public HttpReportCallback(HttpMsg httpMsg) {
        this.msg = httpMsg;
        this.startTime = 0L;
    }

    @Override // com.app.common.http.HttpMsg.HttpMsgCallback
    public void onComplete() {
        this.startTime = System.currentTimeMillis();
    }

    @Override // com.app.common.http.HttpMsg.HttpMsgCallback
    public void onStart() {
    }

    @Override // com.app.common.http.HttpMsg.HttpMsgCallback
    public void onFinish() {
    }

    @Override // com.app.common.http.HttpMsg.HttpMsgCallback
    public void onCancel() {
    }

    @Override // com.app.common.http.HttpMsg.HttpMsgCallback
    public void onRetry() {
    }

    @Override // com.app.common.http.HttpMsg.HttpMsgCallback
    public void onPause() {
    }

    @Override // com.app.common.http.HttpMsg.HttpMsgCallback
    public void onResume() {
    }

    @Override // com.app.common.http.HttpMsg.HttpMsgCallback
    public void onTimeout() {
    }

    @Override // com.app.common.http.HttpMsg.HttpMsgCallback
    public void onHeaders() {
    }

    /**
     * onError, onSendError and onFailure send identical reports, so the receiver cannot tell which
     * of them fired.
     */
    @Override // com.app.common.http.HttpMsg.HttpMsgCallback
    public void onError(Exception exc) {
        ((ChatWindowHost) AppState.config).logError(this.msg.url, false, this.startTime, System.currentTimeMillis(), 0L, 0L, 0L, 0L, exc, null, 1);
    }

    @Override // com.app.common.http.HttpMsg.HttpMsgCallback
    public void onRedirect() {
    }

    @Override // com.app.common.http.HttpMsg.HttpMsgCallback
    public void onSendError(Exception exc) {
        ((ChatWindowHost) AppState.config).logError(this.msg.url, false, this.startTime, System.currentTimeMillis(), 0L, 0L, 0L, 0L, exc, null, 1);
    }

    @Override // com.app.common.http.HttpMsg.HttpMsgCallback
    public void onFailure(Exception exc) {
        ((ChatWindowHost) AppState.config).logError(this.msg.url, false, this.startTime, System.currentTimeMillis(), 0L, 0L, 0L, 0L, exc, null, 1);
    }

    @Override // com.app.common.http.HttpMsg.HttpMsgCallback
    public void onProgress(int i, int i2) {
    }

    /**
     * Status, headers and body are not read here; only the last int and the timing reach logError,
     * and the same holds for the text and binary variants.
     */
    @Override // com.app.common.http.HttpMsg.HttpMsgCallback
    public void onStreamResponse(int i, HashMap<String, String> map, int i2, InputStream inputStream, int i3) {
        ((ChatWindowHost) AppState.config).logError(this.msg.url, true, this.startTime, System.currentTimeMillis(), 0L, 0L, 0L, 0L, null, null, i3);
    }

    @Override // com.app.common.http.HttpMsg.HttpMsgCallback
    public void onTextResponse(int i, HashMap<String, String> map, int i2, String str, int i3) {
        ((ChatWindowHost) AppState.config).logError(this.msg.url, true, this.startTime, System.currentTimeMillis(), 0L, 0L, 0L, 0L, null, null, i3);
    }

    @Override // com.app.common.http.HttpMsg.HttpMsgCallback
    public void onBinaryResponse(int i, HashMap<String, String> map, int i2, byte[] bArr, int i3) {
        ((ChatWindowHost) AppState.config).logError(this.msg.url, true, this.startTime, System.currentTimeMillis(), 0L, 0L, 0L, 0L, null, null, i3);
    }
}
