/*
 * Wraps a raw server reply and reads its JSON "status" and "data" fields, keeping the original
 * text for toString. Any parse failure is printed and leaves status at 0 and data null.
 */
package app.recharge2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
    public int status = 0;
    public JSONObject data = null;
    public Object parsed = null;
    public String raw = null;

    public ApiResponse(String content) {
        raw = content;
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(raw);
                // A missing or non-numeric status yields 0, which none of the request classes
                // treat as a success code.
                status = json.optInt("status", 0);
                json.optString("msg");
                // Stays null when "data" is absent or is not a JSON object.
                data = json.optJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            } catch (Throwable e3) {
                e3.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        return raw;
    }
}
