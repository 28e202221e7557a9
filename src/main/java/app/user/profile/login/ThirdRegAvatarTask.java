/*
 * Downloads an avatar image from a third-party registration URL and uploads a 200-pixel square
 * crop of it as the account image. onLoginComplete schedules this task after clearing skipUpload.
 * Setting skipUpload to true before the image arrives stops the upload.
 */
package app.user.profile.login;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import app.api.ImageUploadRequest;
import app.crop.CropHelper;
import app.share.LoadFailure;
import app.share.SupportHelper;
import app.user.profile.AvatarUploadPresenter;
import app.user.profile.CoverCallback;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.live.utils.ImageUtils;
import com.app.notification.NotiShowConfig;

public class ThirdRegAvatarTask implements Runnable {
    /**
     * This is read in the image-load callback: true at that point cancels the upload, and false
     * lets it go ahead.
     */
    public static volatile boolean skipUpload = false;
    public String avatarUrl;

    public ThirdRegAvatarTask(String url) {
        this.avatarUrl = url;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(this.avatarUrl)) {
            SupportHelper.loadImageCb(this.avatarUrl, new ImageUtils.BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(String imagePath, View view, final Bitmap bitmap) {
                    if (bitmap != null && !ThirdRegAvatarTask.skipUpload) {
                        // The presenter has no listener, so CoverCallback drops the server's
                        // answer and the upload result goes unreported.
                        AvatarUploadPresenter presenter = new AvatarUploadPresenter(BloodEyeApplication.instance, null);
                        Bitmap bmpSmall = CropHelper.scaleCropSquare(bitmap, 200);
                        try {
                            CoverCallback coverCallback = new CoverCallback(presenter);
                            // Only the cropped thumbnail is sent, never the full downloaded
                            // bitmap. An exception while building or sending the request is
                            // printed and ignored.
                            ImageUploadRequest request = new ImageUploadRequest(true, bmpSmall, NotiShowConfig.bitmapToBytes(bmpSmall), coverCallback);
                            HttpManager.getInstance().send(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onBitmapFailed(String imagePath, View view, LoadFailure failedReason) {
                }
            });
        }
    }
}
