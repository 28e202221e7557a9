/*
 * Runs face detection on camera preview frames on a background thread and hands the results to a
 * sticker renderer and an optional face listener. onCameraPreviewSize stores the frame size in
 * Defaults, then prepareBuffers sizes the shared frame buffer from it and creates the renderer,
 * and startDetectThread starts the consumer. The camera thread copies each frame into frameBuffer
 * under lock, sets frameReady and notifies. DetectLoop waits on the same lock, clones the buffer
 * and runs the vision call. For up to three faces it turns the keypoints into points and a
 * bounding rect, reorients them for device direction and camera, and maps them through matrix.
 */
package app.camera.face;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.hardware.Camera;

import app.config.RemoteConfig;
import app.context.AppState;
import app.social.facebook.CheezFlavorConfig;
import app.gesture.PoseResult;
import app.settings.Defaults;
import app.sticker.manager.StickerPreviewCallback;
import app.sticker.manager.StickerSource;
import app.util.StatSink;

import com.app.BloodEyeApplication;
import com.app.LiveMeCommonFlavor;
import com.app.show.pages.photo.camera.face.Accelerometer;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.ralviria.recordlib.service.glrecoder.CameraEncoder2;
import com.ralviria.recordlib.service.glrecoder.FaceStickerRenderer;
import com.ralviria.recordlib.service.glrecoder.filter.Rotation;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.orion.vision.OrionVision;

import java.util.ArrayList;

/**
 * The overridden methods (getPreviewFrameData, setCameraInfo, onCameraPreviewSize) are the entry
 * points the camera pipeline calls on this object.
 */
public class CameraFaceDetector implements StickerPreviewCallback {

    /**
     * Holds the rawData flag of the last frame; written on the camera thread and read by
     * DetectLoop to pick the orientFace branch.
     */
    public boolean frontCamera;
    public Context context;
    public Rotation rotation;
    /**
     * Shared between the camera thread and DetectLoop; both sides touch it only inside
     * synchronized (lock).
     */
    public byte[] frameBuffer;
    /**
     * Set true by getPreviewFrameData and cleared by DetectLoop, both under lock, so a true value
     * means a copied frame has not yet been taken.
     */
    public boolean frameReady;
    public StickerBean sticker;
    public DetectLoop detectThread;
    /**
     * Written only by DetectLoop; it covers the detection call alone, not the point mapping.
     */
    public long detectTimeMs;
    public long detectCount;
    public FaceStickerRenderer stickerRenderer;
    // applied to the detected face rect and points
    public Matrix matrix = new Matrix();

    /**
     * Guards frameBuffer and frameReady and is the wait/notify channel between the camera thread,
     * DetectLoop and requestStop.
     */
    public final Object lock = new Object();
    public static String visionKey = ((CheezFlavorConfig) LiveMeCommonFlavor.flavorImpl).getOrionLicense();
    /**
     * Read by StickerCallbackAdapter when the renderer reports a selected sticker.
     */
    public StickerSource stickerCallback;

    /**
     * When set, frames are accepted even with no sticker, and it receives the first face's rect
     * and points or onFaceNotTracked.
     */
    public CameraEncoder2.FaceDetectListener faceListener;


    public CameraFaceDetector(Context context) {
        this.context = context;
    }

    /**
     * DetectLoop checks this before any model setup; both the license check and the remote beauty
     * switch must pass.
     */
    public static boolean isSupported(Context context) {
        return OrionVision.f.a(context, visionKey) && RemoteConfig.isBeautySwitchOn();
    }

    public void setEnabled(boolean enabled) {
    }

    public void stop() {
    }

    /**
     * Must run after onCameraPreviewSize, since the size comes from Defaults and not from the
     * arguments; YUV420 needs w*h luma bytes plus half as many chroma bytes, so 1280x720 gives
     * 921600 + 460800 = 1382400 bytes.
     */
    public void prepareBuffers(int width, int height) {
        frameBuffer = new byte[Defaults.frameWidth * Defaults.frameHeight * 3 / 2]; // YUV420 frame size

        matrix.reset();
        // Width and height are swapped here, so the renderer is sized with the frame's height as
        // its width.
        int videoWidth = Defaults.frameHeight;
        int videoHeight = Defaults.frameWidth;

        // Releasing the old renderer first means repeated calls leave a single live renderer, not
        // one per call.
        if (stickerRenderer != null) {
            stickerRenderer.release();
            stickerRenderer = null;
        }

        if (stickerRenderer == null) {
            stickerRenderer = new FaceStickerRenderer();
            stickerRenderer.init(videoWidth, videoHeight);
            // The adapter routes sticker-selected events back to this detector's stickerCallback.
            stickerRenderer.listener = new StickerCallbackAdapter(this);
        }
    }

