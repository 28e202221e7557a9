package base.app.live.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The camera of the QR scanner, one per process: opens it on a surface, runs the preview, hands
 * single preview frames and auto-focus results to a handler, and places the scan frame on screen.
 */
public class CameraManager {
    public static CameraManager instance;
    /** Scan frame size and top margin in pixels, set by the viewfinder; 0 means centred. */
    public static int frameWidth;
    public static int frameHeight;
    public static int frameMargin;

    public final Context context;
    public Camera camera;
    public boolean previewing;
    /** Frames are requested one at a time, so no standing preview callback needs clearing. */
    public boolean previewCallbackEnabled = true;
    public final FrameCallback previewCallback = new FrameCallback();
    public final FocusCallback autoFocusCallback = new FocusCallback();
    public Point previewSize;

    /** Sends the next preview frame (data, width, height) to handler as message. */
    public static class FrameCallback implements Camera.PreviewCallback {
        public Handler handler;
        public int message;

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler target = handler;
            if (target != null && data != null && camera != null) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                target.obtainMessage(message, size.width, size.height, data).sendToTarget();
                handler = null;
            }
        }
    }

    /** Sends the outcome of one auto-focus run to handler as message, a little later. */
    public static class FocusCallback implements Camera.AutoFocusCallback {
        public Handler handler;
        public int message;

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Handler target = handler;
            if (target != null) {
                target.sendMessageDelayed(target.obtainMessage(message, success), 1500L);
                handler = null;
            }
        }
    }

    public CameraManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            CameraControl.setEnabled(true);
        }
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(90);
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewSize = new Point(size.width, size.height);
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewCallback.handler = null;
            autoFocusCallback.handler = null;
            previewing = false;
        }
    }

    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing && CameraControl.enabled) {
            previewCallback.handler = handler;
            previewCallback.message = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing && CameraControl.enabled) {
            autoFocusCallback.handler = handler;
            autoFocusCallback.message = message;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // focus is not supported in this state: frames still come
            }
        }
    }

    /** The scan frame on screen: frameWidth x frameHeight, centred, frameMargin from the top when set. */
    public Rect getFramingRect() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = frameWidth > 0 ? frameWidth : metrics.widthPixels * 3 / 5;
        int height = frameHeight > 0 ? frameHeight : width;
        int left = (metrics.widthPixels - width) / 2;
        int top = frameMargin > 0 ? frameMargin : (metrics.heightPixels - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
