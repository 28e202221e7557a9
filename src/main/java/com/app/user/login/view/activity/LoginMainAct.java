/*
 * Runs the main login screen. A channel tap or view click first passes the device-ban and re-entry
 * checks. It then opens a separate phone or email screen, starts a visitor login, or gives a
 * LoginFlow runner the current account info and the weak loginCallback. Runner results reach
 * WeakCallback, which turns each result type into a message on mainHandler; messageCallback then
 * clears the loading state, shows failure UI or calls handleGotoAfterLogin on the main looper. The
 * canShow and isLoading fields gate new attempts: starting an attempt clears canShow, and onResume
 * or any result other than loading or retry sets it back. Launch parameters travel as
 * LOGIN_PARAM_* extras, which readPageFrom reads and the save and restore methods keep under the
 * same keys.
 */
package com.app.user.login.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.user.checklogin.LabeledValue;
import app.user.login.callback.LoginMainPickerListener;
import app.user.login.callback.LoginMainResultCallback;
import app.login.visitor.VisitorLoginPopup;
import app.api.UserSession;
import app.hostcheck.AppHelper;
import app.login.flow.LoginFlow;
import app.login.flow.LoginHandler;
import app.login.facebook.FacebookLoginRunner;
import app.share.ShareSwitches;
import app.share.SupportHelper;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.util.ToastUtils;
import app.prefs2.PrefsCache;
import app.log2.CommonStrings;
import app.analytics.KewlReport;
import app.analytics.MccUtil;
import app.analytics.ReportEvent;
import app.live.errortoast.ErrorToast.ErrData;
import app.live.errortoast.ErrorToast;
import app.user.profile.LoginNavigator;
import app.user.profile.login.LoginEventHandler;
import app.user.login.VisitorLoginManager;
import app.alertdialog.ManagedDialog;

import com.app.BloodEyeApplication;
import com.app.live.activity.dialog.datepicker.DateTimePickerDialog;
import com.app.live.utils.CommonsSDK;
import com.app.notification.ActivityAct;
import com.app.notification.NotiShowConfig;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.ToastManager;
import com.app.user.account.AccountInfo;
import com.app.user.account.UserForbidBO;
import com.app.user.dialog.FbLoginFailedFeedbackClickListener;
import com.app.user.dialog.FbLoginFailedCloseClickListener;
import com.app.user.dialog.FbLoginFailedOkClickListener;
import com.app.user.dialog.LogoutNoticeCloseClickListener;
import com.app.user.dialog.LogoutNoticeCancelClickListener;
import com.app.user.dialog.LogoutNoticeLoginClickListener;
import com.app.user.dialog.InsLoginFailedChatClickListener;
import com.app.user.dialog.InsLoginFailedCloseClickListener;
import com.app.user.dialog.InsLoginFailedOkClickListener;
import com.app.user.login.view.ui.NewForbidDialog;
import com.app.util.UserUtils;
import com.joyinme.cheezlive.R;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so the avatar, channel layout and other-accounts views all
 * share onClick.
 */
