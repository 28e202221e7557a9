/*
 * Handles clicks on the three rows of an SnsSettingDialog, working on the dialog's listener, info
 * and resultCallback. The layout_disconnect row calls the listener's bindAccount and onBindDone,
 * then reports a number chosen by the listener's type. The layout_private row sends the opposite
 * public flag through the SocialAccountBinder singleton. The cancel row only dismisses. All three
 * rows close the dialog only when its context is a live Activity and it is still showing.
 */
package com.app.user.account.social.view.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import social.bind.BindHandler;
import social.bind.SocialAccountBinder;
import social.bind.email.EmailBindHandler;
import social.bind.facebook.FacebookBindHandler;
import social.bind.instagram.InstagramBindHandler;
import app.user.login.social.google.GoogleLogin;
import app.user.login.social.phone.PhoneBindLogin;
import app.user.login.social.twitter.TwitterLogin;
import app.sns.email.listener.SnsSettingDialog;

import com.joyinme.cheezlive.R;

public class SnsSettingClickListener implements View.OnClickListener {
    
    public final SnsSettingDialog dialog;
    
    public SnsSettingClickListener(SnsSettingDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_disconnect: {
                // With a null listener nothing is bound or reported, but the dialog is still
                // dismissed below.
                if (null != dialog.listener) {
                    dialog.listener.bindAccount(dialog.info, dialog.resultCallback);
                    dialog.listener.onBindDone();
                    // Each listener type maps to its own first argument, 1 to 5, with 2 as the
                    // second; an EmailBindHandler listener sends no report.
                    if(dialog.listener instanceof TwitterLogin){
                        BindHandler.report(1, 2);
                    }else if(dialog.listener instanceof GoogleLogin){
                        BindHandler.report(2, 2);
                    }else if(dialog.listener instanceof InstagramBindHandler){
                        BindHandler.report(3, 2);
                    }else if(dialog.listener instanceof FacebookBindHandler){
                        BindHandler.report(4, 2);
                    }else if(dialog.listener instanceof PhoneBindLogin){
                        BindHandler.report(5, 2);
                    }else if(dialog.listener instanceof EmailBindHandler){
                        // email unbinding is not reported
                    }
                }
                // Dismissing only while the activity is not finishing avoids touching a window
                // that is being torn down.
                if (null != dialog.context && dialog.context instanceof Activity) {
                    Activity activity = (Activity) dialog.context;
                    if (null != activity && !activity.isFinishing()) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
                break;
            }
            case R.id.layout_private: {
                // If the flag is "1", "2" is sent. Any other value sends "1" and first changes the
                // row text to the set_as_public string.
                if (dialog.info.getIsPublic().equals("1")) {
                    SocialAccountBinder.SingletonHolder.instance.bindSnsAccount("2", dialog.info.getAccountId(), dialog.info, dialog.resultCallback);
                } else {
                    dialog.privateText.setText(R.string.set_as_public);
                    SocialAccountBinder.SingletonHolder.instance.bindSnsAccount("1", dialog.info.getAccountId(), dialog.info, dialog.resultCallback);
                }
                if (null != dialog.context && dialog.context instanceof Activity) {
                    Activity activity = (Activity) dialog.context;
                    if (null != activity && !activity.isFinishing()) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
                break;
            }
            case R.id.layout_select_cancel: {
                Context context = dialog.context;
                if (null != context && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (null != activity && !activity.isFinishing()) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
                break;
            }
        }
    }
    
}
