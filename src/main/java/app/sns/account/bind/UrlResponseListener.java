/*
 * Turns the outcome of a UrlRequest into one call on the request's listener. That call is 1 with
 * the raw body when the body parses as a JSON object, and otherwise 2 with null. Status code and
 * headers are not read, and lifecycle callbacks that carry no result do nothing.
 */
package app.sns.account.bind;

import com.app.common.http.HttpMsg;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlResponseListener extends HttpMsg.HttpMsgCallbackAdapter {
    public final SocialBindRequests.UrlRequest request;

    public UrlResponseListener(SocialBindRequests.UrlRequest request) {
        this.request = request;
    }

    @Override
    public void onTextResponse(final int statusCode,
                 final HashMap<String, String> headers, final int sendCost, final String obj,
                 final int reciveCost) {
        // A missing body counts as failure, the same as a transport error.
        if (obj == null) {
            request.listener.onResult(2, null);
        } else {
            try {
                // parsed only to check that the body is valid JSON
                new JSONObject(obj);
                // The original string is passed on, not the parsed object. A body such as "[1]" is
                // valid JSON but not an object, so it reaches the catch and reports 2.
                request.listener.onResult(1, obj);

            } catch (JSONException e) {
                e.printStackTrace();
                request.listener.onResult(2, null);
            }
        }
    }

    @Override
    public void onError(final Exception e) {
        // onError, onFailure and onSendError all collapse to code 2 with no body, so the listener
        // cannot tell them apart.
        request.listener.onResult(2, null);
    }

    @Override
    public void onFailure(final Exception e) {
        request.listener.onResult(2, null);
    }

    @Override
    public void onSendError(final Exception e) {
        request.listener.onResult(2, null);
    }

    @Override
    public void onStart() {

    }

    public void onPrepare() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onRetry() {

    }

    public void onSent() {

    }

    public void onReceived() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onFinish() {

    }

    public void onRelease() {

    }


}
