package com.app.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.live.activity.BaseActivity;

/**
 * Short-video feed screen: hosts VideoShortFra over the whole window. The starters pass where
 * the user came from as "lm_view_start_source" (and the page as "lm_view_start_page"), which the
 * fragment hands to its adapter for reports.
 */
public class VideoShortActivity extends BaseActivity {

    public VideoShortFra shortFragment;

    public static void start(Context context, byte source) {
        Intent intent = BaseActivity.createIntent(context, VideoShortActivity.class);
        intent.putExtra("lm_view_start_source", source);
        context.startActivity(intent);
    }

    public static void startWithPage(Context context, byte page, byte source) {
        Intent intent = BaseActivity.createIntent(context, VideoShortActivity.class);
        intent.putExtra("lm_view_start_page", page);
        intent.putExtra("lm_view_start_source", source);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shortFragment = new VideoShortFra();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, shortFragment)
                .commitAllowingStateLoss();
    }
}
