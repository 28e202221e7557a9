// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoavkit2.ZegoVideoCaptureDevice. No media is sent or received.
package com.zego.zegoavkit2;

import android.view.View;

/**
 * A video source the app supplies; the engine starts it with a Client to hand frames to.
 */
public abstract class ZegoVideoCaptureDevice {

    /** Where a capture device delivers its frames. */
    public interface Client {
        void destroy();

        void setFlipMode(int mode);

        void onByteBufferFrameCaptured(byte[] data, int size, VideoCaptureFormat format, long referenceTime, int referenceTimeScale);

        void onTextureCaptured(int textureId, int width, int height, double referenceTimeMs);
    }

    /** Layout of one captured frame. */
    public static class VideoCaptureFormat {
        public int width;
        public int height;
        public int[] strides = new int[4];
        public int rotation;
        public int pixel_format;
    }

    public abstract void allocateAndStart(Client client);

    public abstract void stopAndDeAllocate();

    public abstract int startCapture();

    public abstract int stopCapture();

    public abstract int supportBufferType();

    public abstract int setFrameRate(int framerate);

    public abstract int setResolution(int width, int height);

    public abstract int setFrontCam(int bFront);

    public abstract int setView(View view);

    public abstract int setViewMode(int nMode);

    public abstract int setViewRotation(int nRotation);

    public abstract int setCaptureRotation(int nRotation);

    public abstract int startPreview();

    public abstract int stopPreview();

    public abstract int enableTorch(boolean bEnable);

    public abstract int takeSnapshot();

    public abstract int setPowerlineFreq(int nFreq);
}
