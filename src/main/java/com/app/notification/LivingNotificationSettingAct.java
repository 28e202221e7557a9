/*
 * Hosts a notification settings screen. It adds a NotificationFollowFra and keeps a per-account
 * blacklist, stored as a comma-joined string in a KvStore whose name ends with the user id. When
 * the fragment reports a follow change, followListener compares, on a background thread, the
 * number of entries other than the "-1" block-all marker with the total it is given. From that
 * comparison it sends the server switch through pushNotifySwitch and adds or removes the marker
 * through setBlockAll.
 */
package com.app.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.net.callback.ResultCallback;
import app.prefs.KvStore;
import app.task.BackgroundExecutor;
import app.api.UserSession;

import com.app.live.activity.BaseActivity;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class LivingNotificationSettingAct extends BaseActivity {
    /**
     * Does nothing if context is null or createIntent returns null.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = createIntent(context, LivingNotificationSettingAct.class);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public View backButton;
    public TextView titleView;

    public NotificationFollowFra          followFragment;
    public KvStore settingsPrefs;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notification_setting_living);

        backButton = findViewById(R.id.img_left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView = findViewById(R.id.title_text);
        titleView.setText(R.string.notification_setting_title_living);

        // The store name carries the uid, so each account keeps its own blacklist.
        String spName = "notifi_mamager_sp_name" + UserSession.AccountManagerHolder.getUid();
        settingsPrefs = KvStore.openNamed(this, spName);
        followFragment = new NotificationFollowFra();
        followFragment.setListener(followListener);
        // commitAllowingStateLoss lets the add go through even after state was saved, at the cost
        // of the add being lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content_layout, followFragment, LivingNotificationSettingAct.class.getSimpleName())
                .commitAllowingStateLoss();
        NotiShowConfig.reportNoticeSettings( 3, 1, 999, 999, 999,
                999, 999, 999, 999);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final List<String> getBlacklist() {

        // Splitting "" yields one empty element, which the first-element check turns into an empty
        // list. split also drops the trailing comma that setBlockAll writes, so "12,-1," gives 12
        // and -1.
        String blacklist = settingsPrefs.mmkv.getString("notifi_blacklist", "");
        String[] blacklistArray = blacklist.split(",");
        List<String> blacklists = new ArrayList<>();
        blacklists.clear();
        if (blacklistArray != null && blacklistArray.length > 0) {
            if (!TextUtils.isEmpty(blacklistArray[0])) {
                for (String uid : blacklistArray) {
                    blacklists.add(uid);
                }
            }
        }
        return blacklists;
    }

    // The "-1" entry in the blacklist stands for blocking all
    public final void setBlockAll(boolean isBlock) {

        List<String> blacklist = getBlacklist();
        // The set drops duplicates and does not keep order, so rewriting may reorder the stored
        // entries.
        HashSet<String> blacklistSet = new HashSet<>(blacklist);
        if (isBlock) {
            blacklistSet.add("-1");
        } else {
            blacklistSet.remove("-1");
        }

        // Each entry is followed by a comma, so a set holding only "-1" is written as "-1,". An
        // empty set writes "", which getBlacklist reads back as an empty list.
        StringBuilder builder = new StringBuilder();
        if (blacklistSet.size() > 0) {
            synchronized (blacklistSet) {
                Iterator<String> iterator = blacklistSet.iterator();
                while (iterator.hasNext()) {
                    builder.append(iterator.next() + ",");
                }
            }
        }

        SharedPreferences.Editor editor = settingsPrefs.edit();
        editor.putString("notifi_blacklist", builder.toString());

        int sdkInt = Build.VERSION.SDK_INT;
        // apply commits the edit without blocking the calling thread.
        editor.apply();
    }

    /**
     * Results of both calls are ignored. true sends requestUserMessageSetting for type 6, and false sends
     * requestUserMessageState.
     */
    public void pushNotifySwitch(Boolean enable) {

        if (enable) {
            NotiShowConfig.requestUserMessageSetting(UserSession.AccountManagerHolder.getUid(), 6, "", 0, 0,
                    new ResultCallback() {
                        @Override
                        public void onResult(int code, Object object) {
                        }
                    });
        } else {
            NotiShowConfig.requestUserMessageState(UserSession.AccountManagerHolder.getUid(), 6, "",
                    new ResultCallback() {
                        @Override
                        public void onResult(int code, Object object) {

                        }
                    });
        }
    }

    /**
     * With totalCounts 5, four entries hit the inner check (4 + 1 == 5), so the switch is turned
     * off and the marker removed. Three entries only remove the marker, and five or more turn the
     * switch on and add the marker.
     */
    public NotificationFollowFra.FollowChangeListener followListener = new NotificationFollowFra.FollowChangeListener() {
        @Override
        public void onFollowChanged(final boolean isFollowed, final int totalCounts) {
            // getBlacklist and setBlockAll run on the executor rather than on the thread that
            // reported the change.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    List<String> list = getBlacklist();
                    // The marker is removed so that only real entries are counted against
                    // totalCounts.
                    list.remove("-1");

                    if (list.size() < totalCounts) {
                        if (list.size() + 1 == totalCounts) {
                            pushNotifySwitch(false);
                        }
                        setBlockAll(false);
                    }

                    if (list.size() >= totalCounts) {
                        pushNotifySwitch(true);
                        setBlockAll(true);
                    }
                }
            });
        }
    };

}
