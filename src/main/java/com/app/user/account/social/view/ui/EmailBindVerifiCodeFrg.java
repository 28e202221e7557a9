/*
 * Shows the screen where the user types the six-digit code mailed to their address during email
 * binding, and sends the code requests. When the view is built it reads the email from the host
 * EmailBindActivity, limits input to six characters and starts a 60-second countdown that keeps
 * the resend button disabled. A bind click checks the code locally, then sends a CheckCodeRequest
 * whose VerifyCodeCheckResultCallback takes over. A resend click restarts the countdown and sends
 * a GetCodeRequest. Requests are only sent once setBindStatusListener has given a non-null
 * callback and the host activity is alive.
 */
package com.app.user.account.social.view.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.UserSession;
import app.sns.account.bind.SocialBindRequests;
import social.bind.BindHandler;
import social.bind.email.EmailBindHandler;
import app.sns.email.listener.DisableVerifyButtonRunnable;
import app.sns.email.listener.EnableVerifyButtonRunnable;
import app.sns.email.listener.VerifyBindResultCallback;
import app.sns.email.listener.VerifyCodeCheckResultCallback;
import app.sns.email.listener.VerifyCodeEditorActionListener;
import app.sns.email.listener.VerifyCodeSendResultCallback;
import app.sns.email.listener.VerifyCodeTextWatcher;
import app.sns.email.listener.VerifyCodeTitleListener;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.user.account.AccountInfo;
import com.app.user.account.social.view.BO.SnsAccountBO;
import com.app.user.account.social.view.activity.EmailBindActivity;
import com.app.user.account.social.view.activity.EmailBindActivity.BindStatusListener2;
import com.app.user.fra.BaseFra;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.joyinme.cheezlive.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailBindVerifiCodeFrg extends BaseFra {
    public View rootView = null;
    
    public ActCustomTitleLayout titleLayout = null;
    public ImageView emailImage = null;
    public TextView bindButton = null;
    public TextView resendButton = null;
    public EditText codeInput = null;
    public TextView emailAddrView = null;
    
    /**
     * Address the code is sent to; stays empty if the activity was gone when the view was created.
     */
    public String email = "";
    /**
     * Last code taken from the input on a bind click; sendBindRequest reads it from here.
     */
    public String code = "";
    /**
     * Seconds left before resend is allowed; each timer tick shows it and then decrements it.
     */
    public int countDown = 60;
    /**
     * Background Timer driving the countdown; set to null once the countdown reaches zero.
     */
    public Timer resendTimer;
    
    /**
     * Receives bind status events; while it is null, bind clicks do nothing and resendCode sends
     * nothing.
     */
    public BindStatusListener2 callback;
    
    public View.OnClickListener clickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.email_verifi_botton_btn:
                    // Without a listener, no check is made and no error is shown.
                    if (callback == null) return;
                    code = codeInput.getText().toString();
                    // Only a code of exactly six digits reaches the server; anything else is
                    // reported as a code error without a request.
                    if (isValidCode(code)) {
                        // ask the server to check the entered code
                        if (callback != null && getActivity() != null && !getActivity().isFinishing()
                                && getActivity() instanceof EmailBindActivity) {
                            BaseActivity activity = (BaseActivity) getActivity();
                            activity.showLoadingMessage();
                            SocialBindRequests.CheckCodeRequest checkRequest = new SocialBindRequests.CheckCodeRequest(
                                    email, code, new VerifyCodeCheckResultCallback(EmailBindVerifiCodeFrg.this, activity));
                            HttpManager.getInstance().send(checkRequest);
                        }
                    } else {
                        // Invalid input posts the disable-button runnable and reports
                        // E_VERIFICODE_ERROR to the listener.
                        showCodeError(EmailBindVerifiCodeFrg.this);
                        callback.onBindStatus(
                                EmailBindActivity.BindStatus.E_VERIFICODE_ERROR);
                    }
                    
                    break;
                case R.id.email_verifi_resend:
                    // The countdown restarts before the request so the button is unclickable at
                    // once, even if resendCode then returns early.
                    restartCountDown(EmailBindVerifiCodeFrg.this);
                    // Clears the old code so it is not checked against the newly sent one.
                    codeInput.setText("");
                    resendCode();
                    break;
                default:
                    break;
            }
        }
    };
    
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.fragment_email_bind_verifi_code, null);
        titleLayout = (ActCustomTitleLayout) rootView.findViewById(R.id.layout_title_email_verifi);
        emailImage = (ImageView) rootView.findViewById(R.id.email_verifi_email_img);
        bindButton = (TextView) rootView.findViewById(R.id.email_verifi_botton_btn);
        resendButton = (TextView) rootView.findViewById(R.id.email_verifi_resend);
        codeInput = (EditText) rootView.findViewById(R.id.email_verifi_editer);
        emailAddrView = (TextView) rootView.findViewById(R.id.email_verifi_e_adr);
        if(getActivity() != null && !getActivity().isFinishing()){
            email = ((EmailBindActivity) getActivity()).getEmail();
        }
        emailAddrView.setText(email);
        titleLayout.addBack().addTitleText().setTitleText(this.getString(R.string.email_bind_verification_title));
        titleLayout.setOnComponentClicked(new VerifyCodeTitleListener( this));
        bindButton.setOnClickListener(clickListener);
        // Six matches the length isValidCode requires, so the input cannot hold a longer code.
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(6)};
        codeInput.setFilters(inputFilters);
        codeInput.setOnEditorActionListener(new VerifyCodeEditorActionListener(this));
        codeInput.addTextChangedListener(new VerifyCodeTextWatcher(this));
        resendButton.setOnClickListener(clickListener);
        // Resend stays disabled for the first 60 seconds after the screen is created.
        startCountDown();
        return rootView;
    }
    
    public void setBindStatusListener(BindStatusListener2 callback) {
        this.callback = callback;
    }
    
    /**
     * Returns silently if there is no listener or the host is not a live EmailBindActivity;
     * otherwise it shows the loading message and leaves the result to
     * VerifyCodeSendResultCallback.
     */
    public final void resendCode() {
        if (callback == null
                || getActivity() == null
                || (getActivity() != null && getActivity().isFinishing())
                || !(getActivity() instanceof EmailBindActivity)) return;
        
        ((EmailBindActivity) getActivity()).showLoadingMessage();
        SocialBindRequests.GetCodeRequest sendRequest = new SocialBindRequests.GetCodeRequest(this.email, new VerifyCodeSendResultCallback(this));
        
        HttpManager.getInstance().send(sendRequest);
    }
    
    /**
     * Builds an email SnsAccountBO from the fragment's email and last code, uses the current
     * account's bigHeadImgUrl as avatar, and passes it to EmailBindHandler with a
     * VerifyBindResultCallback. It does nothing if the activity is gone or no listener is set.
     */
    public static void sendBindRequest(EmailBindVerifiCodeFrg frg) {
        if (frg.getActivity() == null
                || (frg.getActivity() != null && frg.getActivity().isFinishing())
                || frg.callback == null) return;
        final BaseActivity activity = (BaseActivity) frg.getActivity();
        BindHandler handler = new EmailBindHandler(new VerifyBindResultCallback(frg, activity));
        
        String email = frg.email;
        String code = frg.code;
        
        AccountInfo accountInfo = UserSession.AccountManagerHolder.getAccount();
        SnsAccountBO accountBO = new SnsAccountBO();
        accountBO.setLoginType("Email");
        accountBO.setVerifyCode(code);
        accountBO.setEmail(email);
        accountBO.setDisplayName(email);
        accountBO.setAvatarUrl(accountInfo.bigHeadImgUrl);
        handler.bindSns(accountBO, null, null, code);
    }
    
    /**
     * Length is checked first because "[0-9]*" also matches an empty string. For example "012345"
     * passes, while "12345a" and "1234567" fail.
     */
    public final boolean isValidCode(String s) {
        if (s.length() != 6) {
            return false;
        }
        String regex = "[0-9]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(s);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }
    
    /**
     * Ticks start at once and repeat every second. The first tick shows "60s", and the 61st tick,
     * about 60 seconds later, finds zero, re-enables the button and stops the timer.
     */
    public final void startCountDown() {
        resendButton.setClickable(false);
        countDown = 60;
        // Cancels any running countdown so a restart never leaves two timers updating the button.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        // A fresh Timer is needed because a cancelled java.util.Timer rejects new tasks.
        resendTimer = new Timer("RESEND_COUNT_DOWN");
        TimerTask countDownTask = new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the Timer's own thread, so the view work is posted to
                // mainHandler instead.
                getHandler(EmailBindVerifiCodeFrg.this).post(new Runnable() {
                    @Override
                    public void run() {
                        // Stops further ticks once the activity is gone; this tick still finishes.
                        if (!isActivityAlive(EmailBindVerifiCodeFrg.this)) {
                            resendTimer.cancel();
                        }
                        if (countDown <= 0) {
                            resendButton.setClickable(true);
                            resendButton.setText(BloodEyeApplication.instance.getString(R.string.email_verifi_resend));
                            if (resendTimer != null) {
                                resendTimer.cancel();
                                resendTimer = null;
                            }
                        } else {
                            resendButton.setText(String.valueOf(countDown) + "s");
                            countDown--;
                        }
                    }
                });
            }
        };
        resendTimer.scheduleAtFixedRate(countDownTask, 0, 1000);
    }
    
    public static void restartCountDown(EmailBindVerifiCodeFrg frg) {
        frg.startCountDown();
    }
    
    /**
     * This and the three handler getters below all return the same mainHandler.
     */
    public static Handler getHandler(EmailBindVerifiCodeFrg frg) {
        return frg.mainHandler;
    }
    
    public static Handler getTimerHandler(EmailBindVerifiCodeFrg frg) {
        return frg.mainHandler;
    }
    
    public static Handler getPostHandler(EmailBindVerifiCodeFrg frg) {
        return frg.mainHandler;
    }
    
    public static Handler getCallbackHandler(EmailBindVerifiCodeFrg frg) {
        return frg.mainHandler;
    }
    
    public static boolean isActivityAlive(EmailBindVerifiCodeFrg frg) {
        return (frg.getActivity() != null && !frg.getActivity().isFinishing());
    }
    
    /**
     * Posts the DisableVerifyButtonRunnable through mainHandler instead of running it inline.
     */
    public static void showCodeError(EmailBindVerifiCodeFrg frg) {
        frg.mainHandler.post(new DisableVerifyButtonRunnable(frg));
    }
    
    public static void postEnableVerifyButton(EmailBindVerifiCodeFrg frg) {
        frg.mainHandler.post(new EnableVerifyButtonRunnable(frg));
    }
    
}
