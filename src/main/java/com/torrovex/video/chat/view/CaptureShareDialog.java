/*
 * Shows a captured screenshot in a centred dialog with share and close buttons. loadAndShow
 * decodes a cropped image on a named background thread and, unless isMatchProduct is true, stamps
 * a watermark on it. It then saves the image to get imagePath, builds a rounded-corner copy into
 * shareBitmap, and posts back to the main thread. There the dialog appears only if the DialogLock
 * grants a lock; otherwise the listener's onShowSkipped runs. A "saved" toast follows in both
 * cases. Dismissing the dialog releases the lock and clears shareBitmap, and the listener's
 * onDismiss fires only when a bitmap was still held.
 */
package com.torrovex.video.chat.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.net.callback.ScreenUtils2;
import app.context.AppState;
import app.task.ThreadPool;
import app.util.ToastUtils;
import app.alertdialog.ManagedDialog;
import app.config.AppUtils;
import app.chat.room.DialogLockHolder;
import app.chat.room.ScreenshotManager;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;

public class CaptureShareDialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    public ImageView screenImage;
    public Activity activity;
    public TextView shareButton;
    public View closeButton;
    public Dialog dialog;
    public Bitmap shareBitmap;
    public DialogLockHolder.DialogLock dialogCallback;
    public String imagePath;
    public ShareListener listener;

    /**
     * Builds the dialog once per instance: no title, the share layout, cancel on outside touch,
     * and this object as the dismiss listener; the window is centred and sized to wrap its
     * content.
     */
    public CaptureShareDialog(Activity context, DialogLockHolder.DialogLock dialogLock){
        activity = context;
        dialogCallback = dialogLock;
        dialog = new ManagedDialog(context, 0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.screen_share_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);

        Window window = dialog.getWindow();
        // An empty BitmapDrawable replaces the default window background, so only the layout's own
        // backgrounds are visible around the content.
        window.setBackgroundDrawable(new BitmapDrawable());

        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        wl.x = 0;
        wl.y = 0;
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        screenImage = (ImageView) dialog.findViewById(R.id.screen_img);
        shareButton = (TextView) dialog.findViewById(R.id.share);
        closeButton = dialog.findViewById(R.id.close);

        shareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public void loadAndShow(final String path) {
        Resources res = activity.getResources();
        // The corner dimension is read on the calling thread, before the work moves to the
        // background thread.
        final float corners = res.getDimension(R.dimen.photo_radius);
        ((ThreadPool)null).startNamedThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ScreenshotManager.decodeCroppedBitmap(path);
                if (bitmap == null){
                    // A failed decode ends the whole flow silently: no dialog, no toast and no
                    // listener callback.
                    return;
                }
                if (!CommonsSDK.isMatchProduct()) {
                    Bitmap watermark = BitmapFactory.decodeResource(((AppState) null).application.getResources(), R.drawable.live_watermark);
                    Matrix matrix = new Matrix();
                    matrix.postScale(0.7f, 0.7f);
                    watermark = Bitmap.createBitmap(watermark, 0, 0, watermark.getWidth(), watermark.getHeight(), matrix, false);
                    // The watermark is right-aligned with a 10dp margin; startY uses integer
                    // division, e.g. a scaled height of 53 gives 53 / 5 * 4 = 40.
                    float startX = bitmap.getWidth() - watermark.getWidth() - ScreenUtils2.dpToPx(10.0f);
                    float startY = watermark.getHeight() / 5 * 4;
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawBitmap(watermark, startX, startY, new Paint());
                }
                // The file is saved before rounding, so the saved image keeps square corners and
                // includes the watermark; onClick later passes this imagePath to the listener.
                imagePath = ScreenshotManager.saveBitmap(bitmap, false);
                // The radius is a quarter of the corner dimension, converted through dpToPx; e.g.
                // a dimension of 16 gives dpToPx(4).
                shareBitmap = createRoundConerImage(bitmap, ScreenUtils2.dpToPx(corners / 4.0f));
                ((AppUtils)null).getMainHandler(activity).post(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap share = shareBitmap;
                        // The activity may have been destroyed or be finishing by the time this
                        // runnable runs, so nothing is shown then.
                        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                            return;
                        }

                        // With no DialogLock, pop stays false, so the dialog is never shown and
                        // onShowSkipped is called instead.
                        boolean pop = false;
                        if (dialogCallback != null){
                            pop = dialogCallback.lock(CaptureShareDialog.this);
                        }

                        if (pop) {
                            screenImage.setImageBitmap(share);
                            dialog.show();
                        } else {
                            if (listener != null){
                                listener.onShowSkipped();
                            }
                        }
                        // The toast is shown whether or not the dialog popped.
                        Toast toast = ToastUtils.makeToast(activity, activity.getString(R.string.capture_saved), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
            }
        },"captureWithoutStatusbar", 10);
    }

    /**
     * Share dismisses first, which runs onDismiss, and only then hands imagePath to the listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share){
            dialog.dismiss();
            if (listener != null){
                listener.onShare(imagePath);
            }
        } else if (id == R.id.close){
            dialog.dismiss();
        }
    }

    /**
     * Paints an opaque rounded rectangle, then draws the source with SRC_IN so its pixels survive
     * only inside that shape; the corners stay transparent, which is why an ARGB_8888 target is
     * used.
     */
    private Bitmap createRoundConerImage(Bitmap source, int corner) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(source.getWidth(), source
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, corner, corner, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return target;
    }

    /**
     * The lock is released on every dismiss. Nulling shareBitmap makes listener.onDismiss fire
     * only once for each loaded image.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialogCallback != null){
            dialogCallback.unlock(this);
        }
        if (shareBitmap != null && !shareBitmap.isRecycled()){
            shareBitmap = null;
            if (listener != null){
                listener.onDismiss();
            }
        }
    }

    public interface ShareListener{
        void onShowSkipped();
        void onShare(String imagePath);
        void onDismiss();
    }
}
