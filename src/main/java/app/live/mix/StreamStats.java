/*
 * Plain data holder for a stream's byte count, timing, bitrate, audio levels and frame size.
 */
package app.live.mix;

public class StreamStats {
    public long byteCount;
    public long lastTimestamp;
    public double bitrate;
    public double peakLevel;
    public double averageLevel;
    public int width;
    public int height;
}
