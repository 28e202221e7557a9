/*
 * Renders a string as a square QR code bitmap and hands it to a callback. run encodes content with
 * ZXing's QRCodeWriter at size by size pixels and copies the bit matrix into an ARGB pixel array.
 * It then reports code 1 with the Bitmap, or code 2 with null if encoding throws WriterException.
 */
package app.qrcode;

import android.graphics.Bitmap;

import app.net.callback.ResultCallback;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public final class QrBitmapTask implements Runnable {
    private static final int BLACK = 0xFF000000;

    private static final int WHITE = 0xFFFFFFFF;

    public final ResultCallback callback;

    public final int size;

    public final String content;

    public QrBitmapTask(String content, int size, ResultCallback callback) {
        this.content = content;
        this.size = size;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint makes non-ASCII content encode as UTF-8 bytes rather than in the
            // writer's default charset.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Pixels are stored row by row, so module (x=3, y=2) in a 200-pixel code
                        // lands at index 2*200+3 = 403, matching the stride of size passed to
                        // setPixels.
                        pixels[y * size + x] = BLACK;
                    } else {
                        pixels[y * size + x] = WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            this.callback.onResult(1, bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            // Only WriterException is caught, so any other exception from encode escapes run and
            // the callback is never called.
            this.callback.onResult(2, null);
        }
    }
}
