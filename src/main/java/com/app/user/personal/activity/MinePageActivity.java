/*
 * Hosts the personal page in a single container fragment and forwards activity results and back
 * presses to it. On recreation the fragment is found again by the tag mine; otherwise a new one is
 * added.
 */
package com.app.user.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.app.live.activity.BaseActivity;
import com.app.user.personal.fragment.MinePageContainerFragment;
import com.joyinme.cheezlive.R;

public class MinePageActivity extends BaseActivity {

    public ViewGroup container;
    public MinePageContainerFragment containerFragment;

    /**
     * The context must not be null. Unlike the other launchers here, no page-from value is
     * attached.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MinePageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded by hand so the container fragment sees them as well as the
        // activity.
        if(null != containerFragment){
            containerFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onBackPressed() {
        if(null != containerFragment){
            // A true return means the fragment consumed the press, so the activity does not close.
            boolean back = containerFragment.onBackPressed();
            if(back){
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the window background leaves drawing of the backdrop to the layout.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_mine_page);
        container = (ViewGroup) findViewById(R.id.container_mine);
        // Looking up the tag first avoids adding a duplicate after recreation, when the fragment
        // manager has already restored the earlier one.
        containerFragment = (MinePageContainerFragment) getSupportFragmentManager().findFragmentByTag("mine");
        if(null == containerFragment){
            containerFragment = new MinePageContainerFragment();
            getSupportFragmentManager().beginTransaction().
                    add(container.getId(),containerFragment,"mine").
                    commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
