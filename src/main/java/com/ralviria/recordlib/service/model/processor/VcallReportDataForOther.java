/*
 * Holds statistics for a pulled media stream as plain fields with getters and setters, filled from
 * outside and read back for reporting. Two timestamps, startTS and firstFreamTS, keep only their
 * first non-zero write. Two values are derived here: the delay to the first frame, and the average
 * frame rate over the span from the first frame to the last.
 */
package com.ralviria.recordlib.service.model.processor;

public class VcallReportDataForOther {

    /**
     * Timestamp of the first frame. With startTS it gives getFirstFrameTime, and with endFreamTS
     * it gives the span for getAverageFps; its setter keeps the first value.
     */
    public long firstFreamTS;

    /**
     * Timestamp of the latest frame. Unlike firstFreamTS, each set overwrites it, so it ends as
     * the last value written.
     */
    public long endFreamTS;

    //统计的总次数
    public int statisticsNum;

    //拉流信息上报间隔耗时分档计数
    public int gear1IntervalCount;

    /**
     * The five interval buckets and the five fps buckets are counts supplied through their
     * setters; nothing in this class decides which bucket a value falls into.
     */
    public int gear2IntervalCount;

    public int gear3IntervalCount;

    public int gear4IntervalCount;

    public int gear5IntervalCount;

    //统计间隔上报中，画面(fps)分档计数
    public int gear1FpsCount;

    public int gear2FpsCount;

    public int gear3FpsCount;

    public int gear4FpsCount;

    public int gear5FpsCount;

    //视频累计码率
    public double pullVideobitrateTotal;

    //视频最大码率
    public double pullVideoBitrateMax;

    //视频最小码率
    public double pullVideoBitrateMin;

    //视频平均码率
    public double pullVideoBitrateAvg;

    //音频累计码率
    public double pullAudiobitrateTotal;

    //音频最大码率
    public double pullAudioBitrateMax;

    //音频最小码率
    public double pullAudioBitrateMin;

    //音频平均码率
    public double pullAudioBitrateAvg;

    //丢包1
    public int pullPktLostRate1;

    //丢包2
    public int pullPktLostRate2;

    //丢包3
    public int pullPktLostRate3;

    //丢包0
    public int pullPktLostRate0;

    //本地总播放耗时
    public long duration;

    /**
     * Start time that getFirstFrameTime subtracts from firstFreamTS; like firstFreamTS, it keeps
     * only its first non-zero write.
     */
    public long startTS;

    //媒体流名称
    public String streamID;

    //对方UserID
    public String beamUserID;

    public long streamFrameTime;

    /**
     * Stored and returned as set; it defaults to false and nothing in this class changes it.
     */
    public boolean isDrawGameStart=false;

    /**
     * totalNum and getFreamTotalNum are separate counters; only getFreamTotalNum feeds
     * getAverageFps.
     */
    public int totalNum=0;
    public long getFreamTotalNum=0;


    public long getFirstFreamTS() {
        return firstFreamTS;
    }

    public long getEndFreamTS() {
        return endFreamTS;
    }

    public int getStatisticsNum() {
        return statisticsNum;
    }

    public int getGear1IntervalCount() {
        return gear1IntervalCount;
    }

    public int getGear2IntervalCount() {
        return gear2IntervalCount;
    }

    public int getGear3IntervalCount() {
        return gear3IntervalCount;
    }

    public int getGear4IntervalCount() {
        return gear4IntervalCount;
    }

    public int getGear5IntervalCount() {
        return gear5IntervalCount;
    }

    public int getGear1FpsCount() {
        return gear1FpsCount;
    }

    public int getGear2FpsCount() {
        return gear2FpsCount;
    }

    public int getGear3FpsCount() {
        return gear3FpsCount;
    }

    public int getGear4FpsCount() {
        return gear4FpsCount;
    }

    public int getGear5FpsCount() {
        return gear5FpsCount;
    }

    public double getPullVideobitrateTotal() {
        return pullVideobitrateTotal;
    }

    public double getPullVideoBitrateMax() {
        return pullVideoBitrateMax;
    }

    public double getPullVideoBitrateMin() {
        return pullVideoBitrateMin;
    }

    public double getPullVideoBitrateAvg() {
        return pullVideoBitrateAvg;
    }

    public double getPullAudiobitrateTotal() {
        return pullAudiobitrateTotal;
    }

    public double getPullAudioBitrateMax() {
        return pullAudioBitrateMax;
    }

    public double getPullAudioBitrateMin() {
        return pullAudioBitrateMin;
    }

    public double getPullAudioBitrateAvg() {
        return pullAudioBitrateAvg;
    }

    public int getPullPktLostRate1() {
        return pullPktLostRate1;
    }

    public int getPullPktLostRate2() {
        return pullPktLostRate2;
    }

    public int getPullPktLostRate3() {
        return pullPktLostRate3;
    }

    public int getPullPktLostRate0() {
        return pullPktLostRate0;
    }

    public long getDuration() {
        return duration;
    }

    public long getStartTS() {
        return startTS;
    }

    public String getStreamID() {
        return streamID;
    }

    public String getBeamUserID() {
        return beamUserID;
    }

    public long getStreamFrameTime() {
        return streamFrameTime;
    }

