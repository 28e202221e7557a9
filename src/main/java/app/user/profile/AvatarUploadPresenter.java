/*
 * Uploads a profile avatar or a group image as HTTP requests, first shrinking any bitmap whose
 * width and height both exceed 720 pixels. The shared listener field is read by AvatarCallback and
 * GroupCallback when the server answers, so results reach whichever listener is set at that
 * moment. Avatar uploads also tell the listener once the request has been handed off.
 */
package app.user.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import app.api.AvatarUploadRequest;
import app.api.GroupImageUploadRequest;
import app.api.UserSession;
import app.crop.CropHelper;
import app.log2.CommonStrings;

import com.app.common.http.HttpManager;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.ralviria.recordlib.service.util.LogHelper;

public class AvatarUploadPresenter {
    public UploadListener listener = null;

    public interface UploadListener {
        void onResult(int code, Object data);
        void onSubmitted();
    }

    public AvatarUploadPresenter(@NonNull Context context, @NonNull UploadListener listener) {
        this.listener = listener;
    }

    public void uploadAvatarCover(Bitmap bitmap) {
        // The 200-pixel square thumbnail is cut from the original bitmap before any shrinking, and
        // it travels in the same request as the full image.
        Bitmap smallBitmap = CropHelper.scaleCropSquare(bitmap, 200);

        try {
            LogHelper.d("UploadAvatarPresenter", "updateAvatarCoverImage width = " + bitmap.getWidth() + ", height = " + bitmap.getHeight());
            Bitmap newBitmap = bitmap;
            // Both edges must exceed 720: a 1000x600 image is sent at full size, while a 1440x1080
            // image is shrunk to 960x720.
            if (bitmap.getWidth() > 720 && bitmap.getHeight() > 720) {
                newBitmap = shrinkBitmap(bitmap);
            }

            AccountInfo account = UserSession.AccountManagerHolder.getAccount();
            AvatarUploadRequest request = new AvatarUploadRequest(false, account,  newBitmap, smallBitmap,
                    NotiShowConfig.bitmapToBytes(newBitmap),
                    new AvatarCallback(this));
            HttpManager.getInstance().send(request);
        } catch (Exception ex) {
            CommonStrings.logException(ex, "updateAvatarCoverImage Exception = ", ex, "UploadAvatarPresenter");
        }

        // This runs after the try block, so onSubmitted fires even when building or sending the
        // request threw and the exception was only logged.
        UploadListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onSubmitted();
        }
    }

    /**
     * This follows the same size rule as avatar uploads, but it sends no thumbnail and makes no
     * onSubmitted call. The result comes back through GroupCallback.
     */
    public void uploadGroupImage(Bitmap bitmap) {
        try {
            LogHelper.d("UploadAvatarPresenter", "updateGroupImage width = " + bitmap.getWidth() + ", height = " + bitmap.getHeight());
            Bitmap newBitmap = bitmap;
            if (bitmap.getWidth() > 720 && bitmap.getHeight() > 720) {
                newBitmap = shrinkBitmap(bitmap);
            }

            GroupImageUploadRequest request = new GroupImageUploadRequest(true, newBitmap,
                    NotiShowConfig.bitmapToBytes(newBitmap),
                    new GroupCallback(this));
            HttpManager.getInstance().send(request);
        } catch (Exception ex) {
            CommonStrings.logException(ex, "updateGroupImage Exception = ", ex, "UploadAvatarPresenter");
        }
    }

    public final Bitmap shrinkBitmap(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int minEdge = Math.min(width, height);

        Bitmap result = source;
        // The scale makes the shorter edge exactly 720 and keeps the aspect ratio. A bitmap whose
        // shorter edge is already 720 or less is returned as the same object.
        if (minEdge > 720) {
            float scaleFactor = (float) 720 / (float) minEdge;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleFactor, scaleFactor);
            result = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
        }

        LogHelper.d("UploadAvatarPresenter", "smallCover Before resizing, width:" + width + ", height:" + height);
        LogHelper.d("UploadAvatarPresenter", "smallCover After resizing, width:" + result.getWidth() + ", height:" + result.getHeight());
        return result;
    }
}
