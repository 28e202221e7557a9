/*
 * Stores push-side statistics as public fields with plain accessors: histogram counters for frame
 * rate and packet loss, audio and video bitrate minimum, maximum and running total, resolutions,
 * room and stream identifiers, start and end times, and a sample count. The only logic is in the
 * two average getters, which divide the accumulated totals by timeCount. Every setter overwrites
 * its field, so whoever collects the data has to do the accumulating and write back the new sums
 * and counts. The averages mean something only when the totals and timeCount are advanced by the
 * same number of samples. This class does not define the bucket boundaries.
 */
package com.ralviria.recordlib.service.model.processor;

public class VcallReportPushData {
    public long endTime; // 结束时间
    /**
     * There are five frame-rate counters (0 to 4) and four packet-loss counters (0 to 3). This
     * class only stores them; whatever increments them decides which range each index covers.
     */
    public int pushFrameRate0; // 各个帧率区间发生的次数
    public int pushFrameRate1;
    public int pushFrameRate2;
    public int pushFrameRate3;
    public int pushFrameRate4;
    public int pushPktLostRate0; // 各个丢包区间发生的次数
    public int pushPktLostRate1;
    public int pushPktLostRate2;
    public int pushPktLostRate3;
    public long push_audio_bitrate_max; // 推流音频码率最大值（直播视频的音频码率）
    public long push_audio_bitrate_min; // 推流音频码率最小值（直播视频的音频码率）
    /**
     * Kept as a long sum so that getPush_audio_bitrate_avg can divide it by timeCount.
     */
    public long push_audio_bitrate_total; // 推流音频码率总和（直播视频的音频码率）
    /**
     * An int, while the other bitrate fields are long.
     */
    public int push_min_bitrate; // 码率自适应最小值
    public long push_video_bitrate_max; // 推流视频码率最大值
    public long push_video_bitrate_min; // 推流视频码率最小值
    /**
     * Sum used by getPush_video_bitrate_avg; it must grow by one sample for each increment of
     * timeCount.
     */
    public long push_video_bitrate_total; // 推流视频码率总和
    public long push_video_mix_bitrate; // 推流出去的视频码率
    /**
     * Stored exactly as given and never parsed here.
     */
    public String push_video_mix_resolution; // 视频合流后分辨率
    public String push_video_resolution; // 推流视频分辨率
    public int role; // 角色类型
    public String roomID; // 房间号
    public int roomType; // 房间类型
    public int sdkType; // SDK类型
    public long startTime; // 推流开始时间
    public String streamID; // 推流地址ID
    public int sysOutputFrameRate; // 系统输出的帧率
    /**
     * The shared divisor for both average getters.
     */
    public int timeCount; // 推流时间循环次数
    public String videoID; // 推流地址ID对应的视频id

    public long getEndTime() {
        return endTime;
    }

    public int getPushFrameRate0() {
        return pushFrameRate0;
    }

    public int getPushFrameRate1() {
        return pushFrameRate1;
    }

    public int getPushFrameRate2() {
        return pushFrameRate2;
    }

    public int getPushFrameRate3() {
        return pushFrameRate3;
    }

    public int getPushFrameRate4() {
        return pushFrameRate4;
    }

    public int getPushPktLostRate0() {
        return pushPktLostRate0;
    }

    public int getPushPktLostRate1() {
        return pushPktLostRate1;
    }

    public int getPushPktLostRate2() {
        return pushPktLostRate2;
    }

    public int getPushPktLostRate3() {
        return pushPktLostRate3;
    }

    /**
     * Computed on each call rather than stored. The division truncates: a total of 385 with
     * timeCount 3 gives 128, not 128.33.
     */
    public long getPush_audio_bitrate_avg() {
        // Returning 0 here avoids the ArithmeticException that dividing a long by zero would
        // throw.
        if(getTimeCount()==0){
            return 0;
        }
        return getPush_audio_bitrate_total()/getTimeCount();
    }

    public long getPush_audio_bitrate_max() {
        return push_audio_bitrate_max;
    }

    public long getPush_audio_bitrate_min() {
        return push_audio_bitrate_min;
    }

    public long getPush_audio_bitrate_total() {
        return push_audio_bitrate_total;
    }

    public int getPush_min_bitrate() {
        return push_min_bitrate;
    }

