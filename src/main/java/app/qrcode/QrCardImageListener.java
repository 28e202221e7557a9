/*
 * Finishes a QR share card once its avatar image load ends, whether it succeeded or failed. Both
 * callbacks first ask QRCardCreateUtil.loadQrCodeFor for the card's QR code. Only inside that
 * result do they fill the card and put the avatar (the loaded bitmap, or a default drawable on
 * failure) into the face view that matches the card type. They then snapshot cardView through its
 * drawing cache and pass the image to util.callback.
 */
package app.qrcode;

import android.graphics.Bitmap;
import android.view.View;

import app.net.callback.ResultCallback;
import app.share.LoadFailure;

import com.app.live.utils.ImageUtils;
import com.app.user.lib_zxing.view.QRCardCreateUtil;
import com.joyinme.cheezlive.R;

public class QrCardImageListener implements ImageUtils.BitmapLoadCallback {
    public final QRCardCreateUtil util;

    public QrCardImageListener(QRCardCreateUtil util) {
        this.util = util;
    }

    @Override
    public void onBitmapLoaded(String imageUri, View view, Bitmap bitmap) {
        QRCardCreateUtil.loadQrCodeFor(util, new ResultCallback() {
            @Override
            public void onResult(int success, Object result) {
                QRCardCreateUtil.fillCard(util);
                if (util.cardType.equals(QRCardCreateUtil.QRCardType.NORMAL)) {
                    util.normalFaceView.setImageBitmap(bitmap);
                } else {
                    util.faceView.setImageBitmap(bitmap);
                }
                // buildDrawingCache runs before getDrawingCache so that the snapshot includes the
                // avatar just set.
                util.cardView.buildDrawingCache();
                Bitmap finalBitmap = util.cardView.getDrawingCache();
                if (util.callback != null) {
                    util.callback.onLoaded(finalBitmap);
                }
            }
        });
    }

    @Override
    public void onBitmapFailed(String imageUri, View view, LoadFailure failure) {
        QRCardCreateUtil.loadQrCodeFor(util, new ResultCallback() {
            @Override
            public void onResult(int success, Object result) {
                QRCardCreateUtil.fillCard(util);
                if (util.cardType.equals(QRCardCreateUtil.QRCardType.NORMAL)) {
                    util.normalFaceView.setImageResource(R.drawable.recommend_card_default_avatar);
                } else {
                    util.faceView.setImageResource(R.drawable.recommend_card_default_avatar);
                }
                util.cardView.buildDrawingCache();
                Bitmap finalBitmap = util.cardView.getDrawingCache();
                if (util.callback != null) {
                    util.callback.onLoaded(finalBitmap);
                }
            }
        });
    }
}
