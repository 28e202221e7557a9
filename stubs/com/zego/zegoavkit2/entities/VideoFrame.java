// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoavkit2.entities.VideoFrame. No media is sent or received.
package com.zego.zegoavkit2.entities;

import java.nio.ByteBuffer;

/**
 * A decoded frame handed to the external renderer.
 */
public class VideoFrame {
    public ByteBuffer[] byteBuffers = new ByteBuffer[4];
    public int[] strides = new int[4];
    public int width;
    public int height;
}
