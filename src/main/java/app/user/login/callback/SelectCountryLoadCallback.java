/*
 * Does its work on BackgroundExecutor and stops if the activity is gone. A new ArrayList result
 * replaces activity.countries; otherwise the list already held is sorted again. The sorted list
 * feeds a new CountryListAdapter, whose indexLetters fill the index bar.
 */
package app.user.login.callback;

import android.view.View;
import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;
import app.user.login.country.CountryListAdapter;
import app.user.login.model.LoginParams;

import com.app.user.login.view.activity.SelectCountryAct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Puts the loaded country list into SelectCountryAct: sorts it by name, builds the adapter and
 * fills the letter index bar.
 */
public class SelectCountryLoadCallback implements ResultCallback {
    public final SelectCountryAct activity;

    public SelectCountryLoadCallback(SelectCountryAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object obj) {
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Both destroy checks are made because the result can arrive after the screen has
                // closed.
                if (activity.isDestroyed() || activity.isActivityDestroyed()) {
                    return;
                }
                Object obj2 = obj;
                // A null result or one of another type keeps the earlier list, if there is one.
                if (obj2 != null && (obj2 instanceof ArrayList)) {
                    activity.countries = (ArrayList) obj2;
                }
                ArrayList<LoginParams> arrayList = activity.countries;
                // With no list at all nothing is built, and the index bar stays as it was.
                if (arrayList != null) {
                    // The sort relies on every name being non-null, because compareTo is called
                    // on it.
                    Collections.sort(arrayList, new Comparator<LoginParams>() {
                        @Override
                        public int compare(LoginParams loginParams, LoginParams loginParams2) {
                            // String.compareTo orders by UTF-16 code units, so case matters:
                            // "Zambia" sorts before "algeria".
                            return loginParams.name.compareTo(loginParams2.name);
                        }
                    });
                    SelectCountryAct selectCountryAct = activity;
                    // The adapter gets the same list object, now sorted, so its rows follow the
                    // sort order.
                    selectCountryAct.adapter = new CountryListAdapter(selectCountryAct.countries);
                    SelectCountryAct selectCountryAct2 = activity;
                    selectCountryAct2.listView.setAdapter(selectCountryAct2.adapter);
                    SelectCountryAct selectCountryAct3 = activity;
                    // indexLetters is read from the new adapter, so the bar matches the listed
                    // countries.
                    selectCountryAct3.indexBar.setLetterList(selectCountryAct3.adapter.indexLetters);
                    // The index bar appears only after its letters are set.
                    activity.indexBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
