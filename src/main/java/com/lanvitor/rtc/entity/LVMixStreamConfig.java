/*
 * Describes one mixed output stream: its frame rate, bitrate, size, push URLs, background, and the
 * LVMixStreamInput entries placed into it.
 */
package com.lanvitor.rtc.entity;

import java.util.List;

public class LVMixStreamConfig {

    public int outputFps;
    public int outputBitrate;
    public int width;
    public int height;
    /**
     * Both lists are held by reference, so a caller's later changes show through; toString prints
     * each input via LVMixStreamInput.toString and shows null for an unset list.
     */
    public List<String> pushUrls;
    public List<LVMixStreamInput> inputStreamList;
    public String outputBackgroundColor;
    public String outputBackgroundImage;

    @Override
    public String toString() {
        return "LVMixStreamConfig{" +
                "outputFps=" + outputFps +
                ", outputBitrate=" + outputBitrate +
                ", width=" + width +
                ", height=" + height +
                ", pushUrls=" + pushUrls +
                ", inputStreamList=" + inputStreamList +
                ", outputBackgroundColor='" + outputBackgroundColor + '\'' +
                ", outputBackgroundImage='" + outputBackgroundImage + '\'' +
                '}';
    }
}
