/*
 * Main settings screen. onCreate wires each row either to open another screen or to run an action,
 * usually also reporting a numeric code through NotiShowConfig. It requests the account binding
 * info, reports the page, and shows debug controls only when ShareSwitches.enabled is true. Logout
 * goes through a confirmation dialog, and a shared one-element flag lets the dismiss listener
 * report a different code when OK was not pressed. In debug mode the server spinner preselects the
 * saved URL and sets isServerSelected.
 */
package com.app.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import app.alertdialog.AlertDialog2;
import app.api.UserSession;
import social.bind.SocialAccountBinder;
import app.config.AlgDataReporter;
import app.context.AppState;
import app.feedback.FeedbackManager;
import app.flags.AppFlags;
import app.hostcheck.AppHelper;
import app.image.AppUtils;
import app.log.LogUploadManager;
import app.log2.CommonStrings;
import app.prefs2.PrefsCache;
import app.setting.callback.AccountSafetyCallback;
import app.setting.callback.ServerUrlSelectListener;
import app.setting.callback.SwitchCheckListener;
import app.share.ShareSwitches;
import app.share.ShareUrls;

import com.app.live.activity.BaseActivity;
import com.app.live.activity.privacy.PrivacySettingAct;
import com.app.notification.ActivityAct;
import com.app.notification.MainNotificationSettingAct;
import com.app.notification.NotiShowConfig;
import com.app.user.AboutActivity;
import com.app.view.ServerImageView;
import com.joyinme.cheezlive.R;

