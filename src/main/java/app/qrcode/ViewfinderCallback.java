/*
 * Passes every candidate point that the ZXing decoder reports during scanning straight to the
 * ViewfinderView via addPossibleResultPoint, with no filtering or thread switch.
 */
package app.qrcode;

import com.app.user.lib_zxing.view.ViewfinderView;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderCallback implements ResultPointCallback {
    public final ViewfinderView viewfinder;

    public ViewfinderCallback(ViewfinderView viewfinderView) {
        this.viewfinder = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        this.viewfinder.addPossibleResultPoint(point);
    }
}
