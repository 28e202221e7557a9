package com.app.notification;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.notification.TitleBackListener;

import com.app.live.activity.BaseActivity;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.joyinme.cheezlive.R;

/**
 * Points the user to the system's notification settings for this app, under a title bar whose
 * back button leaves the screen.
 */
public class PlatformNotificationSettingAct extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ActCustomTitleLayout titleLayout = new ActCustomTitleLayout(this);
        titleLayout.addBack().addTitleText();
        titleLayout.setTitleText(getString(R.string.notifications));
        titleLayout.setOnComponentClicked(new TitleBackListener(this));
        TextView item = new TextView(this);
        item.setText(R.string.notifications);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                startActivity(intent);
            }
        });
        root.addView(titleLayout);
        root.addView(item);
        setContentView(root);
    }
}
