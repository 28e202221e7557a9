/*
 * Asks the server whether this device is forbidden and caches the answer under the
 * device_forbidden preference key. The request carries an anonymous callback that, on HTTP code
 * 200, parses the body as JSON and reads data.devicesstatus.
 */
package app.user.profile;

import app.live.errortoast.request.HttpRequest;
import app.net.callback.ResultCallback;
import app.prefs2.PrefsCache;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches device status from server and updates local preferences.
 */
public class DeviceStatusFetcher {

    public HttpRequest statusRequest = null;

    public void requestDeviceStatus() {
        statusRequest = new HttpRequest(true, new ResultCallback() {
            @Override
            public void onResult(int code, Object resultObj) {
                // Any other response code leaves the stored flag untouched.
                if (code == 200) {
                    try {
                        JSONObject body = new JSONObject((String) resultObj);
                        JSONObject dataJson = body.getJSONObject("data");
                        String value = dataJson.getString("devicesstatus");
                        // Only "1" and "0" change the flag, to true and false respectively. Any
                        // other value keeps the previous setting.
                        if (value.equals("1")) {
                            PrefsCache prefs = PrefsCache.getInstance(BloodEyeApplication.instance);
                            // The flag is written both through the editor and through put, the
                            // same pair of calls used for other preferences in this package.
                            prefs.editor.putBoolean("device_forbidden", true);
                            prefs.put("device_forbidden", Boolean.valueOf(true));
                        } else if (value.equals("0")) {
                            PrefsCache prefs = PrefsCache.getInstance(BloodEyeApplication.instance);
                            prefs.editor.putBoolean("device_forbidden", false);
                            prefs.put("device_forbidden", Boolean.valueOf(false));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        if (statusRequest != null) {
            HttpManager.getInstance().send(statusRequest);
        }
    }

}
