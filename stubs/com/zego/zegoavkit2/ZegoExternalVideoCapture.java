// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoavkit2.ZegoExternalVideoCapture. No media is sent or received.
package com.zego.zegoavkit2;

/**
 * Holds the factory of the app's own capture device; ZegoLiveRoom uses it while publishing.
 */
public final class ZegoExternalVideoCapture {

    private static ZegoVideoCaptureFactory factory;

    private ZegoExternalVideoCapture() {
    }

    public static void setVideoCaptureFactory(ZegoVideoCaptureFactory captureFactory, int channelIndex) {
        factory = captureFactory;
    }

    /** The factory set last, or null. */
    public static ZegoVideoCaptureFactory getVideoCaptureFactory() {
        return factory;
    }
}
