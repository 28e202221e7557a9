// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig. No media is sent or received.
package com.zego.zegoavkit2.mixstream;

/**
 * A mix request: inputs with their places, outputs, and the output's size, rate and background.
 */
public class ZegoMixStreamConfig {
    public ZegoMixStreamInfo[] inputStreamList = new ZegoMixStreamInfo[0];
    public ZegoMixStreamOutput[] outputList = new ZegoMixStreamOutput[0];
    public String outputBackgroundImage;
    public int outputWidth;
    public int outputHeight;
    public int outputFps;
    public int outputBitrate;
}
