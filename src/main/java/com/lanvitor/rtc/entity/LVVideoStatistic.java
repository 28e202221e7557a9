/*
 * Snapshot of sixteen media and transport counters. The first eight describe sending (encoding,
 * packets, bandwidth) and the last eight describe receiving (bitrates, round-trip times, loss
 * rates, frame size). All fields are public and set once by the constructor; nothing here computes
 * or checks them, and toString prints all sixteen in declaration order.
 */
package com.lanvitor.rtc.entity;

public class LVVideoStatistic {

    //推流统计
    public int videoEncodeFrames;//视频编码帧数量
    public int videoSentPackets;//视频发送包数量
    /**
     * This is the only long field, so the matching constructor argument must be passed as a long;
     * the other fifteen are int.
     */
    public long videoSentKBytes;//视频发送出去了多少千字节
    public int videoFps;//视频帧率
    public int videoLostPackets;//视频丢包数量
    public int audioLostPackets;//音频丢包数量
    public int availableSendBandwidth;//可用上行带宽
    public int videoAvgEncodeCostMs;//视频帧编码耗时


    //拉流 统计
    public int videoBitratebps;//视频接收码率 bps
    public int audioBitratebps;//音频接收码率 bps
    public int videoRtt;//视频rtt
    public int audioRtt;//音频rtt
    /**
     * Loss percentages are stored as given; the constructor does not clamp them into the 0 to 100
     * range.
     */
    public int videoLostPercent; //视频收包的丢包率，百分制(0-100）
    public int audioLostPercent; //音频收包的丢包率，百分制(0-100）
    public int frameWidth;//帧宽
    public int frameHeight;//帧高

    /**
     * Arguments are positional and follow the field declaration order exactly. Since fifteen of
     * them are int, swapping two, for example videoRtt and audioRtt, still compiles and silently
     * stores them in the wrong fields.
     */
    public LVVideoStatistic(int videoEncodeFrames, int videoSentPackets, long videoSentKBytes, int videoFps, int videoLostPackets, int audioLostPackets, int availableSendBandwidth, int videoAvgEncodeCostMs, int videoBitratebps, int audioBitratebps, int videoRtt, int audioRtt, int videoLostPercent, int audioLostPercent, int frameWidth, int frameHeight) {
        this.videoEncodeFrames = videoEncodeFrames;
        this.videoSentPackets = videoSentPackets;
        this.videoSentKBytes = videoSentKBytes;
        this.videoFps = videoFps;
        this.videoLostPackets = videoLostPackets;
        this.audioLostPackets = audioLostPackets;
        this.availableSendBandwidth = availableSendBandwidth;
        this.videoAvgEncodeCostMs = videoAvgEncodeCostMs;
        this.videoBitratebps = videoBitratebps;
        this.audioBitratebps = audioBitratebps;
        this.videoRtt = videoRtt;
        this.audioRtt = audioRtt;
        this.videoLostPercent = videoLostPercent;
        this.audioLostPercent = audioLostPercent;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    @Override
    public String toString() {
        return "LVVideoStatistic{" +
                "videoEncodeFrames=" + videoEncodeFrames +
                ", videoSentPackets=" + videoSentPackets +
                ", videoSentKBytes=" + videoSentKBytes +
                ", videoFps=" + videoFps +
                ", videoLostPackets=" + videoLostPackets +
                ", audioLostPackets=" + audioLostPackets +
                ", availableSendBandwidth=" + availableSendBandwidth +
                ", videoAvgEncodeCostMs=" + videoAvgEncodeCostMs +
                ", videoBitratebps=" + videoBitratebps +
                ", audioBitratebps=" + audioBitratebps +
                ", videoRtt=" + videoRtt +
                ", audioRtt=" + audioRtt +
                ", videoLostPercent=" + videoLostPercent +
                ", audioLostPercent=" + audioLostPercent +
                ", frameWidth=" + frameWidth +
                ", frameHeight=" + frameHeight +
                '}';
    }



}
