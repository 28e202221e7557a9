/*
 * Queries a player's bitrate, duration, rate, video size, named int options, looping and mute
 * state.
 */
package app.media.proxy;

public interface PlayerInfo {
    int getBitrate();
    int getDuration();
    int getIntOption(String name);
    float getRate();
    int getVideoHeight();
    int getVideoWidth();
    boolean isLooping();
    boolean isMuted();
}
