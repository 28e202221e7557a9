/*
 * Handles the result of asking the server to send an SMS verification code for the bind screen,
 * posting the work to the activity's post handler. Success reveals the code entry, restarts the
 * resend countdown on a fresh single-thread scheduler and shows which number the SMS went to.
 * Failure stops the countdown, re-enables the resend button and maps the server's ret value to a
 * tip or, for one code, a dialog. Codes other than 1 and 2 only dismiss the loading tip.
 */
package app.user.login.bindphone.callback;

import android.view.View;

import app.alertdialog.AlertDialog2;
import app.hostcheck.AppHelper;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.task.NamedThreadFactory;
import com.app.notification.NotiShowConfig;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.login.view.activity.bindphone.BindPhoneAct;
import com.joyinme.cheezlive.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SendCodeCallback implements ResultCallback {

    public final BindPhoneAct activity;
    /**
     * When true, a success also swaps the get-code button for the code entry layout; when false,
     * that layout is left as it is.
     */
    public final boolean showSmsLayout;

    public SendCodeCallback(BindPhoneAct activity, boolean showSmsLayout) {
        this.activity = activity;
        this.showSmsLayout = showSmsLayout;
    }

    @Override
    public void onResult(final int code, final Object param) {
        BindPhoneAct.getPostHandler(activity).post(new Runnable() {
            @Override
            public void run() {
                activity.dismissTip();
                if (code == 1) {
                    if (showSmsLayout) {
                        BindPhoneAct act = activity;
                        act.getCodeButton.setVisibility(View.GONE);
                        act.codeLayout.setVisibility(View.VISIBLE);
                    }
                    activity.codeView.focusInput();
                    BindPhoneAct act = activity;
                    ScheduledExecutorService scheduler = act.scheduler;
                    // Any previous scheduler is shut down first, so only one scheduler runs
                    // countdownTask at a time.
                    if (scheduler != null) {
                        scheduler.shutdownNow();
                        act.scheduler = null;
                    }
                    act.scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("BindPhone"));
                    // countdown is reset to 60; countdownTask runs immediately and then every 1000
                    // ms until the scheduler is shut down.
                    act.countdown = 60;
                    act.scheduler.scheduleAtFixedRate(act.countdownTask, 0L, 1000L, TimeUnit.MILLISECONDS);
                    String formattedPhone = NotiShowConfig.formatPhoneNumber(activity.accountInfo.countryCode, activity.accountInfo.phone);
                    act.hintText.setText(act.getString(R.string.send_sms_hint, formattedPhone));
                } else if (code == 2) {
                    BindPhoneAct act = activity;
                    ScheduledExecutorService scheduler = act.scheduler;
                    if (scheduler != null) {
                        scheduler.shutdownNow();
                        act.scheduler = null;
                    }
                    // Stopping the countdown here hands the resend button back to the user at
                    // once.
                    act.resendButton.setEnabled(true);
                    act.resendButton.setText(act.getString(R.string.resent));
                    if (param == null || !(param instanceof GraphRawObject)) {
                        BindPhoneAct.showTip(act, act.getString(R.string.failed_to_get_verification_code));
                        return;
                    }
                    int errorCode = -1;
                    // ret may be a String or an Integer; other types keep errorCode at -1 and
                    // reach the generic failure tip.
                    Object retValue = ((GraphRawObject) param).asMap().get("ret");
                    if (retValue instanceof String) {
                        errorCode = Integer.parseInt((String) retValue);
                    } else if (retValue instanceof Integer) {
                        errorCode = ((Integer) retValue).intValue();
                    }
                    if (act.accountInfo != null) {
                        AppHelper.reportRegisteredBind(3, act.loginType != 1 ? 2 : 1, AppHelper.loginTypeToCode(act.accountInfo.loginType), 0, CommonStrings.concatInt("", errorCode));
                    }
                    if (errorCode == 4035) {
                        // Only one dialog is kept in act.dialog, and its click and dismiss
                        // listeners reset the field. A repeated 4035 while the dialog is open
                        // therefore shows nothing new.
                        if (act.dialog == null) {
                            AlertDialog2.Builder builder = new AlertDialog2.Builder(act);
                            builder.setMessage(R.string.bind_phone_invalid_token_tip);
                            builder.setPositiveButton(R.string.bind_phone_invalid_token_btn, new BindPhoneDialogClickListener(act));
                            act.dialog = builder.create();
                            act.dialog.userDismissListener = new BindPhoneDialogDismissListener(act);
                            act.dialog.show();
                            return;
                        }
                        return;
                    } else if (errorCode == 12001) {
                        BindPhoneAct.showTip(act, act.getString(R.string.phone_format_error));
                        return;
                    } else if (errorCode == 12007) {
                        BindPhoneAct.showTip(act, act.getString(R.string.phone_has_registered));
                        return;
                    } else if (errorCode == 12021) {
                        BindPhoneAct.showTip(act, act.getString(R.string.phone_format_error));
                        return;
                    } else if (errorCode == 12028) {
                        BindPhoneAct.showTip(act, act.getString(R.string.phone_has_bound));
                        return;
                    } else {
                        BindPhoneAct.showTip(act, act.getString(R.string.failed_to_get_verification_code));
                        return;
                    }
                }
            }
        });
    }
}
