package com.app.user.account.social.view.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.sns.account.bind.SocialBindRequests;
import app.sns.email.listener.EmailBindEditorActionListener;
import app.sns.email.listener.EmailBindTextWatcher;
import app.sns.email.listener.EmailBindTitleListener;
import app.sns.email.listener.EmailSendResultCallback;
import app.sns.email.listener.ShowEmailErrorRunnable;
import app.sns.email.listener.ShowEmailStateRunnable;

import com.app.common.http.HttpManager;
import com.app.user.account.social.view.activity.EmailBindActivity;
import com.app.user.account.social.view.activity.EmailBindActivity.BindStatusListener2;
import com.app.user.fra.BaseFra;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.joyinme.cheezlive.R;

/**
 * First step of binding an e-mail address: the user types the address, and the next button sends
 * it a verification code; on success EmailBindActivity opens the code page. A malformed address
 * shows the error look and reports E_FORMAT_ERROR; shortening the text after that reports
 * E_INPUT_CHANGE once.
 */
public class EmailBindInputemailFrg extends BaseFra {
    public View rootView;
    public ActCustomTitleLayout titleLayout;
    public ImageView emailImage;
    public EditText emailInput;
    public View underline;
    public TextView errorTip;
    public TextView nextButton;

    /** Text length now and before the last edit; the text watcher compares them. */
    public int currentLength = 0;
    public int lastLength = 0;
    /** Set after a failed attempt, so that the next shortening of the text is reported once. */
    public boolean inputChangePending = false;
    public BindStatusListener2 statusListener;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sendCode();
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.fragment_email_bind_inputemail, null);
        titleLayout = (ActCustomTitleLayout) rootView.findViewById(R.id.layout_title_email_input);
        emailImage = (ImageView) rootView.findViewById(R.id.email_input_email_img);
        emailInput = (EditText) rootView.findViewById(R.id.email_input_editer);
        underline = rootView.findViewById(R.id.email_input_underline);
        errorTip = (TextView) rootView.findViewById(R.id.email_input_error_tip);
        nextButton = (TextView) rootView.findViewById(R.id.email_input_botton_btn);
        titleLayout.addBack().addTitleText().setTitleText(getString(R.string.enter_email_address));
        titleLayout.setOnComponentClicked(new EmailBindTitleListener(this));
        emailInput.addTextChangedListener(new EmailBindTextWatcher(this));
        emailInput.setOnEditorActionListener(new EmailBindEditorActionListener(this));
        nextButton.setOnClickListener(clickListener);
        return rootView;
    }

    public void setBindStatusListener(BindStatusListener2 listener) {
        this.statusListener = listener;
    }

    /** True while the fragment is attached to a live activity. */
    public boolean isAlive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    public static Handler getHandler(EmailBindInputemailFrg frg) {
        return frg.mainHandler;
    }

    /** Gives the next button its normal look: clickable, with the pink icon when enabled. */
    public static void setButtonState(EmailBindInputemailFrg frg, boolean enabled) {
        new ShowEmailStateRunnable(frg, enabled).run();
    }

    /**
     * Sends a verification code to the typed address; a malformed address shows the error look
     * instead. Does nothing unless the host is a live EmailBindActivity.
     */
    public final void sendCode() {
        if (!isAlive() || !(getActivity() instanceof EmailBindActivity)) {
            return;
        }
        String email = emailInput.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mainHandler.post(new ShowEmailErrorRunnable(this));
            inputChangePending = true;
            if (statusListener != null) {
                statusListener.onBindStatus(EmailBindActivity.BindStatus.E_FORMAT_ERROR);
            }
            return;
        }
        ((EmailBindActivity) getActivity()).showLoadingMessage();
        HttpManager.getInstance().send(new SocialBindRequests.GetCodeRequest(email, new EmailSendResultCallback(this, email)));
    }
}
