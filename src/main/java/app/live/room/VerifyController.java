/*
 * Reacts to live verify chat messages for the current video and user by showing a verify-failed
 * dialog and an appeal page. Messages arrive through EventBus on the main thread once register has
 * been called. Only messages whose vid and uid match are handled, and they are dispatched by
 * style. The failed dialog's link span and OK button share one ResultCallback, which can open the
 * appeal page. context, vid, container and fragmentManager are read but never set here, so they
 * must be in place before these paths run.
 */
package app.live.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.api.UserSession.AccountManagerHolder;
import app.alertdialog.ManagedDialog;
import app.chat.room.DialogStatsReporter;
import app.config.AlgDataReporter;
import app.context.AppState;
import app.dialog.support.SpanClickListener;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.util.ToastUtils;

import com.app.livesdk.R;
import com.app.user.account.UserForbidBO;
import com.app.user.dialog.DialogSdkUtil.VerifyRequestClickListener;
import com.app.user.dialog.DialogSdkUtil.VerifyCancelClickListener;
import com.app.user.login.view.activity.UserAppealFragment;
import com.torrovex.video.chat.msgcontent.LiveVerifyMsgContent;

import de.greenrobot.event.EventBus;

/**
 * Deals with video verify chat message and user appeal.
 */
public class VerifyController {
    /**
     * Built once when the class loads, from the server host and the policy page path.
     */
    public static final String COMMUNITY_POLICY_URL = CommonStrings.appendServerHost(new StringBuilder(), "/app/protocol/dist/communityPolicy.html");

    public Context context;
    public String vid;
    public VerifyCallback listener;
    public FragmentManager fragmentManager;
    public View container;
    /**
     * Takes a message's doAudit value only when it differs from the previous matching message's
     * value.
     */
    public boolean auditing;
    /**
     * The last non-empty reason passed to showAppeal, kept so a later call with an empty reason
     * reuses it.
     */
    public String reason;
    public UserAppealFragment appealFragment;
    public Dialog verifyDialog;
    /**
     * The doAudit value of the last matching message; it starts as false.
     */
    public boolean previousAudit;

    /**
     * Created on the first showAppeal call and reused after that.
     */
    public UserForbidBO forbidInfo;

    /**
     * Called for style 1 messages with the message text and its doAudit flag.
     */
    public void onVerifyResult(String msg, boolean doAudit) {
    }

    /**
     * Does nothing when message or title is empty or a verify dialog is already showing. s is link
     * text inside title: its first occurrence becomes clickable and routes to resultCallback, and
     * if title does not contain it, no span is set.
     */
    public final void showVerifyFailed(final String message, String title, final String s,

                                  final boolean isKidCertification) {
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(title)) {
            return;
        }

        if (verifyDialog != null && verifyDialog.isShowing()) {
            return;
        }

