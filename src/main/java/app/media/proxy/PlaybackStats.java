/*
 * Tracks the timing and transport statistics of one playback, using SystemClock.elapsedRealtime
 * stamps in which 0 means "not yet". startPlayback must run first: onVideoRenderStart, onPause and
 * onUserStop change nothing until startTime is set. Once pauseTime or userStopTime is set, every
 * lifecycle method returns early until reset clears them. A buffering span is open while
 * bufferingStartTime is positive. endBuffering, onPause or onUserStop close it into
 * totalBufferingTime. collectPlayerStats copies counters from an IjkMediaPlayer and derives the
 * bitrate and download speeds from them.
 */
package app.media.proxy;

import android.os.SystemClock;

import app.log2.CommonStrings;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlaybackStats {
    public long audioCachedDuration;
    public int audioDecodeType;
    public long audioPacketAbandonCount;
    public long audioPacketAbandonSize;
    public long audioPacketCount;
    public long audioPacketSize;
    /**
     * Kilobits per second between the two latest traffic samples; 0 until a nonzero traffic
     * reading arrives after reset.
     */
    public long bitrate;
    /**
     * elapsedRealtime when the open buffering span began, or 0 when none is open; each method that
     * closes a span adds its length to totalBufferingTime and zeroes this.
     */
    public long bufferingStartTime;
    /**
     * Length of the buffering span that a pause or user stop cut short.
     */
    public long bufferingTimeAtStop;
    public long connectTime;
    public int decodeMode;
    /**
     * First-packet and keyframe figures are only cleared here and printed in the stats text built
     * by collectPlayerStats.
     */
    public long firstAudioPacketTime;
    public long firstKeyframeDecoded;
    public long firstKeyframeTime;
    public long firstVideoPacketTime;
    public long keyframeCount;
    /**
     * Printed rounded to whole milliseconds.
     */
    public double keyframeDelayAvg;
    public long keyframeDelayFirst;
    public long lastAudioBytes;
    public long lastAudioTime;
    public long lastBufferStartTime;
    public long lastKeyframeTime;
    public long lastPacketTime;
    public long lastReadLoops;
    public long lastReadTries;
    public long lastSeekTime;
    public long lastSizeTime;
    public long lastTcpBytes;
    /**
     * Byte count and time of the previous traffic sample, the baseline for the next bitrate;
     * startPlayback seeds lastTrafficTime with startTime.
     */
    public long lastTrafficBytes;
    public long lastTrafficTime;
    public long lastVideoBytes;
    public long lastVideoTime;
    public long maxBufferTime;
    public long minBufferTime;
    public float outputFps;
    public long packetReadLoops;
    public long packetReadTries;
    /**
     * Reset sets this to "80" until setPort replaces it.
     */
    public String port;
    public long prepareTime;
    public long readEagainCount;
    public String remoteAddress;
    /**
     * elapsedRealtime of the latest render-start call; hasRendered tests it.
     */
    public long renderStartTime;
    public long rtmpConnectTime;
    public long rtmpFirstAudioPacket;
    public long rtmpFirstVideoPacket;
    public long seekTime;
    public long srtLossRate;
    public long srtRecvLossTotal;
    public long srtRtt;
    /**
     * elapsedRealtime taken by startPlayback, 0 until then; hasStarted tests it.
     */
    public long startTime;
    /**
     * Wall-clock time from System.currentTimeMillis, taken together with startTime; reset does not
     * clear it.
     */
    public long startWallTime;
    public String sourceUrl;
    /** The stream's transport protocol as the player names it, reported with the view end; empty until known. */
    public String protocol = "";
    /**
     * Divided by the download window to give the tcp speed figure.
     */
    public long tcpByteCount;
    /**
     * Sum of closed buffering spans in ms; getTotalBufferingTime adds any span still open.
     */
    public long totalBufferingTime;
    /**
     * Set by onUserStop; like pauseTime, it makes isUserStopped true until reset.
     */
    public long userStopTime;
    public long videoCachedBytes;
    public long videoCachedDuration;
    public long videoCachedPackets;
    public String videoDecoder;
    public long videoPacketAbandonCount;
    public long videoPacketAbandonSize;
    public long videoPacketCount;
    public long videoPacketSize;
    public int videoDecodeType;
    public long videoStreamDelay;
    public long pauseTime;
    /**
     * Start of the download window used for the speed figures; while it is 0 both speeds print as
     * N/A.
     */
    public long downloadStartTime;
    public long openTime;
    public String audioDecoder;
    /** The player's latest speed sample; the watch screen sums the samples per play tick. */
    public long currentSpeed;
    public long speedTotal;
    /** Stream delay sums and extremes over the play ticks (videoStreamDelay is the sample). */
    public long delayTotal;
    public long delayMax;
    public long delayMin;
    /** Round-trip sums and maximum over the ticks (srtRtt is the sample). */
    public long rttTotal;
    public long rttMax;
    /** Ticks whose loss rate (srtLossRate) fell below 100, 500, 1000, and at or above 1000. */
    public long lostRate0;
    public long lostRate1;
    public long lostRate2;
    public long lostRate3;
    /** The player's last error (what, extra), as the watch screen records it. */
    public int errorWhat;
    public int errorExtra;
    /**
     * Reset repeats the last* zeroing done here, then clears every other counter and sets the
     * strings. lastTrafficTime and startWallTime keep the default 0 until startPlayback.
     */
    public PlaybackStats()
    {
        this.lastBufferStartTime=0L;
        this.lastSeekTime=0L;
        this.lastPacketTime=0L;
        this.lastVideoTime=0L;
        this.lastAudioTime=0L;
        this.lastSizeTime=0L;
        this.maxBufferTime=0L;
        this.minBufferTime=0L;
        this.decodeMode=0;
        this.lastReadLoops=0L;
        this.lastReadTries=0L;
        this.videoDecodeType=0;
        this.audioDecodeType=0;
        this.lastVideoBytes=0L;
        this.lastAudioBytes=0L;
        this.lastTcpBytes=0L;
        this.reset();
    }
    /**
     * Closes the open span only while the playback is started, rendered, and neither paused nor
     * stopped, so a span opened before the first frame is not closed here. For example, a span
     * opened at 10000 ms and ended at 10750 adds 750 and zeroes bufferingStartTime.
     */
    public void endBuffering()
    {
        // onPause and onUserStop already close any span open at their moment, so nothing is added
        // once stopped.
        if(this.isUserStopped())
        {
            
        }
        else if(this.hasStarted())
        {
            if(this.hasRendered())
            {
                if(this.bufferingStartTime>0L)
                {
                    final long duration=SystemClock.elapsedRealtime()-this.bufferingStartTime;
                    this.totalBufferingTime+=duration;
                    this.bufferingStartTime=0L;
                    CommonStrings.concatLongs("buffering end. duration:", duration, ", total buffering time:").append(this.totalBufferingTime).toString();
                }
            }
        }
    }
    
    /**
     * Counts the open span only while started and not paused or stopped; unlike endBuffering, it
     * does not need hasRendered. For example, a total of 3000 with a span opened 400 ms ago
     * returns 3400.
     */
    public long getTotalBufferingTime() {
        long elapsedRealtime = 0;
        if (hasStarted() && !isUserStopped() && this.bufferingStartTime > 0) {
            elapsedRealtime = SystemClock.elapsedRealtime() - this.bufferingStartTime;
        }
        return this.totalBufferingTime + elapsedRealtime;
    }
    
    public final boolean hasRendered() {
        return this.renderStartTime > 0;
    }
    
    public final boolean hasStarted() {
        return this.startTime > 0;
    }
    
    /**
     * Pause and user stop count alike; every lifecycle method tests this first, so either stamp
     * freezes them until reset.
     */
    public final boolean isUserStopped() {
        return this.userStopTime > 0 || this.pauseTime > 0;
    }
    
    /**
     * True only from the first render mark until a pause or user stop.
     */
    public boolean isPlaying() {
        return !isUserStopped() && hasStarted() && hasRendered();
    }
    
    /**
     * Stamps pauseTime only for a started playback and ends any open span at that instant, so time
     * spent paused is not counted as buffering. A repeat call, or a call after onUserStop, does
     * nothing.
     */
    public void onPause() {
        if (isUserStopped()) {
            return;
        }
        if (hasStarted()) {
            this.pauseTime = SystemClock.elapsedRealtime();
            if (this.bufferingStartTime > 0) {
                // For example, a span opened at 5000 and paused at 5600 records 600 as
                // bufferingTimeAtStop and also adds 600 to the total.
                final long bufferingTimeAtStop = this.pauseTime - this.bufferingStartTime;
                this.bufferingTimeAtStop = bufferingTimeAtStop;
                this.totalBufferingTime += bufferingTimeAtStop;
                this.bufferingStartTime = 0L;
                CommonStrings.concatLongs("buffering end. duration:", bufferingTimeAtStop, ", total buffering time:").append(this.totalBufferingTime).toString();
            }
        }
    }
    
    /**
     * Handles the span the same way as onPause but stamps userStopTime; before startPlayback it
     * does nothing, so an early stop is not remembered.
     */
    public void onUserStop() {
        if (isUserStopped()) {
            return;
        }
        if (hasStarted()) {
            this.userStopTime = SystemClock.elapsedRealtime();
            final StringBuilder stopBuilder = CommonStrings.startBuilder("user stop. t:");
            stopBuilder.append(this.userStopTime);
            stopBuilder.append(", since_start:");
            CommonStrings.appendElapsed(this.userStopTime, this.startTime, stopBuilder);
            if (this.bufferingStartTime > 0) {
                final long bufferingTimeAtStop = this.userStopTime - this.bufferingStartTime;
                this.bufferingTimeAtStop = bufferingTimeAtStop;
                this.totalBufferingTime += bufferingTimeAtStop;
                this.bufferingStartTime = 0L;
                CommonStrings.concatLongs("buffering end. duration:", bufferingTimeAtStop, ", total buffering time:").append(this.totalBufferingTime).toString();
            }
        }
    }
    
    /**
     * Each call while started and running overwrites renderStartTime, so a later call moves the
     * mark forward; calls before startPlayback are ignored.
     */
    public void onVideoRenderStart() {
        if (isUserStopped()) {
            return;
        }
        if (hasStarted()) {
            this.renderStartTime = SystemClock.elapsedRealtime();
            final StringBuilder renderBuilder = CommonStrings.startBuilder("video render start. t:");
            renderBuilder.append(this.renderStartTime);
            renderBuilder.append(", since_start:");
            CommonStrings.appendElapsed(this.renderStartTime, this.startTime, renderBuilder);
        }
    }
    
    /**
     * Clears pauseTime and userStopTime along with every counter, which is the only shown way out
     * of the stopped state. lastTrafficTime and startWallTime are left as they are; startPlayback
     * overwrites both.
     */
    public void reset() {
        this.startTime = 0L;
        this.openTime = 0L;
        this.renderStartTime = 0L;
        this.seekTime = 0L;
        this.prepareTime = 0L;
        this.totalBufferingTime = 0L;
        this.bufferingStartTime = 0L;
        this.userStopTime = 0L;
        this.pauseTime = 0L;
        this.packetReadLoops = 0L;
        this.packetReadTries = 0L;
        this.videoPacketCount = 0L;
        this.videoPacketSize = 0L;
        this.videoPacketAbandonCount = 0L;
        this.videoPacketAbandonSize = 0L;
        this.audioPacketCount = 0L;
        this.audioPacketSize = 0L;
        this.audioPacketAbandonCount = 0L;
        this.audioPacketAbandonSize = 0L;
        this.readEagainCount = 0L;
        this.firstVideoPacketTime = 0L;
        this.firstAudioPacketTime = 0L;
        this.downloadStartTime = 0L;
        this.tcpByteCount = 0L;
        this.sourceUrl = "";
        this.remoteAddress = "";
        this.connectTime = 0L;
        this.rtmpConnectTime = 0L;
        this.bufferingTimeAtStop = 0L;
        this.firstKeyframeDecoded = 0L;
        this.firstKeyframeTime = 0L;
        this.keyframeDelayFirst = 0L;
        this.keyframeCount = 0L;
        this.lastKeyframeTime = 0L;
        this.keyframeDelayAvg = 0.0;
        this.rtmpFirstVideoPacket = 0L;
        this.rtmpFirstAudioPacket = 0L;
        this.videoStreamDelay = 0L;
        this.videoCachedDuration = 0L;
        this.videoCachedPackets = 0L;
        this.videoCachedBytes = 0L;
        this.audioCachedDuration = 0L;
        this.outputFps = 0.0f;
        this.bitrate = 0L;
        this.srtRtt = 0L;
        this.srtLossRate = 0L;
        this.videoDecoder = "";
        this.audioDecoder = "";
        this.port = "80";
        this.lastTrafficBytes = 0L;
        this.lastBufferStartTime = 0L;
        this.lastSeekTime = 0L;
        this.lastPacketTime = 0L;
        this.lastVideoTime = 0L;
        this.lastAudioTime = 0L;
        this.lastSizeTime = 0L;
        this.maxBufferTime = 0L;
        this.minBufferTime = 0L;
        this.decodeMode = 0;
        this.lastReadLoops = 0L;
        this.lastReadTries = 0L;
        this.videoDecodeType = 0;
        this.audioDecodeType = 0;
        this.lastVideoBytes = 0L;
        this.lastAudioBytes = 0L;
        this.lastTcpBytes = 0L;
        this.srtRecvLossTotal = 0L;
        this.protocol = "";
        this.currentSpeed = this.speedTotal = this.delayTotal = this.delayMax = this.delayMin = 0L;
        this.rttTotal = this.rttMax = 0L;
        this.lostRate0 = this.lostRate1 = this.lostRate2 = this.lostRate3 = 0L;
        this.errorWhat = this.errorExtra = 0;
    }
    
    public void setAudioDecodeType(final int audioDecodeType) {
        this.audioDecodeType = audioDecodeType;
    }
    public void setPort(final String port) {
        this.port = port;
    }
    
    public void setRemoteAddress(final String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }
    
    public void setSourceUrl(final String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }
    
    public void setVideoDecodeType(final int videoDecodeType) {
        this.videoDecodeType = videoDecodeType;
    }
    
    public void setVideoDecoder(final String videoDecoder) {
        this.videoDecoder = videoDecoder;
    }
    /**
     * Takes the start stamp once: repeated calls keep the first startTime, and calls after a pause
     * or stop are ignored until reset. Seeding lastTrafficTime makes the first bitrate sample
     * cover the time since start.
     */
    public void startPlayback() {
        if (isUserStopped()) {
            return;
        }
        if (!hasStarted()) {
            this.startTime = SystemClock.elapsedRealtime();
            this.lastTrafficTime = this.startTime;
            this.startWallTime = System.currentTimeMillis();
            CommonStrings.startBuilder("start. t:").append(this.startTime).toString();
        }
    }
    /**
     * Samples the player and then derives the bitrate, the stats text and the two download-speed
     * figures.
     */
    public void collectPlayerStats(final IjkMediaPlayer ijkMediaPlayer) {
        // With no player, nothing is sampled or derived.
        if (ijkMediaPlayer == null) {
            return;
        }
        // Most counters are copied only when nonzero, so a zero reading keeps the previous value
        // until reset.
        if (ijkMediaPlayer.getPacketReadLoops() != 0L) {
            this.packetReadLoops = ijkMediaPlayer.getPacketReadLoops();
        }
        if (ijkMediaPlayer.getPacketReadTries() != 0L) {
            this.packetReadTries = ijkMediaPlayer.getPacketReadTries();
        }
        if (ijkMediaPlayer.getVideoPacketCount() != 0L) {
            this.videoPacketCount = ijkMediaPlayer.getVideoPacketCount();
        }
        if (ijkMediaPlayer.getVideoPacketSize() != 0L) {
            this.videoPacketSize = ijkMediaPlayer.getVideoPacketSize();
        }
        if (ijkMediaPlayer.getVideoPacketAbandonCount() != 0L) {
            this.videoPacketAbandonCount = ijkMediaPlayer.getVideoPacketAbandonCount();
        }
        if (ijkMediaPlayer.getVideoPacketAbandonSize() != 0L) {
            this.videoPacketAbandonSize = ijkMediaPlayer.getVideoPacketAbandonSize();
        }
        if (ijkMediaPlayer.getAudioPacketCount() != 0L) {
            this.audioPacketCount = ijkMediaPlayer.getAudioPacketCount();
        }
        if (ijkMediaPlayer.getAudioPacketSize() != 0L) {
            this.audioPacketSize = ijkMediaPlayer.getAudioPacketSize();
        }
        if (ijkMediaPlayer.getAudioPacketAbandonCount() != 0L) {
            this.audioPacketAbandonCount = ijkMediaPlayer.getAudioPacketAbandonCount();
        }
        if (ijkMediaPlayer.getAudioPacketAbandonSize() != 0L) {
            this.audioPacketAbandonSize = ijkMediaPlayer.getAudioPacketAbandonSize();
        }
        if (ijkMediaPlayer.getReadEAGAIN() != 0L) {
            this.readEagainCount = ijkMediaPlayer.getReadEAGAIN();
        }
        if (ijkMediaPlayer.getVideoCachedDuration() != 0L) {
            this.videoCachedDuration = ijkMediaPlayer.getVideoCachedDuration();
        }
        if (ijkMediaPlayer.getVideoCachedPackets() != 0L) {
            this.videoCachedPackets = ijkMediaPlayer.getVideoCachedPackets();
        }
        if (ijkMediaPlayer.getVideoCachedBytes() != 0L) {
            this.videoCachedBytes = ijkMediaPlayer.getVideoCachedBytes();
        }
        if (ijkMediaPlayer.getAudioCachedDuration() != 0L) {
            this.audioCachedDuration = ijkMediaPlayer.getAudioCachedDuration();
        }
        if (ijkMediaPlayer.getAudioCachedPackets() != 0L) {
            ijkMediaPlayer.getAudioCachedPackets();
        }
        if (ijkMediaPlayer.getAudioCachedBytes() != 0L) {
            ijkMediaPlayer.getAudioCachedBytes();
        }
        if (ijkMediaPlayer.getVideoDecodeFramesPerSecond() != 0.0f) {
            ijkMediaPlayer.getVideoDecodeFramesPerSecond();
        }
        if (ijkMediaPlayer.getVideoOutputFramesPerSecond() != 0.0f) {
            this.outputFps = ijkMediaPlayer.getVideoOutputFramesPerSecond();
        }
        if (ijkMediaPlayer.getTrafficStatisticByteCount() != 0L) {
            // The bitrate uses the delta since lastTrafficBytes and lastTrafficTime. For example,
            // 256000 new bytes over 2000 ms gives 256000*8/1024 = 2000 kilobits, and
            // 2000/2000*1000 = 1000.
            final long elapsedRealtime = SystemClock.elapsedRealtime();
            final long trafficStatisticByteCount = ijkMediaPlayer.getTrafficStatisticByteCount();
            // kilobits per second since the previous sample
            this.bitrate = (long)((trafficStatisticByteCount - this.lastTrafficBytes) * 8L / 1024.0 / (elapsedRealtime - this.lastTrafficTime) * 1000.0);
            // The baseline moves only after the bitrate is computed, so the next sample measures
            // from this one.
            this.lastTrafficTime = elapsedRealtime;
            this.lastTrafficBytes = trafficStatisticByteCount;
        }
        // SRT round trip and loss rate are accepted at zero or above, so 0 overwrites and negative
        // readings are skipped; srtRecvLossTotal is taken only when positive.
        if (ijkMediaPlayer.getSrtRtt() >= 0L) {
            this.srtRtt = ijkMediaPlayer.getSrtRtt();
        }
        if (ijkMediaPlayer.getSrtpktRecTotal() > 0L) {
            ijkMediaPlayer.getSrtpktRecTotal();
        }
        if (ijkMediaPlayer.getSrtPktRecvLossTotal() > 0L) {
            this.srtRecvLossTotal = ijkMediaPlayer.getSrtPktRecvLossTotal();
        }
        if (ijkMediaPlayer.getSrtSendNakTotal() > 0L) {
            ijkMediaPlayer.getSrtSendNakTotal();
        }
        if (ijkMediaPlayer.getSrtByteRectTotal() > 0L) {
            ijkMediaPlayer.getSrtByteRectTotal();
        }
        if (ijkMediaPlayer.getSrtLossrate() >= 0L) {
            this.srtLossRate = ijkMediaPlayer.getSrtLossrate();
        }
        final StringBuilder readBuilder = CommonStrings.startBuilder("read loops:");
        appendField(readBuilder, this.packetReadLoops, "read tries:");
        appendField(readBuilder, this.packetReadTries, "packet count:").append(this.videoPacketCount + this.audioPacketCount).toString();
        final String packetSizeText = "packet size:" + (this.videoPacketSize + this.audioPacketSize);
        final String abandonCountText = "abandon packet count:" + (this.videoPacketAbandonCount + this.audioPacketAbandonCount);
        final String abandonSizeText = "abandon packet size:" + (this.videoPacketAbandonSize + this.audioPacketAbandonSize);
        // The nested appendField calls run innermost first, so each value lands right after its
        // own label and before the next label. The last label is left for the keyframe average
        // appended next.
        final StringBuilder packetBuilder = appendField(appendField(appendField(appendField(appendField(appendField(appendField(appendField(appendField(appendField(appendField(appendField(appendField(appendField(new StringBuilder("video packet count:"), this.videoPacketCount, "video packet size:"), this.videoPacketSize, "video abandon packet count:"), this.videoPacketAbandonCount, "video abandon packet size:"), this.videoPacketAbandonSize, "audio packet count:"), this.audioPacketCount, "audio packet size:"), this.audioPacketSize, "audio abandon packet count:"), this.audioPacketAbandonCount, "audio abandon packet size:"), this.audioPacketAbandonSize, "EAGAIN:"), this.readEagainCount, "first video packet:"), this.firstVideoPacketTime, "first audio packet:"), this.firstAudioPacketTime, "buffering time when stop:"), this.bufferingTimeAtStop, "first keyframe decoded:"), this.firstKeyframeDecoded, "keyframe count:"), this.keyframeCount, "keyframe delay ms (avg):");
        packetBuilder.append(Math.round(this.keyframeDelayAvg)).toString();
        appendField(appendField(new StringBuilder("keyframe delay ms (1st):"), this.keyframeDelayFirst, "rtmp 1st video packet:"), this.rtmpFirstVideoPacket, "rtmp 1st audio packet:").append(this.rtmpFirstAudioPacket).toString();
        // The download window in ms runs from downloadStartTime to the stop stamp if paused or
        // stopped, or to now otherwise. It is 0 if downloadStartTime is unset or the end is not
        // after it.
        long duration;
        if (this.downloadStartTime > 0L) {
            long endTime;
            if (isUserStopped()) {
                // max picks whichever stamp is nonzero, or the later one if both are set.
                endTime = Math.max(this.userStopTime, this.pauseTime);
            }
            else {
                endTime = SystemClock.elapsedRealtime();
            }
            long elapsed;
            if (endTime > this.downloadStartTime) {
                elapsed = endTime - this.downloadStartTime;
            }
            else {
                elapsed = 0L;
            }
            duration = elapsed;
        }
        else {
            duration = 0L;
        }
        final StringBuilder packetSpeedBuilder = CommonStrings.startBuilder("download speed (from packets):");
        Object packetSpeed;
        // Bytes*1000/ms gives a per-second figure; for example, 500000 packet bytes over 2000 ms
        // gives 250000.
        if (duration > 0L) {
            packetSpeed = (this.videoPacketSize + this.audioPacketSize) * 1000L / duration;
        }
        else {
            packetSpeed = "N/A";
        }
        packetSpeedBuilder.append(packetSpeed).append(" bps").toString();
        final StringBuilder tcpSpeedBuilder = new StringBuilder("download speed (from tcp):");
        Object tcpSpeed;
        if (duration > 0L) {
            // The same window is applied to the TCP byte count.
            tcpSpeed = this.tcpByteCount * 1000L / duration;
        }
        else {
            tcpSpeed = "N/A";
        }
        tcpSpeedBuilder.append(tcpSpeed).append(" bps").toString();
    }

    /** Appends value and then the next label to builder, for the chained stats lines. */
    public static StringBuilder appendField(StringBuilder builder, long value, String label) {
        return builder.append(value).append(label);
    }
}
