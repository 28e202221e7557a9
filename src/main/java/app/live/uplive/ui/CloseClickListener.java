/*
 * Click handler that finishes the activity held by the UpliveEndMeetMoreFra it wraps. The activity
 * field is read at click time, and when it is null the click does nothing.
 */
package app.live.uplive.ui;

import android.app.Activity;
import android.view.View;

import com.app.live.activity.uplivend.fragment.UpliveEndMeetMoreFra;

public final class CloseClickListener implements View.OnClickListener {
    private final UpliveEndMeetMoreFra fragment;

    @Override
    public final void onClick(View view) {
        Activity activity = fragment.activity;
        if (activity != null) {
            activity.finish();
        }
    }

    public CloseClickListener(UpliveEndMeetMoreFra fra) {
        this.fragment = fra;
    }
}
