/*
 * Copies the visitor password to the clipboard when its row is clicked. Each click reads the
 * password afresh from SessionManager rather than from the row's text, shows it in a short toast
 * through the application context, and sets it as the primary clip as plain text labelled pwd.
 */
package com.app.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.api.SessionManager;
import app.context.AppState;
import app.util.ToastUtils;

/**
 * 点击复制游客密码
 */
public class TestSwitchPasswordCopyListener implements View.OnClickListener {
    public final TestSwitchAct activity;

    public TestSwitchPasswordCopyListener(TestSwitchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String pwd = SessionManager.INSTANCE.getVisitorPwd();
        ToastUtils.showToast(AppState.application, pwd, Toast.LENGTH_SHORT);

        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("pwd", pwd);
        clip.setPrimaryClip(data);
    }
}
