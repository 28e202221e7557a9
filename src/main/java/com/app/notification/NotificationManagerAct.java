package com.app.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import app.api.UserSession;
import app.net.callback.ScreenUtils2;
import app.notification.BlockSettingCallback;
import app.notification.HostOffStatusRequest;
import app.prefs2.PrefsCache;

import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.joyinme.cheezlive.R;

/**
 * Letter notification settings, under the settings pages' title bar (Back and the page's title): the
 * notifications switch and the switch for messages from users one doesn't follow. Both start from
 * the saved values and are then set from the server's off-flags (BlockSettingCallback); changes are
 * saved locally and sent to the server, which keeps them: type 1 for all letters (useroff), type 4
 * for letters from users one doesn't follow (followoff).
 */
public class NotificationManagerAct extends BaseActivity {

    /** Lets a hosted list fragment register with this screen. */
    public interface FragmentCallback {
    }

    public static void launch(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, NotificationManagerAct.class));
        }
    }

    /** The user switch only applies while notifications are on. */
    public static void syncSwitchStates(NotificationManagerAct activity) {
        activity.blockUserSwitch.setEnabled(activity.notifiOpened);
    }

    public boolean notifiOpened;
    public boolean blockUserOn;
    public CompoundButton notifiSwitch;
    public CompoundButton blockUserSwitch;
    public FragmentCallback fragmentCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.label_item_setting_letter);
        final PrefsCache prefs = PrefsCache.getInstance(this);
        this.notifiOpened = prefs.isNotifiOpened();
        this.blockUserOn = prefs.isNotifiBlockUser();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The title bar the other settings pages have: Back, then the page's title; each row a finger's size.
        int finger = ScreenUtils2.dpToPx(48.0F);
        int pad = ScreenUtils2.dpToPx(12.0F);
        ActCustomTitleLayout titleLayout = new ActCustomTitleLayout(this).addBack().addTitleText();
        titleLayout.setTitleText(getTitle().toString());
        titleLayout.setOnComponentClicked((view, type) -> {
            if (type == ActCustomTitleLayout.TYPE_COMPONENT_BACK) {
                onBackPressed();
            }
        });
        root.addView(titleLayout);
        this.notifiSwitch = new Switch(this);
        this.notifiSwitch.setText(R.string.notifications);
        this.blockUserSwitch = new Switch(this);
        this.blockUserSwitch.setText(R.string.letter_unfollow_tabtwo);
        for (CompoundButton row : new CompoundButton[] {this.notifiSwitch, this.blockUserSwitch}) {
            row.setMinHeight(finger);
            row.setPadding(pad, pad, pad, pad);
            root.addView(row);
        }
        setContentView(root);
        applySwitch(this.notifiSwitch, this.notifiOpened);
        applySwitch(this.blockUserSwitch, this.blockUserOn);
        syncSwitchStates(this);
        this.notifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                notifiOpened = isChecked;
                prefs.setNotifiManagerOpened(isChecked);
                syncSwitchStates(NotificationManagerAct.this);
                sendSwitch(1, isChecked);
            }
        });
        this.blockUserSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                blockUserOn = isChecked;
                prefs.editor.putBoolean("notifi_block_user", isChecked);
                prefs.put("notifi_block_user", Boolean.valueOf(isChecked));
                sendSwitch(4, isChecked);
            }
        });
        HttpManager.getInstance().send(new HostOffStatusRequest(UserSession.AccountManagerHolder.getUid(), new BlockSettingCallback(this)));
    }

    /** Sends a switch of the given type to the server: on as /converse/setUserMessageOn, off as .../setUserMessageOff. */
    public void sendSwitch(int type, boolean on) {
        String uid = UserSession.AccountManagerHolder.getUid();
        if (on) {
            NotiShowConfig.requestUserMessageState(uid, type, "", null);
        } else {
            NotiShowConfig.requestUserMessageSetting(uid, type, "", 0, 0, null);
        }
    }

    public void applySwitch(CompoundButton button, boolean on) {
        button.setChecked(on);
    }

    public void setFragmentCallback(FragmentCallback callback) {
        this.fragmentCallback = callback;
    }
}