        // Reports one event code for kid certification and a different one otherwise.
        AlgDataReporter.postLmFunction(isKidCertification ? 161208 : 161205);

        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(int flag, Object obj) {
                // Flag 1 only reports an event. Flag 3 opens the appeal page with the dialog's
                // message and reports another event. Other flags do nothing.
                if (flag == 1) {
                    AlgDataReporter.postLmFunction(161206);
                } else if (flag == 3) {
                    showAppeal(message);
                    AlgDataReporter.postLmFunction(161209);
                }
            }
        };

        final ManagedDialog dialog = new ManagedDialog(context, R.style.VerifyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_video_verify_failed);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // set location
        window.setGravity(Gravity.CENTER);
        // set width
        lp.width = ScreenUtils2.dpToPx(303.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView reasonText = (TextView) dialog.findViewById(R.id.txt_reason);
        reasonText.setText(message);

        TextView tips = (TextView) dialog.findViewById(R.id.txt_title);
        tips.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight means tapping the link span shows no colored highlight.
        tips.setHighlightColor(AppState.context.getResources()
                .getColor(R.color.transparent));

        SpannableString ss = new SpannableString(title);
        int index = title.indexOf(s);
        // The span runs from index to index + s.length(). For example, title "See rules here" with
        // s "rules" spans 4 to 9.
        if (index != -1) {
            ss.setSpan(new SpanClickListener(resultCallback), index, index + s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        tips.setText(ss);

        TextView txtOk = (TextView) dialog.findViewById(R.id.txt_ok);
        txtOk.setText(isKidCertification ? R.string.title_kid_verify_request : R.string.title_verify_request);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txt_cancel);
        txtOk.setOnClickListener(
                new VerifyRequestClickListener(resultCallback, isKidCertification, dialog));
        txtCancel.setOnClickListener(new VerifyCancelClickListener(dialog));

        // Kept so the next call can see the dialog is still showing and return early.
        this.verifyDialog = dialog;
        this.verifyDialog.show();
    }

    /**
     * Returns whether the appeal page is visible.
     *
     * @return true if the appeal fragment exists and is visible
     */
    public boolean isAppealShowing() {
        if (appealFragment != null && appealFragment.isUserVisible()) {
            return true;
        }

        return false;
    }


    public void register() {
        EventBus.getDefault().register(this);
    }

    /**
     * Every message goes to DialogStatsReporter first, including messages for another video or
     * user.
     */
    public void onEventMainThread(LiveVerifyMsgContent msgContent) {
        DialogStatsReporter.sendContent(msgContent);

        // TextUtils.equals treats two nulls as equal, so a null vid matches a message whose vid is
        // also null.
        if (TextUtils.equals(vid, msgContent.getVid()) && TextUtils.equals(AccountManagerHolder.getUid(), msgContent.getUid())) {
            int style = msgContent.getStyle();
            switch (style) {
                case 1:
                    onVerifyResult(msgContent.getMsg(), msgContent.isDoAudit());
                    break;
                case 3:
                    showVerifyFailed(msgContent.getMsg(), msgContent.getTitleText(),
                            msgContent.getLinkText(), false);
                    break;
                // Style 8 shows the kid-certification variant, then continues into default, which
                // does nothing.
                case 8:
                    showVerifyFailed(msgContent.getMsg(), msgContent.getTitleText(),
                            msgContent.getLinkText(), true);
                default:
                    break;
            }

            boolean msgDoAudit = msgContent.isDoAudit();

            // For example, a false message followed by a true one sets auditing to true; a
            // repeated true leaves auditing unchanged.
            if (previousAudit != msgDoAudit) {
                auditing = msgDoAudit;
            }
            previousAudit = msgDoAudit;

            if (msgContent.isDoAudit()) {
            }

        }
    }

    /**
     * Show appeal page.
     *
     * @param reason2 reason
     */
    public void showAppeal(String reason2) {
        // The first call fills the record from the current account with level -1. Later calls only
        // update its reason.
        if (forbidInfo == null) {
            forbidInfo = new UserForbidBO();
            forbidInfo.setNickname(AccountManagerHolder.getUid());
            forbidInfo.setRemark(AccountManagerHolder.getAccount().uid);
            forbidInfo.setLevel(-1);
        }

        if (!TextUtils.isEmpty(reason2)) {
            reason = reason2;
        }

        // Writes reason into the record's uid field on every call, so a new non-empty reason
        // replaces the old one.
        forbidInfo.setUid(reason);
        // Each call makes a new fragment. Closing or submitting hides it, and submitting shows a
        // success toast first.
        appealFragment = UserAppealFragment.newInstance(forbidInfo, 4, true,
                vid, new UserAppealFragment.Callback2() {
                    @Override
                    public void onSelectImage(String s) {

                    }

                    @Override
                    public void openUrl(String s) {
                    }

                    @Override
                    public void onClose() {
                        hideAppeal();
                    }

                    @Override
                    public void onSubmitted(Intent data) {
                        ToastUtils.showToastRes(AppState.getAppContext(), R.string.toast_review_success, 0);
                        hideAppeal();
                    }
                });
        container.setVisibility(View.VISIBLE);
        // replace swaps out whatever fragment container holds. commitAllowingStateLoss lets the
        // transaction run even after the host's state is saved, though then it may be lost if that
        // state is restored.
        fragmentManager.beginTransaction().replace(container.getId(), appealFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Hide appeal page.
     */
    public void hideAppeal() {
        // Hides the fragment rather than removing it. Clearing the field makes isAppealShowing
        // return false and stops activity results being forwarded.
        fragmentManager.beginTransaction().hide(appealFragment).commitAllowingStateLoss();
        appealFragment = null;
    }


    public interface VerifyListener {
    }

    /**
     * Forwards activity result.
     *
     * @param what    requestCode
     * @param result  resultCode
     * @param gender2 data
     */
    public void forwardActivityResult(int what, int result, Intent gender2) {
        // Results are dropped while no appeal fragment exists.
        if (appealFragment != null) {
            appealFragment.onActivityResult(what, result, gender2);
        }
    }

    /**
     * Declares nothing beyond VerifyListener, which itself declares no methods.
     */
    public interface VerifyCallback extends VerifyListener {
    }

}
