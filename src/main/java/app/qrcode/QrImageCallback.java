/*
 * Shows a generated QR bitmap in a QRCodeImageFrg. A successful result is posted to the fragment's
 * handler, which stores the bitmap and, when both views exist, displays it and hides the loading
 * bar. A failed result returns early and leaves the loading bar as it is.
 */
package app.qrcode;

import android.graphics.Bitmap;
import android.view.View;

import app.net.callback.ResultCallback;

import com.app.user.lib_zxing.view.QRCodeImageFrg;

public class QrImageCallback implements ResultCallback {
    public final QRCodeImageFrg frag;

    public QrImageCallback(QRCodeImageFrg fragment) {
        this.frag = fragment;
    }

    @Override
    public void onResult(final int result, final Object data) {
        // 仅处理生成成功的结果
        if (result != 1 || data == null) {
            return;
        }
        QRCodeImageFrg.getHandler(this.frag).post(new Runnable() {
            @Override
            public void run() {
                // The bitmap is stored before the view check, so qrBitmap is kept even when the
                // views are null.
                frag.qrBitmap = (Bitmap) data;
                if (frag.qrImageView != null && frag.loadingBar != null) {
                    frag.qrImageView.setImageBitmap(frag.qrBitmap);
                    frag.loadingBar.setVisibility(View.GONE);
                }
            }
        });
    }
}
