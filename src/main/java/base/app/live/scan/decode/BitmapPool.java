package base.app.live.scan.decode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.qrcode.ViewfinderCallback;
import base.app.live.scan.camera.CameraManager;

import com.app.user.lib_zxing.activity.CaptureFragment;
import com.app.user.lib_zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Drives scanning for a {@link CaptureFragment} on the main thread: asks the camera for a preview
 * frame, decodes it on a worker thread, and gives a found code to the fragment, or asks for the
 * next frame. Auto-focus runs again after each focus result while scanning.
 */
public class BitmapPool extends Handler {
    private static final int MSG_DECODE = 1;
    private static final int MSG_SUCCEEDED = 2;
    private static final int MSG_FAILED = 3;
    private static final int MSG_AUTO_FOCUS = 4;

    private final CaptureFragment fragment;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("qr-decode");
    private final Handler decodeHandler;
    private boolean scanning;

    public BitmapPool(CaptureFragment fragment, Collection<BarcodeFormat> formats, String characterSet, ViewfinderView viewfinderView) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats == null || formats.isEmpty() ? EnumSet.of(BarcodeFormat.QR_CODE) : formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        if (viewfinderView != null) {
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderCallback(viewfinderView));
        }
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message msg) {
        if (!scanning) {
            return;
        }
        switch (msg.what) {
            case MSG_AUTO_FOCUS:
                CameraManager.instance.requestAutoFocus(this, MSG_AUTO_FOCUS);
                break;
            case MSG_SUCCEEDED:
                scanning = false;
                fragment.handleDecode((Result) msg.obj, null);
                break;
            case MSG_FAILED:
                CameraManager.instance.requestPreviewFrame(decodeHandler, MSG_DECODE);
                break;
            default:
                break;
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        if (result != null) {
            obtainMessage(MSG_SUCCEEDED, result).sendToTarget();
        } else {
            obtainMessage(MSG_FAILED).sendToTarget();
        }
    }

    /** Starts the preview and asks for frames until a code is found. */
    public void restartPreviewAndDecode() {
        CameraManager manager = CameraManager.instance;
        manager.startPreview();
        scanning = true;
        manager.requestPreviewFrame(decodeHandler, MSG_DECODE);
        manager.requestAutoFocus(this, MSG_AUTO_FOCUS);
        fragment.drawViewfinder();
    }

    public void resumeDecode() {
        restartPreviewAndDecode();
    }

    /** Stops scanning for good: no more frames are asked for and the worker thread ends. */
    public void stopDecode() {
        scanning = false;
        CameraManager.instance.stopPreview();
        decodeThread.quit();
        removeCallbacksAndMessages(null);
    }
}
