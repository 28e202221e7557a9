/*
 * Base for the login pages. It reads the page origin from the LOGIN_PARAM_FROM extra (default 1),
 * keeps it across recreation, registers each page in ActivityStack through a weak reference and
 * blocks back while a tip is showing. Subclasses that set loginPending get the soft keyboard shown
 * on resume, unless a tip is up, and hidden on stop. onLoginFailure logs out through LoginFlow and
 * then calls LoginEventHandler.onLogoutComplete unless BaseActivity.isLiveConfigActive is true.
 */
package com.app.user.login.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.config.ActivityStack;
import app.login.flow.LoginFlow;
import app.user.profile.login.LoginEventHandler;
import app.image.AppUtils;

import com.app.live.activity.BaseActivity;
import com.ralviria.recordlib.service.util.LogHelper;

import java.lang.ref.WeakReference;

public class LoginBaseAct extends BaseActivity {
    public int loginFrom = 1;
    public boolean loginPending = false;

    @Override
    public void onBackPressed() {
        // Back is ignored while a tip is showing; this class does not dismiss the tip itself.
        if (isTipShowing()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The call is dispatched virtually, so a subclass override of readPageFrom runs here,
        // before the subclass's own onCreate body continues.
        readPageFrom();
        // A weak reference keeps the stack from holding finished pages in memory.
        ActivityStack.getInstance().activities.add(new WeakReference(this));
        hideKeyboardOnTouch = true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // A bundle without this key yields 0 here, not the default of 1 used when reading the
            // intent.
            loginFrom = savedInstanceState.getInt("LOGIN_PARAM_FROM");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loginPending && !isTipShowing()) {
            showSoftInputFor(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("LOGIN_PARAM_FROM", loginFrom);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loginPending) {
            hideSoftInput();
        }
    }

    @Override
    public boolean readPageFrom() {
        Intent intent = this.getIntent();
        if (intent != null) {
            loginFrom = intent.getIntExtra("LOGIN_PARAM_FROM", 1);
        }
        return super.readPageFrom();
    }

    public void onLoginFailure() {
        LogHelper.d("LoginBaseAct", "onLoginFailure isVisitorMode = " + BaseActivity.isLiveConfigActive() + " - " + getClass().getSimpleName());
        LoginFlow.logout(this);
        if (BaseActivity.isLiveConfigActive()) {
            return;
        }
        LoginEventHandler.onLogoutComplete();
    }

    public void trackLoginService() {
        Integer.valueOf(2);
        AppUtils.getRemoteConfigInt("qiyu_service", "login", 0);
    }


    /** Hides the soft keyboard from the focused view, if any. */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
