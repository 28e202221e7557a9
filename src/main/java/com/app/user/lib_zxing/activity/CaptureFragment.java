/*
 * Shows a camera preview surface and runs a barcode decoder, passing each decoded result to a
 * ScanCallback set by the owning activity. onCreate creates the process-wide CameraManager if
 * needed. surfaceCreated only sets hasSurface; surfaceChanged then opens the camera, starts
 * preview and, on the main handler, creates the BitmapPool decoder or resumes it. Results arrive
 * in handleDecode, and the activity asks for the next frame through restartPreview.
 * surfaceDestroyed stops preview and releases the camera, and onDestroy detaches the manager's
 * callbacks and stops the decoder.
 */
package com.app.user.lib_zxing.activity;

import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.net.callback.ResultCallback;
import base.app.live.scan.camera.CameraControl;
import base.app.live.scan.camera.CameraManager;
import base.app.live.scan.decode.BitmapPool;
import base.app.live.scan.decode.InactivityTimer;
import base.app.live.scan.listener.ScanCallback;
import app.log2.CommonStrings;

import com.app.user.fra.BaseFra;
import com.app.user.lib_zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.joyinme.cheezlive.R;

import java.io.IOException;
import java.util.Vector;

public class CaptureFragment extends BaseFra implements SurfaceHolder.Callback {
    /**
     * The decoder: null until the first successful camera start and again after onDestroy, so
     * every use is null-checked.
     */
    public BitmapPool captureHandler;
    /**
     * True between surfaceCreated and surfaceDestroyed; surfaceChanged opens the camera only while
     * it is set.
     */
    public boolean hasSurface;
    public InactivityTimer inactivityTimer;
    /**
     * Both this and characterSet are reset to null in onResume and passed unchanged to the
     * BitmapPool constructor.
     */
    public Vector<BarcodeFormat> decodeFormats;
    public String characterSet;
    /**
     * May be null, in which case handleDecode reports nothing.
     */
    public ScanCallback scanListener;

