/*
 * A ResultCallback that, for result code 1 with a JSONObject, converts it to a string and discards
 * it; it ignores other results.
 */
package app.live.uplive;

import app.net.callback.ResultCallback;

import org.json.JSONObject;

public final class JsonLogCallback implements ResultCallback {
        public JsonLogCallback() {
        }

        @Override
        public void onResult(int resultCode, Object obj) {
            if (resultCode == 1 && obj != null && obj instanceof JSONObject) {
                ((JSONObject) obj).toString();
            }
        }
    }
