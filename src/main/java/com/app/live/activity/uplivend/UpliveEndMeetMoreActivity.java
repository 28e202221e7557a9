/*
 * Hosts the meet-more list for one video. The id from the vid extra is handed to a new
 * UpliveEndMeetMoreFra as its TARGET_VID argument, and that fragment is added to container_more
 * under the tag meet_more.
 */
package com.app.live.activity.uplivend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.app.live.activity.BaseActivity;
import com.app.live.activity.uplivend.fragment.UpliveEndMeetMoreFra;
import com.app.livesdk.R;

public class UpliveEndMeetMoreActivity extends BaseActivity {
    public String videoId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uplive_end_meet_more);
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when there is no intent or extra, and null is then passed on to the
            // fragment unchanged.
            this.videoId = intent.getStringExtra("vid");
        }
        Fragment fragment = new UpliveEndMeetMoreFra();
        Bundle args = new Bundle();
        args.putString("TARGET_VID", this.videoId);
        fragment.setArguments(args);
        // commitAllowingStateLoss does not throw if the activity's state has already been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.container_more, fragment, "meet_more")
                .commitAllowingStateLoss();
    }

    public static void start(Activity activity, String videoID) {
        Intent intent = new Intent(activity, UpliveEndMeetMoreActivity.class);
        intent.putExtra("vid", videoID);
        activity.startActivity(intent);
    }
}
