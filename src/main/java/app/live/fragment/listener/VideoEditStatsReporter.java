/*
 * Carries a snapshot of stream parameters, taken at construction, into the report sent when a
 * connectivity check completes. All thirteen fields are final, so the report reflects
 * construction-time values, not those current at result time.
 */
package app.live.fragment.listener;

import app.config.ConnectivityChecker;
import app.hostcheck.AppHelper;

/**
 * Forwards a connectivity check result, together with the editing session fields captured at
 * construction, to AppHelper.reportLiveDisconnect.
 */
public final class VideoEditStatsReporter implements ConnectivityChecker.ResultCallback {
  public final int duration;
  public final int endPos;
  public final int flags;
  public final int frameRate;
  public final int height;
  public final int kbps;
  public final int mode;
  public final int quality;
  public final int source;
  public final int startPos;
  public final String title;
  public final String vid;
  public final int width;

  /**
   * The argument order differs from the report call, which inserts result and elapsed between
   * quality and startPos.
   */
  public VideoEditStatsReporter(int source, String vid, int mode, int height, int width, int kbps, int frameRate, int duration, String title, int quality, int startPos, int endPos, int flags) {
    this.source = source;
    this.vid = vid;
    this.mode = mode;
    this.height = height;
    this.width = width;
    this.kbps = kbps;
    this.frameRate = frameRate;
    this.duration = duration;
    this.title = title;
    this.quality = quality;
    this.startPos = startPos;
    this.endPos = endPos;
    this.flags = flags;
  }

  @Override
  public void onResult(boolean success, long time) {
    int result;
    // Success maps to 1 and failure to 2, the same coding PingStatsReporter uses for cgoogle.
    if(success) {
      result = 1;
    } else {
      result = 2;
    }

    int source = this.source;
    // vid and title are passed on as stored, null included. PingStatsReporter, by contrast,
    // replaces a null vid with an empty string.
    String vid = this.vid;
    int mode = this.mode;
    int height = this.height;
    int width = this.width;
    int kbps = this.kbps;
    int frameRate = this.frameRate;
    int duration = this.duration;
    String title = this.title;
    int quality = this.quality;
    int startPos = this.startPos;
    int endPos = this.endPos;
    int flags = this.flags;
    // The long time is narrowed to int, so values beyond the int range wrap: 2147483648 becomes
    // -2147483648.
    int elapsed = (int)time;
    AppHelper.reportLiveDisconnect(source, vid, mode, height, width, kbps, frameRate, duration, title, quality, result, elapsed, startPos, endPos, flags);
  }
}
