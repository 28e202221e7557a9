/*
 * Hosts GroupShareSelectFragment as the screen's content, passing it the video data, type and
 * source that start puts on the intent.
 */
package com.app.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.live.activity.fragment.GroupShareSelectFragment;
import com.joyinme.cheezlive.R;

public class GroupShareSelectActivity extends BaseActivity {
    public VideoDataInfo videoInfo;
    public int type;
    public int source;

    /**
     * NEW_TASK is added for contexts that are not activities, since those cannot start an activity
     * into an existing task.
     */
    public static void start(Context context, VideoDataInfo videoDataInfo, int type, int source) {
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, GroupShareSelectActivity.class);
        intent.putExtra("data", videoDataInfo);
        intent.putExtra("type", type);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_group_share_select);
        // Defaults apply when an extra is missing: type 8, source 0 and a null video.
        this.type = getIntent().getIntExtra("type", 8);
        this.videoInfo = getIntent().getParcelableExtra("data");
        this.source = getIntent().getIntExtra("source", 0);
        GroupShareSelectFragment groupShareSelectFragmentNewInstance = GroupShareSelectFragment.newInstance(this.videoInfo, this.type, this.source);
        // replace removes whatever sits in the content container, including a fragment restored
        // after recreation. commitAllowingStateLoss lets the commit proceed after state is saved,
        // but that commit is lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(com.facebook.R.id.content, groupShareSelectFragmentNewInstance).commitAllowingStateLoss();
    }

}
