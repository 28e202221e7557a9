/*
 * Shows a country picker that is opened for a result. The country list is either a clone of the
 * NotiShowConfig.countryList cache, passed straight to SelectCountryLoadCallback with code 1, or
 * is loaded by NotiShowTask posted to the IO thread with that callback. The index bar jumps to a
 * letter by binary search over the adapter entries, and the search view filters through
 * CountrySearchListener. Tapping a country entry returns its dial code and region code with
 * RESULT_OK.
 */
package com.app.user.login.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import app.user.login.model.LoginParams;
import app.user.login.callback.CountrySearchListener;
import app.user.login.callback.SelectCountryLoadCallback;
import app.user.login.country.CountryComparator;
import app.user.login.country.CountryEntry;
import app.user.login.country.CountryListAdapter;
import app.user.profile.NotiShowTask;
import app.net.callback.ResultCallback;
import app.util.ThreadHandlers;

import com.app.letter.view.ui.IndexBar;
import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.Collections;

public class SelectCountryAct extends LoginBaseAct implements AdapterView.OnItemClickListener {

    public CountryListAdapter adapter;
    public ListView listView;
    public ArrayList<LoginParams> countries;
    public IndexBar indexBar;
    public SearchView searchView;
    public boolean isSearching = false;


    /**
     * A null activity does nothing; the caller receives the choice in onActivityResult under
     * requestCode.
     */
    public static void startForResult(Activity act, int requestCode, int from) {
        if (act == null) {
            return;
        }
        Intent intent = BaseActivity.createIntent(act, SelectCountryAct.class);
        intent.putExtra("LOGIN_PARAM_FROM", from);
        act.startActivityForResult(intent, requestCode);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_country);
        ImageView imageView = (ImageView) findViewById(R.id.iv_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithTransition();
            }
        });
        listView = (ListView) findViewById(R.id.lv_select_country);
        listView.setOnItemClickListener(this);

        indexBar = (IndexBar) findViewById(R.id.indexBar);
        searchView = (SearchView) findViewById(R.id.searchView);

        indexBar.setOnIndexChangedListener(((letter, index) -> {
            CountryListAdapter countryListAdapter = adapter;
            // The probe entry carries the letter with type 0, so the comparator must order it
            // against the sorted entries. When no entry matches, binarySearch returns -(insertion
            // point) - 1, and that value goes to setSelection.
            int i = Collections.binarySearch(countryListAdapter.entries, new CountryEntry(0, letter, "", "", ""), new CountryComparator(countryListAdapter));
            listView.setSelection(i);
        }));

        searchView.setOnQueryTextListener(new CountrySearchListener(this));

        ResultCallback task = new SelectCountryLoadCallback(this);

        if (NotiShowConfig.countryList != null && NotiShowConfig.countryList.size() > 0) {
            // ArrayList.clone is shallow, so the callback gets its own list holding the same
            // LoginParams objects as the cache.
            ArrayList<LoginParams> clone = (ArrayList<LoginParams>) NotiShowConfig.countryList
                    .clone();
            task.onResult(1, clone);
        } else {
            ThreadHandlers.postIo(new NotiShowTask(task));
        }
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CountryEntry entry;
        // Position refers to the filtered list while a search is active, and to the full list
        // otherwise.
        if (adapter.filtering) {
            entry = adapter.filteredEntries.get(position);
        } else {
            entry = adapter.entries.get(position);
        }
        // Only entries of type 1 give a result; taps on other rows are ignored.
        if (entry.type != 1) {
            return;
        }
        String countryCode = entry.dialCode;
        String region = entry.regionCode;
        Intent data = new Intent();
        data.putExtra("country_code_key", countryCode);
        // The region code is stored under "country_name_key".
        data.putExtra("country_name_key", region);
        setResult(Activity.RESULT_OK, data);
        finishWithTransition();
    }
}