public class SettingAct extends BaseActivity {
    /**
     * Looked up in onCreate before loadAccountInfo runs, and null before that.
     */
    public ServerImageView accountSafetyImage;
    public TextView accountSafetyDesc;
    /**
     * Becomes true only when the saved debug server URL matches an entry in ShareUrls.hosts.
     */
    public boolean isServerSelected = false;
    public int firstServerIndex = 1;
    public int secondServerIndex = 2;
     /**
      * The account web page on the server host, starting from an empty builder.
      */
     public static String getAccountUrl() {
         String SubUrl = "/app/account/dist/account.html#/";
            return CommonStrings.appendServerHost(  new StringBuilder(), SubUrl);
     }
    /**
     * Passes account.clone() rather than the session's account object, with an
     * AccountSafetyCallback built on this activity.
     */
    public final void loadAccountInfo() {
        SocialAccountBinder.SingletonHolder.instance.fetchBindInfo(UserSession.instance.getAccount().clone(), new AccountSafetyCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background before the layout is set.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.act_setting);

        View backBtn = findViewById(R.id.img_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleTv = (TextView) findViewById(R.id.title_text);
        titleTv.setText(R.string.action_settings);
        titleTv.setVisibility(View.VISIBLE);

        View feedbackBtn = findViewById(R.id.tv_feedBack);
        feedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When AppUtils.isRapidClick800() returns true, the click is dropped without
                // calling clearCache.
                if (AppUtils.isRapidClick800()) return;
                clearCache();
            }
        });

        accountSafetyImage = (ServerImageView) findViewById(R.id.item_account_safety_img);
        accountSafetyDesc = (TextView) findViewById(R.id.item_account_safety_desc);

        View accountSafetyItem = findViewById(R.id.item_account_safety);
        accountSafetyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the account URL from getAccountUrl in ActivityAct, then posts a function
                // code and a feedback-button code.
                ActivityAct.openActivity(SettingAct.this, getAccountUrl(), false);
                AlgDataReporter.postLmFunction(152801);
                NotiShowConfig.reportFeedbackButton(16);
            }
        });

        View aboutItem = findViewById(R.id.item_about);
        aboutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingAct.this, AboutActivity.class);
                startActivity(intent);
                NotiShowConfig.reportFeedbackButton(9);
            }
        });

        View logoutItem = findViewById(R.id.item_logout);
        logoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the same two calls that performLogout begins with, then opens the
                // confirmation dialog. The logout itself happens only on OK.
                AppHelper.parseGameInfo(UserSession.instance.getAccount().gameInfo.value);
                PrefsCache.getInstance(AppState.getAppContext()).isNewUser();
                SettingAct.this.showLogoutDialog();
                NotiShowConfig.reportFeedbackButton(11);
            }
        });

        View notificationItem = findViewById(R.id.item_notification);
        notificationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainNotificationSettingAct.launch(SettingAct.this);
                NotiShowConfig.reportFeedbackButton(13);
            }
        });

        View generalItem = findViewById(R.id.item_general);
        generalItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NormalSettingActivity.start(SettingAct.this);
                NotiShowConfig.reportFeedbackButton(4);
            }
        });

        View privacyItem = findViewById(R.id.item_privacy);
        privacyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacySettingAct.start(SettingAct.this);
                NotiShowConfig.reportFeedbackButton(17);
            }
        });

        View toolsItem = findViewById(R.id.item_tools);
        toolsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolsActivity.start(SettingAct.this);
            }
        });

        // Runs after accountSafetyImage and accountSafetyDesc are assigned, and on every onCreate.
        loadAccountInfo();

        CheckBox testSwitch = (CheckBox) findViewById(R.id.item_test_switch);
        View debugServerView = findViewById(R.id.debug_server);
        Spinner serverSpinner = (Spinner) findViewById(R.id.server_spinner);

        // Debug controls appear only when ShareSwitches.enabled is true; otherwise both are hidden
        // and get no listeners.
        if (ShareSwitches.enabled) {
            testSwitch.setVisibility(View.VISIBLE);
            // The checkbox starts from AppFlags.ENABLE_HOTFIX, and SwitchCheckListener handles
            // later changes.
            testSwitch.setChecked(AppFlags.ENABLE_HOTFIX);
            testSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this));

            debugServerView.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ShareUrls.hosts);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            serverSpinner.setAdapter(adapter);

            String savedUrl = PrefsCache.getInstance(this).debugServerUrl();
            // The loop does not break, so if the saved URL appears more than once the last match
            // is selected; a saved URL equal to hosts[2] selects index 2. TextUtils.equals treats
            // a null saved URL as matching only a null entry.
            for (int i = 0; i < ShareUrls.hosts.length; i++) {
                if (TextUtils.equals(ShareUrls.hosts[i], savedUrl)) {
                    isServerSelected = true;
                    serverSpinner.setSelection(i);
                }
            }

            // Attached after the preselection above.
            serverSpinner.setOnItemSelectedListener(new ServerUrlSelectListener(this));
        } else {
            testSwitch.setVisibility(View.GONE);
            debugServerView.setVisibility(View.GONE);
        }

        NotiShowConfig.reportFeedbackPage(1);
    }

    /**
     * Posts a feedback message, uploads logs through LogUploadManager.uploadIfDue, and posts a
     * function code.
     */
    public final void clearCache() {
        FeedbackManager.INSTANCE.startPostMessage(this, 3, false);
        LogUploadManager.INSTANCE.uploadIfDue();
        AlgDataReporter.postLmFunction(1540);
    }

    public final void showLogoutDialog() {
        // A one-element array gives both anonymous listeners a shared flag they can change, since
        // captured locals must be effectively final.
        final boolean[] isClicked = new boolean[1];
        AlertDialog2.Builder dialogBuilder = new AlertDialog2.Builder(this);
        dialogBuilder.setMessage(R.string.confirm_logout_text);
        // The negative button does nothing itself. isClicked stays false, so the dismiss listener
        // reports code 15.
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Sets the flag before logging out, so the later dismiss skips the cancel report.
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isClicked[0] = true;
                SettingAct.this.performLogout();
                NotiShowConfig.reportFeedbackButton(14);
            }
        });

        AlertDialog2 alertDialog = dialogBuilder.show2(true);
        // The listener is assigned after show2 returns, so it only sees dismissals that happen
        // after this point.
        alertDialog.userDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isClicked[0]) {
                    NotiShowConfig.reportFeedbackButton(15);
                }
            }
        };
    }

    /**
     * Parses the account's game info and reads isNewUser twice, then hands this activity to
     * NotiShowConfig.logoutFromSetting with code 1.
     */
    public final void performLogout() {
        AppHelper.parseGameInfo(UserSession.instance.getAccount().gameInfo.value);
        PrefsCache.getInstance(AppState.getAppContext()).isNewUser();
        AppHelper.parseGameInfo(UserSession.instance.getAccount().gameInfo.value);
        PrefsCache.getInstance(AppState.getAppContext()).isNewUser();
        NotiShowConfig.logoutFromSetting(this, 1);
    }
}