    /**
     * Same rule as the audio average. For example, a total of 4500 over 4 samples gives 1125, and
     * timeCount 0 gives 0.
     */
    public long getPush_video_bitrate_avg() {
        if(getTimeCount()==0){
            return 0;
        }
        return getPush_video_bitrate_total()/getTimeCount();
    }

    public long getPush_video_bitrate_max() {
        return push_video_bitrate_max;
    }

    public long getPush_video_bitrate_min() {
        return push_video_bitrate_min;
    }

    public long getPush_video_bitrate_total() {
        return push_video_bitrate_total;
    }

    public long getPush_video_mix_bitrate() {
        return push_video_mix_bitrate;
    }

    public String getPush_video_mix_resolution() {
        return push_video_mix_resolution;
    }

    public String getPush_video_resolution() {
        return push_video_resolution;
    }

    public int getRole() {
        return role;
    }

    public String getRoomID() {
        return roomID;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getSdkType() {
        return sdkType;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStreamID() {
        return streamID;
    }

    public int getSysOutputFrameRate() {
        return sysOutputFrameRate;
    }

    /**
     * Both average getters read the count through this method, not the field directly.
     */
    public int getTimeCount() {
        return timeCount;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPushFrameRate0(int pushFrameRate0) {
        this.pushFrameRate0 = pushFrameRate0;
    }

    public void setPushFrameRate1(int pushFrameRate1) {
        this.pushFrameRate1 = pushFrameRate1;
    }

    public void setPushFrameRate2(int pushFrameRate2) {
        this.pushFrameRate2 = pushFrameRate2;
    }

    public void setPushFrameRate3(int pushFrameRate3) {
        this.pushFrameRate3 = pushFrameRate3;
    }

    public void setPushFrameRate4(int pushFrameRate4) {
        this.pushFrameRate4 = pushFrameRate4;
    }

    public void setPushPktLostRate0(int pushPktLostRate0) {
        this.pushPktLostRate0 = pushPktLostRate0;
    }

    public void setPushPktLostRate1(int pushPktLostRate1) {
        this.pushPktLostRate1 = pushPktLostRate1;
    }

    public void setPushPktLostRate2(int pushPktLostRate2) {
        this.pushPktLostRate2 = pushPktLostRate2;
    }

    public void setPushPktLostRate3(int pushPktLostRate3) {
        this.pushPktLostRate3 = pushPktLostRate3;
    }

    public void setPush_audio_bitrate_max(long push_audio_bitrate_max) {
        this.push_audio_bitrate_max = push_audio_bitrate_max;
    }

    public void setPush_audio_bitrate_min(long push_audio_bitrate_min) {
        this.push_audio_bitrate_min = push_audio_bitrate_min;
    }

    /**
     * Overwrites the sum, so the caller must pass the running total, not the latest sample.
     */
    public void setPush_audio_bitrate_total(long push_audio_bitrate_total) {
        this.push_audio_bitrate_total = push_audio_bitrate_total;
    }

    public void setPush_min_bitrate(int push_min_bitrate) {
        this.push_min_bitrate = push_min_bitrate;
    }

    public void setPush_video_bitrate_max(long push_video_bitrate_max) {
        this.push_video_bitrate_max = push_video_bitrate_max;
    }

    public void setPush_video_bitrate_min(long push_video_bitrate_min) {
        this.push_video_bitrate_min = push_video_bitrate_min;
    }

    /**
     * Like the audio total, this replaces the value rather than adding to it.
     */
    public void setPush_video_bitrate_total(long push_video_bitrate_total) {
        this.push_video_bitrate_total = push_video_bitrate_total;
    }

    public void setPush_video_mix_bitrate(long push_video_mix_bitrate) {
        this.push_video_mix_bitrate = push_video_mix_bitrate;
    }

    public void setPush_video_mix_resolution(String push_video_mix_resolution) {
        this.push_video_mix_resolution = push_video_mix_resolution;
    }

    public void setPush_video_resolution(String push_video_resolution) {
        this.push_video_resolution = push_video_resolution;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStreamID(String streamID) {
        this.streamID = streamID;
    }

    public void setSysOutputFrameRate(int sysOutputFrameRate) {
        this.sysOutputFrameRate = sysOutputFrameRate;
    }

    /**
     * Setting 0 makes both averages return 0 whatever the totals hold.
     */
    public void setTimeCount(int timeCount) {
        this.timeCount = timeCount;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }
}
