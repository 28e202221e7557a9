package lib.base.app.upload.cover;

import android.app.Activity;
import android.graphics.Bitmap;

import app.api.UserSession;
import app.net.callback.ResultCallback;

import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;

/**
 * Uploads the host's live cover before going live. The cover is the account's picture (upload
 * type 1): an accepted upload is saved to the account, and the callback gets the request's result
 * code (1 success) and the account.
 */
public class CoverUploader {
    /** Upload type of the account picture. */
    public static final int COVER_TYPE = 1;

    /** Told when an upload starts and how it ended. */
    public interface Callback {
        void onUploadStart();

        void onUploadResult(int errorId, Object data);
    }

    public final Activity activity;
    public final Callback callback;

    public CoverUploader(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void upload(Bitmap bitmap) {
        callback.onUploadStart();
        NotiShowConfig.uploadAvatar(bitmap, COVER_TYPE, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object resultObj) {
                if (resultCode == 1 && resultObj instanceof AccountInfo
                        && ((AccountInfo) resultObj).getResultCode() == 200) {
                    UserSession.instance.saveAccountInfo((AccountInfo) resultObj);
                    callback.onUploadResult(1, resultObj);
                } else {
                    callback.onUploadResult(2, resultObj);
                }
            }
        });
    }
}
