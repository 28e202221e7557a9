/*
 * Hosts a GlobalCountryFragment in content_layout and hands it the page-from value read by
 * readPageFrom as its startPage. The static launchers put the click time and, in two of them, the
 * "lm_view_start_page" extra into the intent, and the fragment reads that extra back from this
 * activity's intent. When page-from equals 1, the activity reports the search source once on
 * create, and on each stop it reports the time since the last resume.
 */
package com.app.user.global.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.joyinme.cheezlive.R;

public class GlobalListNewActivity extends BaseActivity implements View.OnClickListener, GlobalCountryFragment.FragmentListener {
    public GlobalCountryFragment contentFragment;
    public ImageView backButton;
    /**
     * Starts at construction time and is reset in onResume only when page-from is 1; onStop
     * subtracts it from the current time.
     */
    public long resumeTime = System.currentTimeMillis();

    @Override
    public void onClick(View v) {

    }

    public static void launch(Context context, long clickTime) {
        Intent intent = new Intent(context, GlobalListNewActivity.class);
        intent.putExtra("global_click_time", clickTime);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_global_country);
        this.readPageFrom();
        this.backButton = (ImageView) findViewById(com.sobot.chat.R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = this.getIntent();
        long currentTime = System.currentTimeMillis();
        if (intent != null) {
            currentTime = intent.getLongExtra("global_click_time", currentTime);
        }
        byte pageFromType = this.pageFrom;
        this.contentFragment = new GlobalCountryFragment();
        // Must be set before the commit, because the fragment passes this field to every page
        // request.
        this.contentFragment.startPage = pageFromType;
        this.contentFragment.setListener(this);
        // commitAllowingStateLoss lets the transaction run even if the activity's state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, this.contentFragment).commitAllowingStateLoss();
        if (this.pageFrom == 1) {
            NotiShowConfig.reportSearchSource(1, "2", "", "");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.pageFrom == 1) {
            this.resumeTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.pageFrom == 1) {
            long time = System.currentTimeMillis() - this.resumeTime;
            // Only positive durations are reported.
            if (time > 0L) {
                NotiShowConfig.reportSearchTime(3, time);
            }
        }
    }

    public static void launchWithStartPage(Context context, long clickTime, byte startPageType) {
        Intent intent = BaseActivity.createIntent(context, GlobalListNewActivity.class);
        intent.putExtra("global_click_time", clickTime);
        intent.putExtra("lm_view_start_page", startPageType);
        context.startActivity(intent);
    }

    public static void launchWithStartPageAndType(Context context, long clickTime, int pageFromType, byte startPageType) {
        // The int page-from is cast to a byte, so values above 127 wrap; for example, 200 becomes
        // -56.
        Intent intent = BaseActivity.createIntentWithPageFrom(context, GlobalListNewActivity.class, (byte)pageFromType);
        intent.putExtra("lm_view_start_page", startPageType);
        intent.putExtra("global_click_time", clickTime);
        context.startActivity(intent);
    }
}
