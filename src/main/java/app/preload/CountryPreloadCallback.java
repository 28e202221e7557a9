/*
 * Records the result of the preload request under key "7" in PreloadDataHelper. On success, it
 * also reads the current country from the response, saves it in the user's prefs and announces it
 * with an EventBus event.
 */
package app.preload;

import app.api.UserSession;
import app.world.country.data.CountryResponse;
import app.net.callback.JsonResponseCallback;
import app.context.AppState;
import app.prefs2.PrefsCache;

import com.app.user.World.bean.CountryBean;

import de.greenrobot.event.EventBus;
import org.json.JSONObject;

public class CountryPreloadCallback implements JsonResponseCallback {

    public final PreloadDataHelper parent;

    public CountryPreloadCallback(PreloadDataHelper parent) {
        this.parent = parent;
    }

    @Override
    public void onData(JSONObject json) {
        // Any onData call is sent through onResult with code 5 and no data, so the entry is stored
        // with state INITIAL and the country steps are skipped.
        onResult(5, null);
    }

    @Override
    public void onResult(int result, Object data) {
        // The result is stored before the success check, so failed responses still reach the
        // helper and any listener waiting on key "7".
        parent.handleResponse(result, data, "7");

        if (result != 1) return;
        //get user select country
        if (data instanceof JSONObject) {
            JSONObject jsonObjectDetail = ((JSONObject) data).optJSONObject("data");
            if (jsonObjectDetail == null) return;
            // The country list sits at data.country_list; a missing "data" object ends the method
            // above, with nothing saved or posted.
            CountryResponse countryResponse = CountryResponse.fromJson(jsonObjectDetail.optJSONObject("country_list"));
            if (countryResponse != null) {
                CountryBean currentCountry = countryResponse.getCurrentCountry();
                if (currentCountry != null) {
                    // The interId saved here is what refresh reads back through worldSelectPopup
                    // and passes to the next GlobalListRequest.
                    PrefsCache.getInstance(AppState.context).setWorldSelectPopup(
                            UserSession.AccountManagerHolder.getUserId(), String.valueOf(currentCountry.interId));
                    PrefsCache.getInstance(AppState.context).setWorldSelectCountry(
                            UserSession.AccountManagerHolder.getUserId(), currentCountry.countryCode);
                    // CountryChangeEvent is an inner class of PreloadDataHelper, so it needs the
                    // parent instance to be built.
                    EventBus.getDefault().post(parent.new CountryChangeEvent(currentCountry.countryCode));
                }
            }
        }
    }
}
