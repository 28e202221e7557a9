/*
 * Completes a save of the basic-info form. It dismisses the tip and hides the keyboard first. On
 * result code 1 it saves editingInfo into the session and shows a success message; otherwise it
 * shows a failure message. In both cases editingInfo is reset to a clone of the session account,
 * and the screen is refreshed.
 */
package app.user.personal.listener;

import android.view.View;

import androidx.lifecycle.Observer;

import app.network.ResponseContext;
import app.api.UserSession;
import com.app.user.personal.activity.BasicInfoActivity;

import com.joyinme.cheezlive.R;

/**
 * 保存观察
 */
public class BasicInfoSaveObserver implements Observer {
    public final BasicInfoActivity activity;

    public BasicInfoSaveObserver(BasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        ResponseContext response = (ResponseContext) o;
        activity.dismissTip();
        activity.hideSoftInput();
        if (response.resultCode == 1) {
            long modifyTime = BasicInfoActivity.getNextEditTime(activity, response.resultObj);
            // Only a positive next-edit time is copied, so zero or a negative value leaves
            // birthdayModifyTime unchanged.
            if (modifyTime > 0) {
                activity.editingInfo.birthdayModifyTime = modifyTime;
            }
            UserSession.instance.saveAccountInfo(activity.editingInfo);
            if (activity.infoLayout.getVisibility() == View.GONE) {
                activity.onBackPressed();
            }
            activity.showMessageRes(R.string.save_successfully);
        } else {
            activity.showMessageRes(R.string.save_failed);
        }
        activity.editingInfo = UserSession.instance.getAccount().clone();
        BasicInfoActivity.refresh(activity);
    }
}
