package app.net.callback;

import org.json.JSONObject;

/**
 * A ResultCallback that is also handed the JSON a request passes on (none when the request is
 * cancelled). Implementations name that hook onJsonResult, onJsonResponse, onCancel, onData or
 * onCancelled; each defaults to the next.
 */
public interface JsonResponseCallback extends ResultCallback {
    default void onJsonResult(JSONObject json) {
        onJsonResponse(json);
    }

    default void onJsonResponse(JSONObject json) {
        onCancel(json);
    }

    default void onCancel(JSONObject json) {
        onData(json);
    }

    default void onData(JSONObject json) {
        onCancelled(json);
    }

    default void onCancelled(JSONObject json) {
    }
}
