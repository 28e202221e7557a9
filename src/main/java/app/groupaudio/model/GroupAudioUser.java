/*
 * Seat-user record for a group audio room, extending VCallUser with role, seat position, mute
 * state and game score.
 */
package app.groupaudio.model;

import com.torrovex.video.chat.vcall.host.VCallUser;

public class GroupAudioUser extends VCallUser{

    public int role;
    public int position;
    public String giftIcon;
    public int gameScore;
    public boolean isMuted;
    /** Set when the seat's microphone is off (voice == 0 in the seat message). */
    public boolean voiceOff;
    public boolean online;
    public int identity;
    /**
     * Defaults to -1 until a display position is assigned.
     */
    public int showPosition=-1;

    /**
     * Reports the game score as "gameScore=N"; a score of 12 gives "gameScore=12".
     */
    @Override
    public String getOtherInfo() {
        return "gameScore="+gameScore;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }

    @Override
    public String toString() {
        return "GroupAudioUser{" +
                "getNickname=" + nickname +'\''+
                ", uid=" + uid +'\''+
                ", role=" + role +'\''+
                ", position=" + position +'\''+
                ", giftIcon='" + giftIcon +'\''+
                ", identity=" + identity +'\''+
                ", showPosition=" + showPosition +
                '}';
    }
}
