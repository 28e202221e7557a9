/*
 * Callback that turns HTTP events for one LiveRequest into calls on that request's callback3: code
 * 1 with the body on a text response, and code 2 on failure. onSendError, onError and onFailure
 * pass the exception text, and onPause passes null. Every other event, including stream and binary
 * responses, timeout and cancel, is ignored.
 */
package app.config;

import com.app.common.http.HttpMsg;

import java.io.InputStream;
import java.util.HashMap;

public class LiveResponseHandler implements HttpMsg.HttpMsgCallback {

    public final LiveRequest request;

    public LiveResponseHandler(LiveRequest msg) {
        this.request = msg;
    }

    @Override
    public void onTextResponse(int status, HashMap<String, String> headers, int msgid, String body, int seq) {
        // The body is kept on the request before the callback runs, so the callback can read it
        // there as well as from its argument.
        request.responseBody = body;
        request.callback3.onResult(1, request.responseBody);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int i, int i1) {
    }

    @Override
    public void onStreamResponse(int status, HashMap<String, String> headers, int msgid, InputStream is, int length) {
    }

    @Override
    public void onBinaryResponse(int status, HashMap<String, String> headers, int msgid, byte[] data, int length) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSendError(Exception e) {
        request.callback3.onResult(2, e.toString());
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onPause() {
        // Unlike the other code-2 paths, the message here is null, so callback3 must handle a null
        // second argument.
        request.callback3.onResult(2, null);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onError(Exception e) {
        request.callback3.onResult(2, e.toString());
    }

    @Override
    public void onFailure(Exception e) {
        request.callback3.onResult(2, e.toString());
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onHeaders() {

    }

    @Override
    public void onRedirect() {

    }
}