public class LoginMainAct
        extends LoginMainBaseAct
        implements View.OnClickListener {

    /**
     * Static, so every instance shares it. WeakCallback sets it on result type 4, and
     * messageCallback resets it to false after each message it handles while the activity is
     * alive.
     */
    public static boolean sLoginRetry; //是否是重试
    public long lastClickTime; // 登录开始时间
    /** Class name from LOGIN_PARAM_GOTO_CLAZZ, kept across a state save. */
    public String gotoClazz;

    // ========== 回调的弱引用 =====
    public ResultCallback loginCallback = new WeakCallback(this);

    /**
     * Static entry point for helpers that hold only the activity. It goes through the same
     * isLoading, network and canShow checks as a direct call.
     */
    public static void startVisitorLoginFor(LoginMainAct act, String pwd) {
        act.startVisitorLogin(pwd);
    }

    /**
     * getClickTime, getStartTime and getTimestamp all return the same timestamp field. onClick and
     * onChannelSelected overwrite that field with the current time on every accepted tap.
     */
    public static long getClickTime(LoginMainAct act) {
        return act.timestamp;
    }

    public static long getStartTime(LoginMainAct act) {
        return act.timestamp;
    }

    public static long getTimestamp(LoginMainAct act) {
        return act.timestamp;
    }

    /**
     * Returns the handler that onCreate builds on the main looper; WeakCallback posts every runner
     * result through it.
     */
    public static Handler getHandler(LoginMainAct act) {
        return act.mainHandler;
    }


    /**
     * Runs on the main looper for each message WeakCallback sends. A finishing activity consumes
     * the message at once and returns before sLoginRetry is reset.
     */
    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (isFinishing()) {
                return true;
            }
            CommonStrings.realtimeLogInt(CommonStrings.newBuilder("handleMessage msg.what = "), msg.what, CLASS_NAME);

            // Codes as WeakCallback sends them: 1 from result 1 (success), 3 from result 5, 4 from
            // result 7, and 2 from any result type not listed there. WeakCallback itself never
            // sends 150.
            switch (msg.what) {
                case 1:
                    dismissTip();
                    // The instanceof test also rejects null. A success without an AccountInfo
                    // skips the completion call but still navigates below.
                    if (msg.obj != null && msg.obj instanceof AccountInfo) {

                        AccountInfo accountInfo = (AccountInfo) msg.obj;

                        // 登录成功
                        LoginEventHandler.onLoginComplete(accountInfo);

                        if (sLoginRetry) {
                            System.currentTimeMillis();
                            long startTime = lastClickTime;
                        } else {
                            System.currentTimeMillis();
                            long startTime = lastClickTime;
                        }
                    }

                    // 第二步 两种方式  1 返回第一页面(发起方) 2 最后一步
                    handleGotoAfterLogin(LoginMainAct.this);

                    // == 游客弹框 隐藏 ===
                    if (loginPresenter != null && loginPresenter.isShowing()) {
                        // Releases the visitor popup's touch lock, makes it cancelable and hides
                        // its progress before closing it, so it can be dismissed normally.
                        loginPresenter.interceptTouch = false;
                        loginPresenter.dialog.setCancelable(true);
                        loginPresenter.progressView.setVisibility(View.GONE);
                        Dialog presenterDialog = loginPresenter.dialog;
                        if (presenterDialog != null && presenterDialog.isShowing()) {
                            loginPresenter.hideKeyboard();
                            loginPresenter.dialog.dismiss();
                        }
                    }


                    break;

                // Same success path as case 1, plus phone bookkeeping and a report. It does not
                // close the visitor popup.
                case 150:
                    dismissTip();

                    if (msg.obj != null && msg.obj instanceof AccountInfo) {

                        AccountInfo accountInfo = (AccountInfo) msg.obj;

                        // 登录成功
                        LoginEventHandler.onLoginComplete(accountInfo);

                        CommonStrings.realtimeLogString(CommonStrings.newBuilder("MSG_PHONE_LOGIN_SUCCESS countryCode = ")
                                        .append(accountInfo.countryCode)
                                        .append(", mCountry = ").append(accountInfo.countryName)
                                        .append(", mPhone = "),
                                accountInfo.phone,
                                CLASS_NAME);

                        // Saved as countryCode, countryName and phone joined by hyphens; for
                        // example, code 44, name UK and phone 700 give "44-UK-700".
                        PrefsCache.getInstance(BloodEyeApplication.instance)
                                .setLastLoginPhone(accountInfo.countryCode + "-" + accountInfo.countryName + "-" + accountInfo.phone);

                        // A null or empty uid is reported as an empty string.
                        String openId = TextUtils.isEmpty(accountInfo.uid) ? "" : accountInfo.uid;
                        AppHelper.reportLmFbPopup(2, 2, 5, "", openId);
                    }

                    // 第二步 两种方式  1 返回第一页面(发起方) 2 最后一步
                    handleGotoAfterLogin(LoginMainAct.this);
                    break;
                case 2:
                    if (sLoginRetry) {
                        System.currentTimeMillis();
                        long startTime = lastClickTime;
                    } else {
                        System.currentTimeMillis();
                        long startTime = lastClickTime;
                    }

                    dismissTip();

                    // The custom tips dialog appears only when the runner is a FacebookLoginRunner
                    // in the primary product. Every other failure gets the toast from
                    // showLoginFailure instead.
                    if (sessionManager instanceof FacebookLoginRunner &&
                            CommonsSDK.isPrimaryProduct()) {
                        LoginMainAct act = LoginMainAct.this;
                        ManagedDialog failedDialog = new ManagedDialog(act, R.style.PhoneEmailDialog);
                        failedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        failedDialog.setContentView(R.layout.dialog_fb_login_failed_tips);
                        failedDialog.setCancelable(true);

                        Window window = failedDialog.getWindow();
                        if (window != null) {
                            WindowManager.LayoutParams layoutParams = window.getAttributes();
                            window.setGravity(Gravity.CENTER);
                            layoutParams.x = 0;
                            layoutParams.y = 0;
                            // Centred and fixed at 288dp wide, with the height wrapping the
                            // content.
                            layoutParams.width = ScreenUtils2.dpToPx(288.0F);
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(layoutParams);
                        }

                        TextView okText = (TextView) failedDialog.findViewById(R.id.ok_tv);
                        ImageView closeImage = (ImageView) failedDialog.findViewById(R.id.img_close);
                        TextView descText = (TextView) failedDialog.findViewById(R.id.desc_text);
                        TextView colorfulText = (TextView) failedDialog.findViewById(R.id.colorful_text);
                        String tipsPrefix = BloodEyeApplication.instance.getString(R.string.fb_login_failed_dialog_tips_2);
                        String tipsLink = BloodEyeApplication.instance.getString(R.string.fb_login_failed_dialog_tips_3);
                        ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#999999"));
                        ForegroundColorSpan darkSpan = new ForegroundColorSpan(Color.parseColor("#151515"));
                        UnderlineSpan underlineSpan = new UnderlineSpan();
                        // The prefix is grey and the link part is dark and underlined. With a
                        // 10-character prefix, the grey span covers 0 to 10, and the other two
                        // spans start at 10 and end at the combined length from
                        // CommonStrings.totalLength.
                        SpannableString tips = new SpannableString(CommonStrings.concat(tipsPrefix, tipsLink));
                        tips.setSpan(greySpan, 0, tipsPrefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tips.setSpan(darkSpan, tipsPrefix.length(), CommonStrings.totalLength(tipsPrefix, tipsLink), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tips.setSpan(underlineSpan, tipsPrefix.length(), CommonStrings.totalLength(tipsPrefix, tipsLink), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        colorfulText.setVisibility(View.VISIBLE);
                        colorfulText.setText(tips);
                        colorfulText.setOnClickListener(new FbLoginFailedFeedbackClickListener(act, failedDialog));
                        AppHelper.reportLmFbPopup(1, 0, 1, "", "");
                        closeImage.setOnClickListener(new FbLoginFailedCloseClickListener(failedDialog));
                        okText.setOnClickListener(new FbLoginFailedOkClickListener(failedDialog));
                        failedDialog.show();
                    } else {
                        showLoginFailure(msg.obj);
                    }


                    // == 游客弹框 隐藏 ===
                    if (loginPresenter != null && loginPresenter.isShowing()) {
                        // Unlike the success path, the popup stays open. It is unlocked and its
                        // progress hidden so the user can try again.
                        loginPresenter.interceptTouch = false;
                        loginPresenter.dialog.setCancelable(true);
                        loginPresenter.progressView.setVisibility(View.GONE);
                    }

                    onLoginFailure();

                    // trackLoginService runs only while a runner with a login type is still held.
                    if (sessionManager != null && sessionManager.loginType != null) {
                        trackLoginService();
                    }

                    break;
                case 3:
                    // Result 5: showVisitorLoginDialog treats this as a wrong visitor password
                    // when the popup is already open; otherwise it opens the popup.
                    dismissTip();
                    showVisitorLoginDialog(LoginMainAct.this);
                    onLoginFailure();
                    break;
                case 4:
                    // Result 7 ends in a toast rather than a login.
                    dismissTip();

                    showToastRes(R.string.visitor_login_fast);

                    onLoginFailure();

                    break;
                default:
                    break;
            }

            // Runs for every handled message, unknown codes included, so a retry flag set by
            // result 4 lasts only until the next message.
            sLoginRetry = false;
            return true;
        }
    };

    /**
     * phoneEqualsUnique is passed unchanged to startLogin; of the channels in onChannelSelected,
     * only 102 passes true.
     */
    public final void loginByType(int type, boolean phoneEqualsUnique) {

        // Runs before the guards, so it happens even when the attempt is then blocked.
        AppHelper.loginTypeToByte(type);

        // A false canShow means an attempt is already running or the page has not resumed.
        // isLoading is set by a success result and blocks any further login after it.
        if (!canShow) {
            return;
        }
        if (isLoading) {
            return;
        }

        // Type 105 never starts a runner. It shows a tips dialog and returns before canShow is
        // cleared, so the page stays usable.
        if (type == 105) {
            // Instagram 登录失败提示弹框
            ManagedDialog failedDialog = new ManagedDialog(this, R.style.PhoneEmailDialog);
            failedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            failedDialog.setContentView(R.layout.dialog_ins_login_failed_tips);
            failedDialog.setCancelable(true);

            Window window = failedDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                window.setGravity(Gravity.CENTER);
                layoutParams.x = 0;
                layoutParams.y = 0;
                layoutParams.width = ScreenUtils2.dpToPx(288.0F);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }

            TextView okText = (TextView) failedDialog.findViewById(R.id.ok_tv);
            ImageView closeImage = (ImageView) failedDialog.findViewById(R.id.img_close);
            TextView colorfulText = (TextView) failedDialog.findViewById(R.id.colorful_text);
            String tipsPrefix = BloodEyeApplication.instance.getString(R.string.login_failed_dialog_tips_ins_2);
            String tipsLink = BloodEyeApplication.instance.getString(R.string.login_failed_dialog_tips_ins_3);
            ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#999999"));
            ForegroundColorSpan darkSpan = new ForegroundColorSpan(Color.parseColor("#151515"));
            UnderlineSpan underlineSpan = new UnderlineSpan();
            // Same span layout as the failure dialog in messageCallback; tapping the coloured text
            // goes to InsLoginFailedChatClickListener.
            SpannableString tips = new SpannableString(CommonStrings.concat(tipsPrefix, tipsLink));
            tips.setSpan(greySpan, 0, tipsPrefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tips.setSpan(darkSpan, tipsPrefix.length(), CommonStrings.totalLength(tipsPrefix, tipsLink), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tips.setSpan(underlineSpan, tipsPrefix.length(), CommonStrings.totalLength(tipsPrefix, tipsLink), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            colorfulText.setVisibility(View.VISIBLE);
            colorfulText.setText(tips);
            colorfulText.setOnClickListener(new InsLoginFailedChatClickListener(this, failedDialog));
            closeImage.setOnClickListener(new InsLoginFailedCloseClickListener(failedDialog));
            okText.setOnClickListener(new InsLoginFailedOkClickListener(failedDialog));
            failedDialog.show();

            return;
        }


        // Cleared before the runner starts, so a second tap cannot begin another login until a
        // result or onResume sets it back.
        canShow = false;

        // A runner of a different type is given init(this) and dropped; one of the same type is
        // reused. For example, tapping 101 twice reuses the 101 runner.
        if (sessionManager != null) {
            if (sessionManager.loginType.type != type) {
                sessionManager.init(this);
                sessionManager = null;
            }
        }

        if (sessionManager == null) {
            sessionManager = LoginFlow.getFlow(type);
        }

        // Type 113 runs without the app loading indicator.
        if (sessionManager.loginType.type != 113) {
            // 显示Loading
            showLoadingMessage(); // 显示的APP Loading
        }

        LoginFlow runner = sessionManager;
        // The runner takes the base class remark as its pending token. It reports through
        // loginCallback, which routes into WeakCallback and then messageCallback.
        runner.pendingToken = remark;
        // 登录状态
        runner.startLogin(this, UserSession.instance.getAccountInfo().clone(), loginCallback, phoneEqualsUnique);


    }

    /**
     * Builds an HTML notice from the stored logout JSON and clears the stored value. It shows a
     * dialog only if some notice text could be built.
     */
    public void showLogoutNotice(String noticeJson) {
        if (TextUtils.isEmpty(noticeJson)) {
            return;
        }

        String mNoticeString = "";
        try {
            JSONObject jsonObject = new JSONObject(noticeJson);
            // Only the data object is read. If it is missing, the notice stays empty and no dialog
            // appears.
            JSONObject noticeObject = jsonObject.optJSONObject("data");
            if (noticeObject != null) {
                // Fields that come from the user are HTML-encoded because the finished string goes
                // through Html.fromHtml.
                String shortId = TextUtils.htmlEncode(noticeObject.optString("short_id"));
                String nickname = TextUtils.htmlEncode(noticeObject.optString("nickname"));
                String lastLoginModel = noticeObject.optString("last_login_model");
                String lastLoginTime = noticeObject.optString("last_login_time");

                //默认时间值是上次退出时间，没有的话使用系统时间
                String timeForDisplay = DateTimePickerDialog.formatMillis(System.currentTimeMillis());
                if (!TextUtils.isEmpty(lastLoginTime)) {
                    // last_login_time is in seconds, so it is multiplied to milliseconds; for
                    // example, 1000 becomes 1000000.
                    timeForDisplay = DateTimePickerDialog.formatMillis(Long.parseLong(lastLoginTime) * 1000L);
                }

                if (!TextUtils.isEmpty(lastLoginModel)) {
                    String languageContent = BloodEyeApplication.instance.getString(R.string.logout_remind);
                    // The template is split at each %, and each piece is followed by a highlighted
                    // value. For example, "A%B%C" yields A, B and C, which come before the name,
                    // model and time. Fewer pieces than values leaves the notice empty.
                    String[] languageSlices = languageContent.split("%");

                    if (languageSlices.length >= 3) {
                        String name = languageSlices[0] + "<font color='#9D1DFF'>" + nickname + "(" + shortId + ")" + "</font>";
                        String model = languageSlices[1] + "<font color='#9D1DFF'>" + TextUtils.htmlEncode(lastLoginModel) + "</font>";
                        String time = languageSlices[2] + "<font color='#9D1DFF'>" + timeForDisplay + "</font>";
                        String notice = BloodEyeApplication.instance.getString(R.string.logout_remind_sub);
                        mNoticeString = name + model + time + ". " + notice;
                    }
                } else {
                    // Without a device model, the two-piece template holds only the name and the
                    // time.
                    String languageContent = BloodEyeApplication.instance.getString(R.string.logout_remind_nomodel);
                    String[] languageSlices = languageContent.split("%");
                    if (languageSlices.length >= 2) {
                        String name = languageSlices[0] + "<font color='#9D1DFF'>" + nickname + "(" + shortId + ")" + "</font>";
                        String time = languageSlices[1] + "<font color='#9D1DFF'>" + timeForDisplay + "</font>";
                        String notice = BloodEyeApplication.instance.getString(R.string.logout_remind_sub);
                        mNoticeString = name + time + ". " + notice;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The stored notice is cleared in both the editor and the cache before the finishing
        // check. Each stored value is therefore handled once, even if the page is closing.
        PrefsCache cache = PrefsCache.getInstance(BloodEyeApplication.instance);
        cache.editor.putString("user_logout_notice", "");
        cache.put("user_logout_notice", (Object) "");

        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Replays a tap on the avatar and then on the channel layout. This sends the user through
        // onClick and, for a view with a channel tag, into onChannelSelected.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int code, Object object) {
                if (avatarImage != null) {
                    avatarImage.performClick();
                }

                if (loginChannelLayout != null) {
                    loginChannelLayout.performClick();
                }

            }
        };


        Dialog dialog = null;

        // No dialog appears when the template had too few pieces or the JSON lacked data.
        if (TextUtils.isEmpty(mNoticeString)) {
            return;
        }

        final ManagedDialog tencentDialog = new ManagedDialog(this, R.style.PhoneEmailDialog);
        dialog = tencentDialog;
        tencentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tencentDialog.setContentView(R.layout.dialog_logout_notification);
        tencentDialog.setCancelable(true);
        tencentDialog.setCanceledOnTouchOutside(true);

        // 做固定大小
        Window window = tencentDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            layoutParams.x = 0;
            layoutParams.y = 0;
            // Full width, unlike the 288dp failure dialogs.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }


        TextView desc = (TextView) tencentDialog.findViewById(R.id.dialog_desc);
        desc.setText(Html.fromHtml(mNoticeString));

        TextView title = (TextView) tencentDialog.findViewById(R.id.dialog_title);
        title.setText(BloodEyeApplication.instance.getString(R.string.logout_dialog_title));

        // 关闭
        tencentDialog.findViewById(R.id.dialog_close).setOnClickListener(new LogoutNoticeCloseClickListener(tencentDialog));

        // 取消
        tencentDialog.findViewById(R.id.dialog_negative).setOnClickListener(new LogoutNoticeCancelClickListener(tencentDialog, callback));

        // 前往登录
        tencentDialog.findViewById(R.id.dialog_positive).setOnClickListener(new LogoutNoticeLoginClickListener(tencentDialog, callback));

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onChannelSelected(int channel) {

        // The ban dialog replaces any earlier one, so pendingDialog tracks at most one dialog.
        if (AppHelper.isDeviceForbidden()) {
            // 设备黑名单判断
            if (pendingDialog != null) {
                pendingDialog.dismiss();
                pendingDialog = null;
            }
            String tipContent = getString(R.string.device_forbidden) + "(" + SupportHelper.getDefaultFlavor() + ")";
            pendingDialog = NotiShowConfig.createLoginFailedDialog(this, tipContent);
            pendingDialog.show();
            return;
        }

        // Every accepted tap records timestamp and lastClickTime before dispatch; the static
        // getters read the same value.
        timestamp = System.currentTimeMillis();
        lastClickTime = timestamp;

        // Report button numbers differ from the channel ids; for example, 101 reports 1 and 105
        // reports 4. Channels 108 and 104 open separate email and phone screens instead of
        // loginByType, and 301 starts a visitor login with an empty password.
        switch (channel) {
            case 108:
                AppHelper.loginTypeToByte(5);
                AppHelper.reportHomepageButton(6, 1);
                EmailAct.start(this, loginFrom);
                break;
            case 101:
                loginByType(101, false);
                AppHelper.reportHomepageButton(1, 1);
                break;
            case 105:
                loginByType(105, false);
                AppHelper.reportHomepageButton(4, 1);
                break;
            case 102:
                loginByType(102, true);
                AppHelper.reportHomepageButton(3, 1);
                break;
            case 103:
                loginByType(103, false);
                AppHelper.reportHomepageButton(2, 1);
                break;
            case 112:
                loginByType(112, false);
                AppHelper.reportHomepageButton(112, 1);
                break;
            case 113:
                loginByType(113, false);
                AppHelper.reportHomepageButton(113, 1);
                break;
            case 104:
                AppHelper.loginTypeToByte(104);
                AppHelper.reportHomepageButton(5, 1);
                // ==New Phone==
                PhoneAct.start(this, loginFrom);
                break;
            case 110:
                loginByType(110, false);
                AppHelper.reportHomepageButton(0, 1);
                break;
            case 301:
                startVisitorLogin("");
                AppHelper.reportHomepageButton(20, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The current runner sees every result first. Request 100 then shows the appeal dialog,
        // but only when both appeal_id and forbid_reason are non-empty.
        LoginHandler runner = sessionManager;

        if (runner != null) {
            runner.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 100) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String appealId = bundle.getString("appeal_id");
                    String forbidReason = bundle.getString("forbid_reason");
                    if (!TextUtils.isEmpty(appealId) && !TextUtils.isEmpty(forbidReason)) {
                        NewForbidDialog delegate = new NewForbidDialog(this, forbidReason, NewForbidDialog.Type.FROM_APPEALED,
                                appealId, 1);
                        delegate.show();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean readPageFrom() {
        Intent intent = getIntent();
        if (intent != null) {
            // A zero or missing LOGIN_PARAM_FLAG becomes 0x80, which makes handleGotoAfterLogin
            // call LoginNavigator by default.
            statusFlags = intent.getIntExtra("LOGIN_PARAM_FLAG", 0);

            if (statusFlags == 0) {
                statusFlags |= 0x80;
            }

            gotoClazz = intent.getStringExtra("LOGIN_PARAM_GOTO_CLAZZ");
            accountInfo = intent.getParcelableExtra("LOGIN_PARAM_ACCOUNT");
            userForbidBo = intent.getParcelableExtra("LOGIN_PARAM_USER_FORBID");
            tipText = intent.getStringExtra("LOGIN_PARAM_VISITOR_TIPTYPE");
        }
        return super.readPageFrom();
    }

    @Override
    public void onBackPressed() {
        /**
         * 当提示正在显示的时候，返回键不起作用
         */
        if (isTipShowing()) {
            return;
        }
        /**
         * 当用户是老用户，第一页面处于收缩状态时，
         * 点击返回键恢复第一页面样式（恢复位置，重新开始动画）
         */
        if (loginFrom == 11
                && !UserSession.instance.isLoggedIn()
                && accountInfo != null
                && !accountInfo.isSpecialLogin()
                && newUserLayout.getVisibility() == View.VISIBLE
                && newUserLayout.getX() == 0.0F) {
            existUserLayout.setVisibility(View.VISIBLE);
            newUserLayout.setVisibility(View.VISIBLE);
            existUserAnimator.start();
            return;
        }

        // A visitor account closes this page at once, without the double-press step.
        if (UserSession.instance.isAccountActive()) {
            finish();
            return;
        }
        // Double press to exit. A press more than 2000 ms after the last recorded one shows the
        // toast and restarts the window. A press 100 to 2000 ms later exits, and one within 100 ms
        // is ignored. For example, presses at 0 and 1500 ms exit; presses at 0 and 50 ms do
        // nothing more.
        long now = System.currentTimeMillis();
        if (now - timestamp2 > 2000) {
            timestamp2 = now;
            showToastRes(R.string.tip_exit_app);
        } else if (now - timestamp2 > 100) {
            // A logged-out user leaving this way also finishes every activity tracked in
            // watchedMap, so the whole tracked stack closes.
            if (!UserSession.instance.isLoggedIn()) {
                Map<Activity, Integer> activityStates = BloodEyeApplication.instance.watchedMap;
                if (activityStates != null) {
                    for (Map.Entry<Activity, Integer> item : activityStates.entrySet()) {
                        if (item.getKey() != null) {
                            item.getKey().finish();
                        }
                    }
                }
            }

            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        // Same ban check as onChannelSelected.
        if (AppHelper.isDeviceForbidden()) {
            // 设备黑名单判断
            if (pendingDialog != null) {
                pendingDialog.dismiss();
                pendingDialog = null;
            }
            String tipContent = getString(R.string.device_forbidden) + "(" + SupportHelper.getDefaultFlavor() + ")";
            pendingDialog = NotiShowConfig.createLoginFailedDialog(this, tipContent);
            pendingDialog.show();
            return;
        }

        // SupportHelper.isExpired checks the previous tap time and can drop the click before
        // timestamp is refreshed.
        if (SupportHelper.isExpired(timestamp)) {
            return;
        }

        timestamp = System.currentTimeMillis();
        lastClickTime = timestamp;

        switch (v.getId()) {
            case R.id.img_avatar:
            case R.id.layout_login_channel:
                // The view's Integer tag carries the channel id. An untagged view behaves as a tap
                // on the other-accounts text.
                if (v.getTag() != null && v.getTag() instanceof Integer) {
                    int channel = (int) v.getTag();
                    onChannelSelected(channel);
                } else {
                    otherAccountsText.performClick();
                }
                break;
            case R.id.txt_other_accounts:
                // Shows both layouts and plays newUserAnimator, the opposite of the back-press
                // path, which plays existUserAnimator.
                AppHelper.loginTypeToByte(8);
                AppHelper.reportHomepageButton(9, 2);

                //设置覆盖的Layout+可见,覆盖的Layout-可见
                existUserLayout.setVisibility(View.VISIBLE);
                newUserLayout.setVisibility(View.VISIBLE);
                newUserAnimator.start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners are attached only after mainHandler exists, so a tap that starts a login
        // always has a handler for its callback to post to.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_login_main);


        // 0 确定 初始化
        initLogin();

        // 1 初始化布局
        initView();

        // 2 初始化 第一个用户列表的信息
        updateExistUser();

        // 3
        isLoading = false;

        // 4 创建Handler  绑定 mainLooper
        mainHandler = new Handler(Looper.getMainLooper(), messageCallback);

        // =========== ====  动画 ==================
        initSlideAnimators();


        // === 点击头像 ==

        if (avatarImage != null) {
            avatarImage.setOnClickListener(this);
        }

        if (loginChannelLayout != null) {
            loginChannelLayout.setOnClickListener(this);
        }

        if (otherAccountsText != null) {
            otherAccountsText.setOnClickListener(this);
        }

        // 到达

        ReportEvent report = new KewlReport("kewl_20001");
        // The arrival report carries loginFrom as kid.
        report.params.put("kid", Integer.valueOf(loginFrom));
        report.flush();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Closes the device-forbidden tip and the guest login popup before a login started from
     * outside this page.
     */
    private void dismissDialogs() {
        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
        if (loginPresenter != null && loginPresenter.dialog != null && loginPresenter.dialog.isShowing()) {
            loginPresenter.dialog.dismiss();
        }
    }

    /**
     * 根据点击不同的 号码和国家号显示不同的流程
     */
    public void onEventMainThread(LabeledValue event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (event == null) {
            return;
        }

        // Label, value and extra must all be non-empty; otherwise the event is ignored.
        boolean isEventValid = !TextUtils.isEmpty(event.label) && !TextUtils.isEmpty(event.value) && !TextUtils.isEmpty(event.extra);
        if (!isEventValid) {
            return;
        }

        String phone = event.label;
        String countryCode = event.value;
        String extra = event.extra;


        // 判断manager之前是否为空
        if (sessionManager != null) {
            // Unlike loginByType, this drops any existing runner, even one of the same type, and
            // asks AppHelper.createLoginRunner for a fresh type-104 runner.
            sessionManager.init(this);
            sessionManager = null;
        }
        sessionManager = AppHelper.createLoginRunner(104);

        // === Dialog 消失  ===
        dismissDialogs();
        // 显示Loading
        showLoadingMessage();

        if (sessionManager != null) {
            AccountInfo accountInfo = UserSession.instance.getAccountInfo().clone();
            LoginFlow runner = sessionManager;
            // label goes to countryName, value to phone and extra to refreshCode on the cloned
            // account. Results go to LoginMainResultCallback rather than loginCallback.
            accountInfo.loginType = runner.loginType;
            accountInfo.countryName = phone;
            accountInfo.phone = countryCode;
            accountInfo.refreshCode = extra;
            // == 走一遍登录流程 ===
            runner.startLogin(this, accountInfo, new LoginMainResultCallback(this, accountInfo), false);
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent reads, such as the goto class in handleGotoAfterLogin,
        // see the new extras.
        setIntent(intent);
        initLogin();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the same fields that readPageFrom takes from the intent, under the same keys.
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            statusFlags = savedInstanceState.getInt("LOGIN_PARAM_FLAG");
            gotoClazz = savedInstanceState.getString("LOGIN_PARAM_GOTO_CLAZZ");
            accountInfo = savedInstanceState.getParcelable("LOGIN_PARAM_ACCOUNT");
            userForbidBo = savedInstanceState.getParcelable("LOGIN_PARAM_USER_FORBID");
            tipText = savedInstanceState.getString("LOGIN_PARAM_VISITOR_TIPTYPE");
        }
    }

    @Override
    public void onResume() { // ======= 登陆过程中 从后台回来显示是可以的 ================
        super.onResume();

        // Each resume re-enables attempts, including one that was still pending while the page was
        // in the background.
        canShow = true;

        // Only loginFrom 11 in the primary or royal product checks for a stored logout notice.
        if (loginFrom == 11) {
            if (CommonsSDK.isPrimaryProduct() || CommonsSDK.isRoyalProduct()) {
                PrefsCache cache = PrefsCache.getInstance(this);
                String noticeJson = cache.getString("user_logout_notice", "");
                showLogoutNotice(noticeJson);
            }
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Mirrors onRestoreInstanceState. statusFlags is saved after readPageFrom's default, so a
        // restore keeps 0x80 when no flag was given.
        super.onSaveInstanceState(outState);

        if (outState != null) {
            outState.putInt("LOGIN_PARAM_FLAG", statusFlags);
            outState.putString("LOGIN_PARAM_GOTO_CLAZZ", gotoClazz);
            outState.putParcelable("LOGIN_PARAM_ACCOUNT", accountInfo);
            outState.putParcelable("LOGIN_PARAM_USER_FORBID", userForbidBo);
            outState.putString("LOGIN_PARAM_VISITOR_TIPTYPE", tipText);
        }
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    // 登录成功后根据标志位跳转不同的页面
    public static void handleGotoAfterLogin(LoginMainAct act) {
        // Bits 0x80, 2, 0x10, 0x40 and 0x200 each lead to LoginNavigator, and 0x100 opens the
        // class named in the intent. Both can happen for one flag value; for example, 0x180
        // navigates and then opens the class.
        if ((act.statusFlags & 0x80) != 0
                || (act.statusFlags & 2) != 0
                || (act.statusFlags & 0x10) != 0
                || (act.statusFlags & 0x40) != 0
                || (act.statusFlags & 0x200) != 0) {
            LoginNavigator.navigateAfterLogin(act, act.loginFrom);
        }

        if ((act.statusFlags & 0x100) != 0) {
            Intent intent = act.getIntent();
            // The name comes from the current intent, not from gotoClazz. A missing extra ends in
            // the catch below and nothing opens.
            String clzName = intent.getStringExtra("LOGIN_PARAM_GOTO_CLAZZ");
            try {
                Class<?> gotoClz = Class.forName(clzName);
                // ActivityAct gets the web view URL and a flag that is true when not logged in.
                // Any other class reuses this intent, extras included, retargeted to that class.
                if (gotoClz == ActivityAct.class) {
                    boolean isLoggedIn = SupportHelper.isLoggedIn();
                    boolean isAccountInvalid = !isLoggedIn;
                    ActivityAct.openActivity(act, UserUtils.getWebViewUrl(), isAccountInvalid);
                } else {
                    intent.setClass(act, gotoClz);
                    act.startActivity(intent);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void launchLogin(Context context, int loginParamFlag, int loginParamFrom,
                                   String visLoginParamTip, AccountInfo loginParamAccount, UserForbidBO loginParamUserForbidBo) {
        Intent intent = new Intent(context, LoginMainAct.class);
        boolean isFromOthePage = false;
        // startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. Only an Activity
        // caller with loginParamFrom 1 gets the fade transition.
        if (!(context instanceof Activity)) {
            isFromOthePage = false;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            isFromOthePage = true;
        }

        intent.putExtra("LOGIN_PARAM_FLAG", loginParamFlag);
        intent.putExtra("LOGIN_PARAM_FROM", loginParamFrom);
        intent.putExtra("LOGIN_PARAM_ACCOUNT", loginParamAccount);
        intent.putExtra("LOGIN_PARAM_USER_FORBID", loginParamUserForbidBo);
        intent.putExtra("LOGIN_PARAM_VISITOR_TIPTYPE", visLoginParamTip);
        context.startActivity(intent);

        if (isFromOthePage) {
            if (loginParamFrom == 1) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    }

    public static void launchLoginFromActivity(Activity activity, String visLoginParamTip) {
        if (activity == null) {
            return;
        }

        // Flag 2 makes handleGotoAfterLogin call LoginNavigator; the source is fixed at 16.
        int loginFlags = 2;
        int loginParamFrom = 16;

        launchLogin(activity, loginFlags, loginParamFrom, visLoginParamTip, null, null);
    }

    public static void launchLoginWithFlag(Context context, int loginFlags, int loginForm) {
        if (context == null) {
            return;
        }
        // The visitor tip is an empty string, and no account or forbid data are passed.
        String visLoginParamTip = "";
        launchLogin(context, loginFlags, loginForm, visLoginParamTip, null, null);
    }

    public static void launchLoginWithIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        // Reuses the caller's intent and its extras as they are, changing only the target class.
        intent.setClass(context, LoginMainAct.class);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public static Intent buildGotoIntent(Context context, Intent intent, Class<?> gotoClz) {
        if (context == null || intent == null || gotoClz == null) {
            return null;
        }
        // 256 is 0x100, the bit that makes handleGotoAfterLogin open gotoClz by name. It replaces
        // any flag already in the intent, and because it is non-zero readPageFrom adds no 0x80, so
        // only the goto branch runs.
        intent.putExtra("LOGIN_PARAM_FLAG", 256);
        intent.putExtra("LOGIN_PARAM_GOTO_CLAZZ", gotoClz.getName());

        return intent;
    }

    /**
     * Holds the activity weakly, so a runner keeping this callback does not keep a finished page
     * reachable; results that arrive after collection are dropped.
     */
    public static class WeakCallback implements ResultCallback {
        public WeakReference<LoginMainAct> activityRef;

        public WeakCallback(LoginMainAct act) {
            super();

            activityRef = new WeakReference<LoginMainAct>(act);
        }

        @Override
        public void onResult(int resultType, Object objParam) {

            if (activityRef == null) {
                return;
            }

            final LoginMainAct act = activityRef.get();
            if (act == null) {
                return;
            }

            // Every result goes to the main looper, so UI work runs there whatever thread the
            // runner reports from.
            Handler handler = act.getMainHandler();

            // Result 3 only posts the loading indicator again and leaves canShow unchanged.
            if (resultType == 3) {
                // == 正在加载中...
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        act.showLoadingMessage();
                    }
                });
            } else if (resultType == 1) {
                // Success reopens canShow but sets isLoading, which then blocks loginByType and
                // startVisitorLogin.
                act.canShow = true;
                // 标记正在处理登录中
                act.isLoading = true;

                // With ShareSwitches.enabled, a success without an AccountInfo throws on the
                // reporting thread. Otherwise it is passed on, and messageCallback skips the
                // completion call.
                if (objParam == null || !(objParam instanceof AccountInfo)) {
                    if (ShareSwitches.enabled) {
                        throw new IllegalArgumentException(" objParam is not AccountInfo");
                    }
                }


                Message imMsg = handler.obtainMessage(1);
                // 放入account info
                imMsg.obj = objParam;
                handler.sendMessage(imMsg);
            } else if (resultType == 5) {

                act.canShow = true;
                Message imMsg = handler.obtainMessage(3);
                imMsg.obj = objParam;

                handler.sendMessage(imMsg);

            } else if (resultType == 7) {
                act.canShow = true;
                Message imMsg = handler.obtainMessage(4);
                imMsg.obj = objParam;
                handler.sendMessage(imMsg);

            } else if (resultType == 4) {
                // Result 4 only marks a retry: nothing is sent and canShow is left as it was.
                sLoginRetry = true;
            } else {

                // == 失败
                act.canShow = true;

                // Any other result type, unknown ones included, becomes message 2.
                Message imMsg = handler.obtainMessage();
                imMsg.what = 2;
                imMsg.obj = objParam;
                handler.sendMessage(imMsg);
            }
        }
    }

    public void showLoginFailure(Object msg) {
        // The failure code depends on the object's type. An Exception gives "exception", with its
        // text as the detail; an Integer or String is used for both code and detail; a
        // GraphRawObject gives "00002 " plus getRet(). Anything else, null included, ends as
        // "00000" with an empty detail.
        String code = "";
        String more = "";

        if (msg != null && msg instanceof Exception) {
            code = "exception";
            more = msg.toString();
        }

        if (msg != null && msg instanceof Integer) {
            code = msg.toString();
            more = code;
        }

        if (msg != null && msg instanceof String) {
            code = msg.toString();
            more = code;
        }

        if (msg != null && msg instanceof GraphRawObject) {
            try {
                GraphRawObject result = (GraphRawObject) msg;
                code = "00002" + " " + result.getRet();
                more = code;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(code)) {
            code = "00000";
        }

        final String detail = more;

        SpannableStringBuilder spannableString = ErrorToast.Companion.getInstance().buildSpannable(
                this.getString(R.string.log_failed) + code,
                new ErrData(-1, -1, 10007));
        // The toast lasts 5 seconds, and tapping it sends feedback that carries the detail.
        ToastManager.getInstance().show(this, spannableString, 5 * 1000L, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SupportHelper.sendFeedbackSafe(LoginMainAct.this, 1, detail);

            }
        });

    }

    public static void showVisitorLoginDialog(LoginMainAct act) {
        // 游客登录 输入正确密码的弹框
        if (act.loginPresenter != null && act.loginPresenter.isShowing()) {
            act.loginPresenter.resetState();
            act.showToastRes(R.string.visitor_login_wrong_pwd);
        } else {
            act.loginPresenter = new VisitorLoginPopup(act, new LoginMainPickerListener(act));
            VisitorLoginPopup popup = act.loginPresenter;
            Dialog popupDialog = popup.dialog;
            if (popupDialog != null && !popupDialog.isShowing()) {
                popup.dialog.show();
            }
        }
    }

    // 游客登录
    public final void startVisitorLogin(String tipText) {

        // Checks run in this order: isLoading, network, then canShow. An offline tap therefore
        // toasts without clearing canShow.
        if (isLoading) {
            return;
        }

        if (!MccUtil.isNetworkAvailable(BloodEyeApplication.instance)) {
            // === 点击网络异常  ====
            ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.network_unstable, 1);
            return;
        }

        if (!canShow) {
            return;
        }
        canShow = false;

        // 显示Loading
        showLoadingMessage();

        VisitorLoginManager manager = VisitorLoginManager.instance;
        // The password is saved on the shared VisitorLoginManager before startLogin; channel 301
        // passes an empty one.
        manager.pendingToken = remark;
        manager.savePassword(tipText);

        VisitorLoginManager.instance.startLogin(this, UserSession.instance.getAccountInfo().clone(), loginCallback, false);
    }

    @Override
    public boolean isTransitionOnCreate() {
        // Fixed at false for this page.
        return false;
    }
}
