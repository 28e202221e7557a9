/*
 * Reacts to the time-block switch on NotificationTimeBlockAct. It stores the new state on the
 * activity, writes it under "notifi_block_time" through PrefsCache, and shows the time range
 * layout only while the switch is on.
 */
package app.notification;

import android.view.View;
import android.widget.CompoundButton;

import app.prefs2.PrefsCache;

import com.app.notification.NotificationTimeBlockAct;

public class TimeBlockSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final NotificationTimeBlockAct activity;

    public TimeBlockSwitchListener(NotificationTimeBlockAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.timeBlockOn = isChecked;
        PrefsCache prefs = PrefsCache.getInstance(activity);
        boolean timeBlock = activity.timeBlockOn;
        // put mirrors "notifi_block_time" into the cache along with the
        // stored value.
        prefs.editor.putBoolean("notifi_block_time", timeBlock);
        prefs.put("notifi_block_time", Boolean.valueOf(timeBlock));
        // GONE rather than INVISIBLE, so the hidden range takes up no space in the layout.
        activity.timeRangeLayout.setVisibility(activity.timeBlockOn ? View.VISIBLE : View.GONE);
    }
}