    @Override
    public void setCameraInfo(Camera.CameraInfo cameraInfo, int displayOrientation) {
    }

    /**
     * Creates at most one thread; detectThread is not cleared anywhere, so later calls do nothing
     * even after the loop ends.
     */
    public void startDetectThread() {
        if (detectThread == null) {
            detectThread = new DetectLoop();
            detectThread.start();
        }
    }

    /**
     * Mirrors the rect in place about the given height: with height 720, top 100 and bottom 300
     * become top 620 and bottom 420.
     */
    public final RectF flipRectVertical(RectF faceRect, int height) {
        faceRect.top = height - faceRect.top;
        faceRect.bottom = height - faceRect.bottom;

        return faceRect;
    }

    public void setStickerCallback(StickerSource stickerCallback) {
        this.stickerCallback = stickerCallback;
    }

    /**
     * The camera value reaches the renderer only while a sticker or face listener is active;
     * degrees comes back unchanged.
     */
    public int updateRotation(int degrees, int camera) {
        if ((this.sticker != null || this.faceListener != null) && stickerRenderer != null) {
            stickerRenderer.setRotation(camera);
        }

        return degrees;
    }

    /**
     * Selecting a fresh empty StickerBean resets the renderer; with sticker null, frames are then
     * dropped unless faceListener is set.
     */
    public void clearSticker() {
        if (this.stickerRenderer != null) {
            StickerBean resetStickerInfo = new StickerBean();
            this.stickerRenderer.selectSticker(resetStickerInfo);
        }

        this.sticker = null; // no sticker
    }

