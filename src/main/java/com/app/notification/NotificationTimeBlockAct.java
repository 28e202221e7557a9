package com.app.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.notification.TimeBlockSwitchListener;
import app.prefs2.PrefsCache;

import com.app.live.activity.BaseActivity;

import java.util.Locale;

/**
 * The quiet-time setting: a switch saved as "notifi_block_time" and, while it is on, the saved
 * time range (start to end, hours and minutes).
 */
public class NotificationTimeBlockAct extends BaseActivity {
    public boolean timeBlockOn;
    public View timeRangeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefsCache prefs = PrefsCache.getInstance(this);
        this.timeBlockOn = prefs.isNotifiBlockTime();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Switch timeBlockSwitch = new Switch(this);
        TextView range = new TextView(this);
        range.setText(String.format(Locale.US, "%02d:%02d - %02d:%02d", prefs.notifiStartHour(),
                prefs.notifiStartMin(), prefs.notifiEndHour(), prefs.notifiEndMin()));
        this.timeRangeLayout = range;
        root.addView(timeBlockSwitch);
        root.addView(range);
        setContentView(root);
        timeBlockSwitch.setChecked(this.timeBlockOn);
        this.timeRangeLayout.setVisibility(this.timeBlockOn ? View.VISIBLE : View.GONE);
        timeBlockSwitch.setOnCheckedChangeListener(new TimeBlockSwitchListener(this));
    }
}
