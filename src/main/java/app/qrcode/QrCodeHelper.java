/*
 * Starts QR generation by posting a QrBitmapTask through ThreadHandlers.postIo, so callback is
 * invoked from inside that task rather than by generate itself.
 */
package app.qrcode;

import android.graphics.Bitmap;

import app.net.callback.ResultCallback;
import app.util.ThreadHandlers;

public class QrCodeHelper {
    public static Bitmap qrBitmap;

    public static void generate(String url, int size, ResultCallback callback) {
        ThreadHandlers.postIo(new QrBitmapTask(url, size, callback));
    }
}