    public ViewfinderView viewfinderView;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public SurfaceHolder holder;
    public Camera camera;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Application application = getActivity().getApplication();
        // The manager lives in a static field, so it is built once with the application context
        // and reused by later fragments.
        if (CameraManager.instance == null) {
            CameraManager.instance = new CameraManager(application);
        }
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // With a caller-supplied layout the lookups and surface callback below are skipped, so
            // viewfinderView and surfaceView stay null and this fragment never opens the camera.
            int layoutId = bundle.getInt("layout_id");
            if (layoutId != -1) {
                rootView = inflater.inflate(layoutId, null);
            }
        }

        // A rootView left from an earlier call is returned as is, without inflating again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_capture, null);
            viewfinderView = (ViewfinderView) rootView.findViewById(R.id.viewfinder_view);
            surfaceView = (SurfaceView) rootView.findViewById(R.id.preview_view);
            surfaceHolder = surfaceView.getHolder();
            // Registering here is what lets the surface callbacks drive the camera lifecycle.
            surfaceHolder.addCallback(this);
            // Push buffers were needed for camera preview on old Android versions; newer versions
            // ignore this type.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The executor is shut down after cancelling so no further timer tasks run on it.
        inactivityTimer.cancel();
        inactivityTimer.executor.shutdown();
        CameraManager cameraManager = CameraManager.instance;
        // Clearing handler and message on the shared callbacks stops preview frames and autofocus
        // results from reaching this fragment's decoder; the manager itself stays for the next
        // fragment.
        cameraManager.previewCallback.handler = null;
        cameraManager.previewCallback.message = 0;
        cameraManager.autoFocusCallback.handler = null;
        cameraManager.autoFocusCallback.message = 0;
        if (captureHandler != null) {
            captureHandler.stopDecode();
            captureHandler = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on each resume, so a decoder created in the next surfaceChanged receives null
        // for both.
        decodeFormats = null;
        characterSet = null;
    }

    /**
     * Notes activity on the timer, then sends a null result or one with empty text to onScanFailed
     * and anything else, with the frame bitmap, to onScanSuccess.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        if (result == null || TextUtils.isEmpty(result.getText())) {
            if (null != scanListener) {
                scanListener.onScanFailed();
            }
        } else {
            if (null != scanListener) {
                scanListener.onScanSuccess(barcode, result.getText());
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.holder = holder;
        // Every size change while the surface exists repeats the open and preview start.
        if (hasSurface) {
            final SurfaceHolder flholder = this.holder;
            // 1 means the camera opened and previews, 2 means it failed
            final ResultCallback initResl = new ResultCallback() {
                @Override
                public void onResult(final int reCode, Object resObj) {
                    // onResult runs on this thread, but decoder work is posted to the main
                    // handler; a failure code leaves the decoder untouched.
                    getHandler(CaptureFragment.this).post(new Runnable() {
                        @Override
                        public void run() {
                            if (reCode == 1) {
                                // The first start creates the decoder; later starts after the
                                // surface was rebuilt resume the existing one.
                                if (null == captureHandler) {
                                    captureHandler = new BitmapPool(CaptureFragment.this, decodeFormats, characterSet, viewfinderView);
                                } else {
                                    captureHandler.resumeDecode();
                                }
                            }
                        }
                    });
                }
            };

            CommonStrings.newBuilder("begin initCamera: ").append(System.currentTimeMillis()).toString();
            // Order matters: preview needs an open camera, and surfaceDestroyed relies on the
            // copied camera field to stop preview.
            try {
                CameraManager.instance.openDriver(flholder);
                camera = CameraManager.instance.camera;
                CameraManager.instance.startPreview();

                initResl.onResult(1, null);
            } catch (IOException ioe) {
                // Either failure reports code 2 and returns, so no decoder is created or resumed.
                ioe.printStackTrace();
                initResl.onResult(2, null);
                return;
            } catch (RuntimeException re1) {
                re1.printStackTrace();
                initResl.onResult(2, null);
                return;
            }
            CommonStrings.newBuilder("after initCamera: ").append(System.currentTimeMillis()).toString();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera is opened in surfaceChanged, which the platform calls at least once after
        // this callback.
        if (!hasSurface) {
            hasSurface = true;
        }
        this.holder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // stop the preview and release the camera before the surface goes away
        hasSurface = false;
        Camera current = camera;
        if (current != null) {
            CameraManager m = CameraManager.instance;
            // The preview callback is cleared only when the manager's previewCallbackEnabled flag
            // is off; the previewing flag is then cleared to match the stopped camera.
            if (m.previewing) {
                if (!m.previewCallbackEnabled) {
                    current.setPreviewCallback(null);
                }
                camera.stopPreview();
                CameraManager.instance.previewing = false;
            }
        }
        CameraManager manager = CameraManager.instance;
        // Release runs even when preview was not active, and nulling the manager's camera keeps a
        // second call from releasing it twice.
        if (manager.camera != null) {
            CameraControl.setEnabled(false);
            manager.camera.release();
            manager.camera = null;
        }
    }

    /**
     * Lets the anonymous callback in surfaceChanged reach the main-thread handler inherited from
     * BaseFra.
     */
    public static Handler getHandler(CaptureFragment capFra) {
        return capFra.mainHandler;
    }

    /**
     * Resumes preview and decoding after a result was handled; does nothing before the decoder
     * exists.
     */
    public void restartPreview() {
        if (captureHandler != null) {
            captureHandler.restartPreviewAndDecode();
        }
    }

    public void drawViewfinder() {
        viewfinderView.clearResultBitmap();
    }

    /**
     * BitmapPool is a Handler, so the decoder is returned directly; null until the camera first
     * starts.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public void setScanListener(ScanCallback scanCallback) {
        scanListener = scanCallback;
    }
}
