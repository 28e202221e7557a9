// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoavkit2.ZegoVideoCaptureFactory. No media is sent or received.
package com.zego.zegoavkit2;

/**
 * Makes the app's capture device when the engine needs one, and is told when it is released.
 */
public abstract class ZegoVideoCaptureFactory {
    public abstract ZegoVideoCaptureDevice create(String deviceId);

    public abstract void destroy(ZegoVideoCaptureDevice device);
}
