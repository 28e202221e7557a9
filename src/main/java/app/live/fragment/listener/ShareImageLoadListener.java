/*
 * Bitmap-load callback for sharing an image from the share dialog. On failure it shows the
 * data_null_tip string as a toast for 2000 ms and does nothing else. On success it turns on the
 * dialog's loading state and passes the loaded bitmap, with the stored share data, to
 * downloadAndShareImage.
 */
package app.live.fragment.listener;

import android.graphics.Bitmap;
import android.view.View;

import app.chat.room.ToastHelper;
import com.app.live.activity.fragment.ShareDialogFragment;
import com.app.live.utils.ImageUtils;
import app.share.LoadFailure;
import com.joyinme.cheezlive.R;

public class ShareImageLoadListener implements ImageUtils.BitmapLoadCallback
{
  public final ShareDialogFragment dialog;
  public final ShareDialog2.ShareData callback;
  
  public ShareImageLoadListener(ShareDialogFragment dialog, ShareDialog2.ShareData data)
  {
    this.dialog = dialog;
    callback = data;
  }
  
  @Override
  public void onBitmapFailed(String url, View view, LoadFailure failure)
  {
    ToastHelper.showToastRes(dialog.getContext(), R.string.data_null_tip, 2000);
  }
  
  @Override
  public void onBitmapLoaded(String url, View view, Bitmap bitmap)
  {
    dialog.showLoading(true);
    dialog.downloadAndShareImage(bitmap, callback);
  }
}
