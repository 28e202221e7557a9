/*
 * Updates the settings screen's account-safety badge when a safety query returns. A result code of
 * 1 starts a main-thread task that reads the current level from the SocialAccountBinder singleton
 * and shows either a risky or an unsafe icon and text. The task does nothing while either
 * SettingAct view is still null.
 */
package app.setting.callback;

import android.graphics.Color;

import android.view.View;
import social.bind.SocialAccountBinder;
import app.net.callback.ResultCallback;

import com.app.setting.SettingAct;
import com.app.view.ServerImageView;
import com.joyinme.cheezlive.R;

public class AccountSafetyCallback implements ResultCallback {
    public final SettingAct activity;

    public AccountSafetyCallback(SettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        // Any other result code is ignored, and the badge stays as it was.
        if (resultCode == 1) {
            // Posting runs the update on the thread behind getMainHandler() rather than on the
            // caller's thread; the activity stays referenced until the task runs.
            this.activity.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // A finishing or destroyed activity is skipped, so no view of a closed screen
                    // is changed.
                    if (!AccountSafetyCallback.this.activity.isFinishing() && !AccountSafetyCallback.this.activity.isDestroyed()) {
                        SettingAct act = AccountSafetyCallback.this.activity;
                        ServerImageView image = act.accountSafetyImage;
                        if (image != null && act.accountSafetyDesc != null) {
                            int level = SocialAccountBinder.SingletonHolder.instance.level;
                            // A level equal to neither index hides both views.
                            if (level == act.firstServerIndex) {
                               // If firstServerIndex equals secondServerIndex, this branch wins
                               // and the unsafe branch is never reached.
                               image.loadImage("ic_account_risky.png");
                               act.accountSafetyDesc.setText(R.string.account_safe_risky);
                               act.accountSafetyDesc.setTextColor(Color.parseColor("#FBB800"));
                               act.accountSafetyImage.setVisibility(View.VISIBLE);
                               act.accountSafetyDesc.setVisibility(View.VISIBLE);
                            } else if (level == act.secondServerIndex) {
                               image.loadImage("ic_account_unsafe.png");
                               act.accountSafetyDesc.setText(R.string.account_safe_unsafe);
                               act.accountSafetyDesc.setTextColor(Color.parseColor("#F76260"));
                               act.accountSafetyImage.setVisibility(View.VISIBLE);
                               act.accountSafetyDesc.setVisibility(View.VISIBLE);
                            } else {
                                image.setVisibility(View.GONE);
                                act.accountSafetyDesc.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }
}
