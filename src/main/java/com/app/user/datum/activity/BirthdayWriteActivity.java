/*
 * Registration step where the user enters a birthday into a DateFormatEditText, working on an
 * AccountInfo object taken from the UserSession holder. The date field reports to a
 * BirthdayDateCallback that is given this activity. Next saves that account object back through
 * UserSession and opens PictureUploadActivity, and the back arrow finishes with the login
 * transition.
 */
package com.app.user.datum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.api.UserSession;
import app.user.datum.callback.BirthdayDateCallback;

import com.app.user.account.AccountInfo;
import com.app.user.login.view.activity.LoginBaseAct;
import com.app.user.login.view.ui.DateFormatEditText;
import com.app.user.login.view.ui.RegisterBottomButton;
import com.joyinme.cheezlive.R;

public class BirthdayWriteActivity extends LoginBaseAct {
    public View backView;
    public RegisterBottomButton nextButton;
    public DateFormatEditText birthdayEdit;
    public AccountInfo accountInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_birthday_write);
        backView = findViewById(R.id.img_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithTransition();
            }
        });
        nextButton = findViewById(R.id.btn_next);
        nextButton.setBtnText(R.string.next);
        // Starts disabled; a valid birthday enables it (BirthdayDateCallback).
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the account object as it stands when Next is tapped, so the value entered
                // on this screen is saved before the picture step opens.
                UserSession.AccountManagerHolder.saveAccountInfo(accountInfo);
                Intent intent = new Intent(BirthdayWriteActivity.this, PictureUploadActivity.class);
                startActivity(intent);
            }
        });

        birthdayEdit = findViewById(R.id.date_format_edit_text);
        birthdayEdit.setEditTextCallBack(new BirthdayDateCallback(this));
        // Assigned after the views are wired, but only read when Next is clicked, so it is in
        // place before any click can reach the handler.
        accountInfo = UserSession.AccountManagerHolder.getInstance().clone();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the keyboard opens for the inner edit text again when the user
        // returns from the picture screen.
        showSoftInputFor(birthdayEdit.getEdittext());
    }
}
