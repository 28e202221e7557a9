/*
 * Hosts a single RandomMatchFragment in the fl_fragment_match_random container and forwards
 * activity results to it. When the activity is recreated, the FragmentManager has already restored
 * the fragment, and that instance is reused instead of adding a second one.
 */
package com.app.user.random;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.livesdk.R;

public class RandomMatchActivity extends FragmentActivity {
    public Fragment matchFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_match_random);
        FragmentManager manager = getSupportFragmentManager();
        // Finds the fragment restored after a recreation; it is null only on a fresh start.
        matchFragment = manager.findFragmentById(R.id.fl_fragment_match_random);
        if (matchFragment == null) {
            matchFragment = new RandomMatchFragment();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.fl_fragment_match_random, matchFragment).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code; matchFragment is always set by
        // onCreate.
        matchFragment.onActivityResult(requestCode, resultCode, data);
    }
}
