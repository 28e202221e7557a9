package com.app.search.activity;

import android.content.Context;
import android.os.Bundle;

import com.app.live.activity.BaseActivity;
import com.app.search.fragment.SearchFragment;

/**
 * Search screen (deep link goto 8): hosts SearchFragment over the whole window. The fragment
 * shows its back button only in this host and closes the screen through refreshContent.
 */
public class SearchActivity extends BaseActivity {

    public SearchFragment searchFragment;

    public static void start(Context context) {
        context.startActivity(BaseActivity.createIntent(context, SearchActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchFragment = new SearchFragment();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, searchFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The fragment's back action: leaves the search screen.
     */
    public void refreshContent() {
        finish();
    }
}
