/*
 * Forwards every outcome of the home-page live preload to PreloadDataHelper under key "6". onData
 * is recorded as result 5 with no data, which is not ready.
 */
package app.preload;

import app.net.callback.JsonResponseCallback;

import org.json.JSONObject;

public class PreloadCallback6 implements JsonResponseCallback {

    public final PreloadDataHelper parent;

    public PreloadCallback6(PreloadDataHelper parent) {
        this.parent = parent;
    }

    @Override
    public void onData(JSONObject json) {
        onResult(5, null);
    }

    @Override
    public void onResult(int result, Object data) {
        parent.handleResponse(result, data, "6");
    }
}