    @Override
    public void getPreviewFrameData(byte[] frameData, boolean rawData, Rotation rotation) {
        if (!(this.sticker != null || faceListener != null)) {
            return;
        }

        this.frontCamera = rawData;
        this.rotation = rotation;

        if (frameBuffer == null) {
            return;
        }

        synchronized (lock) {
            // Frames longer than the buffer are dropped; a shorter one overwrites only its prefix.
            // An untaken frame is replaced, so only the newest is kept.
            if (frameData.length <= frameBuffer.length) {
                String logTxt = "data length=" + frameData.length;
                System.arraycopy(frameData, 0, frameBuffer, 0, frameData.length);
                frameReady = true;

                try {
                    // notify wakes the one DetectLoop thread if it is blocked in wait.
                    lock.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setPaused(boolean paused) {

    }

    /**
     * Stored in static Defaults, shared by every instance; prepareBuffers and DetectLoop read
     * these values.
     */
    @Override
    public void onCameraPreviewSize(int w, int h) {
        Defaults.frameWidth = w;
        Defaults.frameHeight = h;
    }


    /**
     * Rotates in place with x' = height - y and y' = x, matching the point step for dir 0: with
     * height 720, (l10,t20,r50,b80) becomes (l640,t10,r700,b50).
     */
    public final RectF rotateRectClockwise(RectF faceRect, int height) {
        float top = faceRect.left;
        faceRect.left = height - faceRect.bottom;
        faceRect.bottom = faceRect.right;
        faceRect.right = height - faceRect.top;
        faceRect.top = top;

        return faceRect;
    }

    /**
     * Rotates in place with x' = y and y' = height - x, matching the point step for dir 2: with
     * height 1280, (l10,t20,r50,b80) becomes (l20,t1230,r80,b1270).
     */
    public final RectF rotateRectCounterClockwise(RectF faceRect, int height) {
        float left = faceRect.left;
        faceRect.left = faceRect.top;
        faceRect.top = height - faceRect.right;
        faceRect.right = faceRect.bottom;
        faceRect.bottom = height - left;

        return faceRect;
    }

    /**
     * x is mirrored about height and y about width, so callers pass (frameWidth, frameHeight):
     * with 1280 and 720, (100,200) becomes (620,1080).
     */
    public final PointF flipPoint(PointF point, int width, int height) {
        point.x = height - point.x;
        point.y = width - point.y;

        return point;
    }

    /**
     * Applies the flipPoint formula to each edge, so left and right trade order, as do top and
     * bottom.
     */
    public final RectF flipRect(RectF faceRect, int width, int height) {
        faceRect.left = height - faceRect.left;
        faceRect.right = height - faceRect.right;
        faceRect.top = width - faceRect.top;
        faceRect.bottom = width - faceRect.bottom;

        return faceRect;
    }

    /**
     * Reads 106 (x,y) pairs from the first 212 floats and widens faceRect to their bounding box;
     * with the caller's start of (MAX, MAX, -1, -1), any non-negative first point sets all four
     * edges.
     */
    public final PointF[] toFacePoints(float[] furthestFacePoints, RectF faceRect) {
        PointF[] mappedPoints = new PointF[106];
        for (int i = 0; i < mappedPoints.length; ++i) {
            mappedPoints[i] = new PointF();

            float x = furthestFacePoints[i * 2];
            float y = furthestFacePoints[i * 2 + 1];

            mappedPoints[i].x = x;
            mappedPoints[i].y = y;

            if (faceRect.left > x) {
                faceRect.left = x;
            }

            if (faceRect.right < x) {
                faceRect.right = x;
            }

            if (faceRect.top > y) {
                faceRect.top = y;
            }

            if (faceRect.bottom < y) {
                faceRect.bottom = y;
            }
        }

        return mappedPoints;
    }

    public void release() {
    }

    // Maps the detected points and face rect according to the device direction and camera.
    public final void orientFace(int dir, boolean frontCamera, boolean rotate, int frameWidth, int frameHeight, PointF[] mappedPoints, RectF faceRect) {
        // Points and rect are changed in place; a dir outside 0 to 3 leaves both as detected.
        if (dir == 0) {
            if (frontCamera) {
                for (int i = 0; i < mappedPoints.length; ++i) {
                    float x = mappedPoints[i].x;
                    // Same formula as rotateRectClockwise with frameHeight, so points and rect
                    // stay in one coordinate space.
                    mappedPoints[i].x = frameHeight - mappedPoints[i].y;
                    mappedPoints[i].y = x;
                }
                rotateRectClockwise(faceRect, frameHeight);
            } else {
                for (int i = 0; i < mappedPoints.length; ++i) {
                    float x = mappedPoints[i].x;
                    mappedPoints[i].x = frameHeight - mappedPoints[i].y;
                    mappedPoints[i].y = x;

                    // flip y
                    mappedPoints[i].y = frameWidth - mappedPoints[i].y;
                }

                rotateRectClockwise(faceRect, frameHeight);
                flipRectVertical(faceRect, frameWidth);
            }
        } else if (dir == 1) {
            if (frontCamera) {
                // For the front camera, dir 1 turns points by 180 degrees only when rotate is
                // false, while dir 3 does so only when it is true.
                if (!rotate) {
                    for (int i = 0; i < mappedPoints.length; ++i) {
                        flipPoint(mappedPoints[i], frameWidth, frameHeight);
                    }
                    flipRect(faceRect, frameWidth, frameHeight);
                }
            } else if (rotate) {
                for (int i = 0; i < mappedPoints.length; ++i) {
                    // flip x
                    mappedPoints[i].x = frameHeight - mappedPoints[i].x;
                }

                // No helper mirrors only x, so the rect's left and right are mirrored inline to
                // match the point loop.
                faceRect.left = frameHeight - faceRect.left;
                faceRect.right = frameHeight - faceRect.right;
            } else {
                for (int i = 0; i < mappedPoints.length; ++i) {
                    // flip y
                    mappedPoints[i].y = frameWidth - mappedPoints[i].y;
                }

                flipRectVertical(faceRect, frameWidth);
            }
        } else if (dir == 2) {
            if (frontCamera) {
                for (int i = 0; i < mappedPoints.length; ++i) {
                    float x = mappedPoints[i].x;
                    mappedPoints[i].x = mappedPoints[i].y;
                    // Same formula as rotateRectCounterClockwise with frameWidth.
                    mappedPoints[i].y = frameWidth - x;
                }

                rotateRectCounterClockwise(faceRect, frameWidth);
            } else {
                for (int i = 0; i < mappedPoints.length; ++i) {
                    float x = mappedPoints[i].x;
                    mappedPoints[i].x = mappedPoints[i].y;
                    mappedPoints[i].y = frameWidth - x;

                    // flip y
                    mappedPoints[i].y = frameWidth - mappedPoints[i].y;
                }

                rotateRectCounterClockwise(faceRect, frameWidth);
                flipRectVertical(faceRect, frameWidth);
            }
        } else if (dir == 3) {
            if (frontCamera) {
                if (rotate) {
                    for (int i = 0; i < mappedPoints.length; ++i) {
                        flipPoint(mappedPoints[i], frameWidth, frameHeight);
                    }
                    flipRect(faceRect, frameWidth, frameHeight);
                }
            } else if (rotate) {
                for (int i = 0; i < mappedPoints.length; ++i) {
                    // flip y
                    mappedPoints[i].y = frameWidth - mappedPoints[i].y;
                }

                flipRectVertical(faceRect, frameWidth);
            } else {
                // The two steps cancel on y, so only x is mirrored: with W 1280 and H 720,
                // (100,200) goes to (620,1080) and then back to (620,200).
                for (int i = 0; i < mappedPoints.length; ++i) {
                    flipPoint(mappedPoints[i], frameWidth, frameHeight);

                    // flip y
                    mappedPoints[i].y = frameWidth - mappedPoints[i].y;
                }

                flipRect(faceRect, frameWidth, frameHeight);
                flipRectVertical(faceRect, frameWidth);
            }
        }
    }

    /**
     * Consumer thread; it reads and writes the enclosing detector's buffer, flags and counters.
     */
    public class DetectLoop extends Thread {
        /**
         * Volatile because requestStop writes it from another thread while the loop reads it.
         */
        public volatile boolean stopped;

        /**
         * notifyAll wakes the loop from wait; it still finishes its current pass before the while
         * test sees the flag.
         */
        public void requestStop() {
            this.stopped = true;

            synchronized (CameraFaceDetector.this.lock) {
                try {
                    CameraFaceDetector.this.lock.notifyAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            // Exits before any model setup, marking itself stopped.
            if (!isSupported(CameraFaceDetector.this.context)) {
                this.stopped = true;
                return;
            }

            OrionVision.f.a(OrionVision.Models.FACE_RECOGNITION, true);
            OrionVision.f.a(OrionVision.Models.FACE_RECOGNITION, -1f);

            OrionVision.f.a(OrionVision.Models.FACE_QUALITY, false);
            OrionVision.f.a(OrionVision.Models.FACE_QUALITY, 0.5F);

            OrionVision.f.a(OrionVision.Models.FACE_KEYPOINT, true);
            OrionVision.f.a(OrionVision.Models.FACE_KEYPOINT, 0.42f);

            OrionVision.f.a(OrionVision.Models.FACE_TEST, false);
            OrionVision.f.a(OrionVision.Models.FACE_TEST, -1f);

            OrionVision.f.a(OrionVision.Models.EXTRACT_FACE_FEATURE, false);

            // A non-zero return ends the thread before the loop, and the finally cleanup below is
            // not reached.
            int r = OrionVision.f.b();

            if (r != 0) {
                this.stopped = true;
                KewlLiveLogger.log("b.a.q0.b", "OrionFaceDetect init model failure");
                return;
            }

            // The finally call runs however the loop ends, including the return from the catch
            // below.
            try {
                while (!this.stopped) {
                    byte[] frame;
                    int frameWidth;
                    int frameHeight;
                    synchronized (CameraFaceDetector.this.lock) {
                        // No wait happens if a frame arrived during the last pass; otherwise one
                        // wait, ended by getPreviewFrameData or requestStop.
                        if (!CameraFaceDetector.this.frameReady) {
                            try {
                                CameraFaceDetector.this.lock.wait();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Cleared under lock, so a frame copied during detection sets it again and
                        // the next pass starts at once.
                        CameraFaceDetector.this.frameReady = false;
                        // The frame is copied with its size under the lock, so detection reads a
                        // whole frame while the camera thread fills the next one.
                        frame = frameBuffer.clone();
                        frameWidth = Defaults.frameWidth;
                        frameHeight = Defaults.frameHeight;
                    }

                    int dir = Accelerometer.direction.getValue(); // Device Orientation

                    ArrayList<PoseResult> result;
                    int numFaces;
                    try {
                        // odd directions are swapped for ROTATION_270
                        if (CameraFaceDetector.this.rotation == Rotation.ROTATION_270 && ((dir & 1) == 1)) {
                            // XOR with 2 swaps 1 and 3; even directions never reach here and stay
                            // as read.
                            dir = (dir ^ 0x2);
                        }

                        long startTime = System.currentTimeMillis();

                        result = OrionVision.f.a(frame, frameWidth, frameHeight, dir);

                        // A null result counts as zero faces and takes the no-face branch.
                        numFaces = result == null ? 0 : result.size();

                        // detection time
                        detectTimeMs = System.currentTimeMillis() - startTime;
                        detectCount = detectCount + 1;
                    } catch (Exception e) {
                        KewlLiveLogger.log("b.a.q0.b", "detect face err frontCamera=" + CameraFaceDetector.this.frontCamera + ", mCameraEncoder.mRotation=" + CameraFaceDetector.this.rotation + ", dir=" + dir, e);
                        e.printStackTrace();
                        return;
                    }

                    // Passed as orientFace's rotate argument, true only for ROTATION_270.
                    boolean mirror = CameraFaceDetector.this.rotation == Rotation.ROTATION_270;

                    String logTxt = "N faces=" + numFaces +
                            ", detect count=" + detectCount +
                            ", detect time=" + detectTimeMs +
                            ", width=" + Defaults.frameWidth +
                            ", height=" + Defaults.frameHeight;

                    if (numFaces > 0) {
                        // Only the first three faces in result order are processed; the rest are
                        // ignored.
                        int maxFaces = 3;

                        if (numFaces > maxFaces) {
                            numFaces = maxFaces;
                        }

                        ArrayList<RectF> rectFList = new ArrayList<RectF>();
                        ArrayList<PointF[]> mappedPointsList = new ArrayList<PointF[]>();

                        for (int i = 0; i < numFaces; ++i) {
                            // Starts inverted so toFacePoints can shrink left/top and grow
                            // right/bottom to the keypoints' bounds.
                            RectF faceRect = new RectF(2147483647.0F, 2147483647.0F, -1.0F, -1.0F);
                            PointF[] mappedPoints = CameraFaceDetector.this.toFacePoints(result.get(i).keypoints, faceRect);

                            orientFace(dir,
                                    CameraFaceDetector.this.frontCamera,
                                    mirror,
                                    Defaults.frameWidth,
                                    Defaults.frameHeight,
                                    mappedPoints,
                                    faceRect);

                            // The copy keeps faceRect as oriented, since mapRect writes its output
                            // back into the rect it is given.
                            RectF matrixRect = new RectF(faceRect);
                            CameraFaceDetector.this.matrix.mapRect(matrixRect);

                            // mapPoints needs a flat x,y array, so the 106 points are packed into
                            // 212 floats and unpacked after mapping.
                            float[] points = new float[212];
                            for (int j = 0; j < mappedPoints.length; ++j) {
                                points[j * 2] = mappedPoints[j].x;
                                points[j * 2 + 1] = mappedPoints[j].y;
                            }
                            CameraFaceDetector.this.matrix.mapPoints(points);
                            for (int j = 0; j < mappedPoints.length; ++j) {
                                mappedPoints[j].x = points[j * 2];
                                mappedPoints[j].y = points[j * 2 + 1];
                            }

                            rectFList.add(matrixRect);
                            mappedPointsList.add(mappedPoints);

                            // Only the first face goes to faceListener; the renderer below gets
                            // every processed face in one call.
                            if (i == 0) {
                                if (CameraFaceDetector.this.faceListener != null) {
                                    CameraFaceDetector.this.faceListener.onFaceDataAvailable(matrixRect, mappedPoints);
                                }
                            }
                        }

                        if (CameraFaceDetector.this.stickerRenderer != null) {
                            CameraFaceDetector.this.stickerRenderer.updateFaces(rectFList, mappedPointsList, CameraFaceDetector.this.frontCamera, 1, 1);
                        }
                    } else {
                        // With no face the listener is told tracking was lost, and the renderer
                        // gets null lists.
                        if (CameraFaceDetector.this.faceListener != null) {
                            CameraFaceDetector.this.faceListener.onFaceNotTracked();
                        }

                        if (stickerRenderer != null) {
                            // Each screen dimension is read only when AppState.statSink is set;
                            // otherwise it is 0.
                            StatSink widthSink = AppState.statSink;
                            int screenWidth;
                            if (widthSink != null) {
                                RemoteConfig widthConfig = (RemoteConfig) widthSink;
                                screenWidth = BloodEyeApplication.screenWidth;
                            } else {
                                screenWidth = 0;
                            }

                            StatSink heightSink = AppState.statSink;
                            int screenHeight;
                            if (heightSink != null) {
                                RemoteConfig heightConfig = (RemoteConfig) heightSink;
                                screenHeight = BloodEyeApplication.screenHeight;
                            } else {
                                screenHeight = 0;
                            }

                            // With screenWidth 720 the first ratio is 720 / 1080.0 ≈ 0.667; a null
                            // sink gives 0 / 1080.0 = 0.
                            stickerRenderer.updateFaces(null, null, frontCamera, screenWidth / 1080.0F
                                    , screenHeight / 1794.0F
                            );
                        }
                    }
                }
            } finally {
                OrionVision.f.a();
            }
        }

    }
}
