/*
 * Handles an avatar upload result on the activity's main handler. It first dismisses the tip. A
 * result with code 1 and an AccountInfo payload goes to onAvatarUploaded. Any other code or
 * payload shows the add-image view again, clears the avatar bitmap, shows the upload-failed toast
 * and reports an event through AppLog.
 */
package app.user.datum.callback;

import android.view.View;

import app.base.stat.report.AppLog;
import app.net.callback.ResultCallback;

import com.app.user.account.AccountInfo;
import com.app.user.datum.activity.PictureUploadActivity;
import com.joyinme.cheezlive.R;

public class PictureUploadCallback implements ResultCallback {
    public final PictureUploadActivity activity;

    public PictureUploadCallback(PictureUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int resultCode, final Object data) {
        final PictureUploadActivity activity = this.activity;
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.dismissTip();
                if (resultCode == 1 && data instanceof AccountInfo) {
                    activity.onAvatarUploaded(data);
                }
                //失败
                else
                {
                    activity.addImageView.setVisibility(View.VISIBLE);
                    activity.avatarImage.setImageBitmap(null);
                    activity.showToastRes(R.string.upload_failed);
                    AppLog.report(1, "", 1, 0, 1);
                }
            }
        });
    }

}
