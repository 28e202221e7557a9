package base.app.live.scan.listener;

import android.graphics.Bitmap;

/**
 * Told the outcome of one QR scan.
 */
public interface ScanCallback {
    void onScanSuccess(Bitmap barcode, String result);

    void onScanFailed();
}
