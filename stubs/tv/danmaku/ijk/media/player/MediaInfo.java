// Stand-in for ijkplayer (a fork with SRT and stats calls): tv.danmaku.ijk.media.player.MediaInfo.
package tv.danmaku.ijk.media.player;

/**
 * What a player knows of its source's streams; mMeta stays null until something is decoded,
 * which the stand-in never does.
 */
public class MediaInfo {

    public Meta mMeta;

    /** The source's streams. */
    public static class Meta {
        public StreamMeta mAudioStream;
    }

    /** One stream's format. */
    public static class StreamMeta {
        public long mChannelLayout;
        public int mSampleRate;
    }
}