    public boolean isDrawGameStart() {
        return isDrawGameStart;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setFirstFreamTS(long firstFreamTS) {
        // The guard makes the first non-zero timestamp stick: later calls are ignored, and a call
        // with 0 leaves the field unset. No method here clears it, so a new stream needs a new
        // object.
        if(this.firstFreamTS==0)
            this.firstFreamTS = firstFreamTS;
    }

    public void setEndFreamTS(long endFreamTS) {
        this.endFreamTS = endFreamTS;
    }

    public void setStatisticsNum(int statisticsNum) {
        this.statisticsNum = statisticsNum;
    }

    public void setGear1IntervalCount(int gear1IntervalCount) {
        this.gear1IntervalCount = gear1IntervalCount;
    }

    public void setGear2IntervalCount(int gear2IntervalCount) {
        this.gear2IntervalCount = gear2IntervalCount;
    }

    public void setGear3IntervalCount(int gear3IntervalCount) {
        this.gear3IntervalCount = gear3IntervalCount;
    }

    public void setGear4IntervalCount(int gear4IntervalCount) {
        this.gear4IntervalCount = gear4IntervalCount;
    }

    public void setGear5IntervalCount(int gear5IntervalCount) {
        this.gear5IntervalCount = gear5IntervalCount;
    }

    public void setGear1FpsCount(int gear1FpsCount) {
        this.gear1FpsCount = gear1FpsCount;
    }

    public void setGear2FpsCount(int gear2FpsCount) {
        this.gear2FpsCount = gear2FpsCount;
    }

    public void setGear3FpsCount(int gear3FpsCount) {
        this.gear3FpsCount = gear3FpsCount;
    }

    public void setGear4FpsCount(int gear4FpsCount) {
        this.gear4FpsCount = gear4FpsCount;
    }

    public void setGear5FpsCount(int gear5FpsCount) {
        this.gear5FpsCount = gear5FpsCount;
    }

    public void setPullVideobitrateTotal(double pullVideobitrateTotal) {
        this.pullVideobitrateTotal = pullVideobitrateTotal;
    }

    public void setPullVideoBitrateMax(double pullVideoBitrateMax) {
        this.pullVideoBitrateMax = pullVideoBitrateMax;
    }

    public void setPullVideoBitrateMin(double pullVideoBitrateMin) {
        this.pullVideoBitrateMin = pullVideoBitrateMin;
    }

    /**
     * The average is stored as given; it is not computed here from pullVideobitrateTotal and
     * statisticsNum, and the audio average works the same way.
     */
    public void setPullVideoBitrateAvg(double pullVideoBitrateAvg) {
        this.pullVideoBitrateAvg = pullVideoBitrateAvg;
    }

    public void setPullAudiobitrateTotal(double pullAudiobitrateTotal) {
        this.pullAudiobitrateTotal = pullAudiobitrateTotal;
    }

    public void setPullAudioBitrateMax(double pullAudioBitrateMax) {
        this.pullAudioBitrateMax = pullAudioBitrateMax;
    }

    public void setPullAudioBitrateMin(double pullAudioBitrateMin) {
        this.pullAudioBitrateMin = pullAudioBitrateMin;
    }

    public void setPullAudioBitrateAvg(double pullAudioBitrateAvg) {
        this.pullAudioBitrateAvg = pullAudioBitrateAvg;
    }

    public void setPullPktLostRate1(int pullPktLostRate1) {
        this.pullPktLostRate1 = pullPktLostRate1;
    }

    public void setPullPktLostRate2(int pullPktLostRate2) {
        this.pullPktLostRate2 = pullPktLostRate2;
    }

    public void setPullPktLostRate3(int pullPktLostRate3) {
        this.pullPktLostRate3 = pullPktLostRate3;
    }

    public void setPullPktLostRate0(int pullPktLostRate0) {
        this.pullPktLostRate0 = pullPktLostRate0;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStartTS(long startTS) {
        // Same first-write rule as setFirstFreamTS, so the earliest recorded start time is kept.
        if(this.startTS==0)
            this.startTS = startTS;
    }

    public void setStreamID(String streamID) {
        this.streamID = streamID;
    }

    public void setBeamUserID(String beamUserID) {
        this.beamUserID = beamUserID;
    }

    public void setStreamFrameTime(long streamFrameTime) {
        this.streamFrameTime = streamFrameTime;
    }

    public void setDrawGameStart(boolean drawGameStart) {
        isDrawGameStart = drawGameStart;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Delay from start to first frame: a startTS of 1,000 and a firstFreamTS of 1,450 give 450.
     * With neither set it is 0, and with only startTS set it is -startTS.
     */
    public long getFirstFrameTime()
    {
        return firstFreamTS-startTS;
    }


    public long getGetFreamTotalNum() {
        return getFreamTotalNum;
    }

    public void setGetFreamTotalNum(long getFreamTotalNum) {
        this.getFreamTotalNum = getFreamTotalNum;
    }

    public long getAverageFps()
    {
        if (getFreamTotalNum <= 0) {
            return 0;
        }

        // A zero timestamp means that end was never recorded, and a span of zero or less would
        // divide by zero or give a negative rate, so each of these cases returns 0.
        if (endFreamTS == 0 || firstFreamTS == 0 || (endFreamTS - firstFreamTS) <= 0) {
            return 0;
        }
        // Frames per second over a span in milliseconds. Long division truncates, so 299 frames
        // over a span of 10,000 gives 29.
        return getFreamTotalNum * 1000 / (endFreamTS - firstFreamTS);
    }
}
