/*
 * Holds static helpers for guest login: showGuide records a tracking event and then opens the
 * login screen through the host config, and getGuideText maps a trigger type to a prompt string.
 */
package com.app.user.login.view.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.alertdialog.ManagedDialog;
import app.config.ChatWindowHost;
import app.context.AppState;

import com.app.livesdk.R;

public class LoginGuideDialog extends ManagedDialog implements View.OnClickListener {

    public static void showGuide(Activity activity, String flag) {
        // Returns early, with no tracking, when the activity is null or not active.
        if (null==activity || !isActivityActive(activity)) { return; }

        int type = 0;
        // A null, empty or non-numeric flag leaves the tracked type at 0, while the login screen
        // receives the raw flag, or "0" only when the flag is null or empty.
        try { type = Integer.parseInt(flag); } catch (Exception e) { }
        ((ChatWindowHost) AppState.config).trackGuestLogin(type, 3);

        ((ChatWindowHost) AppState.config).openLogin(activity, TextUtils.isEmpty(flag)?"0":flag);
    }

    public static String getGuideText(String type) {
        String guideText;

        // type must not be null, because a switch on a null String throws NullPointerException;
        // types 2, 6, 7 and 0, and any unlisted value, all get the normal guide text.
        switch (type) {
            case "2":
            case "6":
            case "7":
            case "0":
            default:
                guideText = AppState.getAppContext().getString(R.string.guest_login_guide_normal);
                break;
            case "3":
                guideText = AppState.getAppContext().getString(R.string.guest_login_guide_message);
                break;
            case "13":
                guideText = AppState.getAppContext().getString(R.string.guest_login_guide_broadcast);
                break;
            case "14":
                guideText = AppState.getAppContext().getString(R.string.guest_login_guide_recharge);
                break;
            case "8":
            case "4":
            case "10":
                guideText = AppState.getAppContext().getString(R.string.guest_login_guide_chat);
                break;
            case "9":
            case "5":
                guideText = AppState.getAppContext().getString(R.string.guest_login_guide_gift);
                break;
        }

        return guideText;
    }

    protected LoginGuideDialog() { super(null); }

    /** Nothing in the code sets this dialog as a click listener, so no click reaches it. */
    @Override
    public void onClick(View v) {
    }

}
