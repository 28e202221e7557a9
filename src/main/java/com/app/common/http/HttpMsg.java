/*
 * Mutable description of one HTTP request: method, headers, body and url, the msgId and tag used
 * for cancelling, the response type and transport options, and a callback for lifecycle and
 * response events. Both constructors set the same defaults: GET, text response, keep-alive, SSL
 * verification on, an empty header map, not multipart and not cancelled. The hook methods do
 * nothing here and subclasses override them. setBoundary turns a message into a multipart POST,
 * which HttpManager sends only over HTTP/1.x.
 */
package com.app.common.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.log2.CommonStrings;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpMsg {
    public Method method;
    public Map<String, String> headers;
    public byte[] body;

    public String url;
    public int msgId;
    public String tag;
    public String cookie;
    /** The address a redirect moved the request to; used instead of url once set. */
    public String redirectUrl;

    public ResponseType responseType;
    public boolean verifySsl;

    public boolean keepAlive;
    public String group;
    public int timeout;
    public String fileName;
    public int retryCount;
    public HttpMsgCallback callback;
    public int priority;

    /**
     * Set through setCancelled by HttpManager.cancel2, and directly by cancelAll.
     */
    public boolean cancelled;
    public String encoding;
    //upload file
    public boolean multipart;
    public String boundary;

    /**
     * url stays null here until assigned; HttpManager.send then cannot build a URL, so it logs and
     * keeps the HTTP/2 path.
     */
    public HttpMsg() {
        method = Method.GET;
        timeout = 0;
        cancelled = false;
        responseType = ResponseType.TEXT;
        priority = 0;
        headers = new HashMap<String, String>();
        multipart = false;
        keepAlive = true;
        verifySsl = true;
    }

    public boolean buildCommonParams() throws Exception {
        // Resets the retry counter and always returns true; the throws clause leaves room for
        // overrides.
        retryCount = 0;
        return true;
    }

    public void parseResponse(JSONObject json) {
    }

    public void onComplete() {
    }

    /** Called when the message is queued for sending. */
    public void onEnqueued() {
    }

    /**
     * HttpManager.send parses this value to find the host, so an override changes routing.
     */
    public String getToken() {
        return url;
    }

    /**
     * Build a multi-part http message
     */
    public void setBoundary(String boundary) {
        multipart = true;
        this.boundary = boundary;
        method = Method.POST;
        // With boundary "xyz" the header becomes "multipart/form-data; boundary=xyz", replacing
        // any earlier Content-Type.
        headers.put("Content-Type", CommonStrings.newBuilder("multipart/form-data; boundary=").append(this.boundary).toString());
    }

    public boolean parseToken(@NonNull String token) {
        // The token is non-null, so a message whose tag is null never matches.
        return TextUtils.equals(token, this.tag);
    }

    public void setCallback(HttpMsgCallback callback) {
        this.callback = callback;
    }

    public boolean isMsgId(int msgId) {
        return msgId == this.msgId;
    }

    public void setCancelled(boolean cancelled, int msgId) {
        // A mismatched id leaves the flag unchanged, which lets cancel2 call this on every pending
        // message.
        if (isMsgId(msgId)) {
            this.cancelled = cancelled;
        }
    }

    public interface HttpMsgCallback {
        void onStart();

        void onFailure(Exception e);

        default void onFinish() {
        }

        void onSendError(Exception e);

        void onCancel();

        void onRetry();

        default void onPause() {
        }

        default void onResume() {
        }

        default void onTimeout() {
        }

        void onComplete();

        default void onHeaders() {
        }

        default void onRedirect() {
        }

        /**
         * Arguments are the total size first, then the bytes received so far.
         */
        void onProgress(int totalBytes, int receivedBytes);

        void onStreamResponse(int status, HashMap<String, String> headers, int size,
                              InputStream response, int method);

        void onTextResponse(int status, HashMap<String, String> headers, int size,
                            String response, int method);

        void onBinaryResponse(int status, HashMap<String, String> headers, int size,
                              byte[] response, int method);

        void onError(Exception error);

        /** Stages of one attempt, for listeners that time them. */
        default void onPrepareStart() {
        }

        default void onPrepareEnd() {
        }

        default void onConnectStart() {
        }

        default void onConnectEnd() {
        }

        default void onSendStart() {
        }

        default void onSendEnd() {
        }
    }

    /**
     * Same defaults as the no-argument constructor, with the url set.
     */
    public HttpMsg(String url) {
        this.method = Method.GET;
        this.timeout = 0;
        this.url = url;
        this.cancelled = false;
        this.responseType = ResponseType.TEXT;
        this.priority = 0;
        this.headers = new HashMap<String, String>();
        this.multipart = false;
        this.keepAlive = true;
        this.verifySsl = true;
    }

    public enum Method {
        GET, POST, PUT, DELETE
    }

    public enum ResponseType {
        TEXT, STREAM, BINARY
    }

    /**
     * Gives empty bodies for most callbacks, so a subclass still has to implement onFailure and
     * onTextResponse.
     */
    public abstract static class HttpMsgCallbackAdapter implements HttpMsgCallback {
        @Override
        public void onStart() {

        }

        @Override
        public void onSendError(Exception e) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onRetry() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onProgress(int totalBytes, int receivedBytes) {

        }

        @Override
        public void onStreamResponse(int status, HashMap<String, String> headers, int size, InputStream response, int method) {

        }

        @Override
        public void onBinaryResponse(int status, HashMap<String, String> headers, int size,
                                     byte[] response, int method) {

        }

        @Override
        public void onError(Exception error) {

        }
    }
}
