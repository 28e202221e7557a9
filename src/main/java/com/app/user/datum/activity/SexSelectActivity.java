/*
 * Runs the gender step of profile setup. It wires the back button, passes a SexSelectCallback
 * built with this activity to the gender view, and starts with Next disabled. Pressing Next shows
 * the view's warning dialog for the cloned session account.
 */
package com.app.user.datum.activity;

import android.os.Bundle;
import android.view.View;

import app.api.UserSession;
import app.user.datum.callback.SexSelectCallback;

import com.app.user.account.AccountInfo;
import com.app.user.datum.view.SexSelectView;
import com.app.user.login.view.activity.LoginBaseAct;
import com.app.user.login.view.ui.RegisterBottomButton;
import com.joyinme.cheezlive.R;

public class SexSelectActivity extends LoginBaseAct {

    public RegisterBottomButton nextButton;
    public SexSelectView genderSelectView;
    /**
     * Starts empty and is not assigned in this file.
     */
    public String selectedGender = "";
    public boolean genderChanged = false;
    public View backButton;
    public AccountInfo accountInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sex_select);

        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SexSelectActivity.this.finishWithTransition();
            }
        });

        genderSelectView = (SexSelectView) findViewById(R.id.view_gender_select);
        genderSelectView.setGenderSelectListener(new SexSelectCallback(this));

        nextButton = (RegisterBottomButton) findViewById(R.id.btn_next);
        nextButton.setBtnText(R.string.next);
        // Nothing in this file enables Next.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on each press from the current accountInfo and shown at
                // once.
                genderSelectView.showSexWarnDialog(SexSelectActivity.this, accountInfo).show();
            }
        });

        // Assigned after the listeners are set, but before any click can run, so the Next handler
        // always sees a cloned account.
        accountInfo = UserSession.instance.getAccount().clone();
    }
}
