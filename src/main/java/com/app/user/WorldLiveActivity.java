package com.app.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.feed.WorldLiveTitleListener;

import com.app.live.activity.BaseActivity;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.joyinme.cheezlive.R;

/**
 * World lives screen (feature tag type 12): a title bar with a back button over
 * WorldLiveFragment.
 */
public class WorldLiveActivity extends BaseActivity {

    public ActCustomTitleLayout titleLayout;
    public WorldLiveFragment worldFragment;

    public static void start(Context context) {
        context.startActivity(BaseActivity.createIntent(context, WorldLiveActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleLayout = new ActCustomTitleLayout(this);
        titleLayout.addBack().addTitleText().setTitleText(getString(R.string.world_around));
        titleLayout.setOnComponentClicked(new WorldLiveTitleListener(this));
        root.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        worldFragment = new WorldLiveFragment();
        getSupportFragmentManager().beginTransaction().replace(container.getId(), worldFragment)
                .commitAllowingStateLoss();
    }
}
