// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoliveroom.entity.ZegoStreamInfo. No media is sent or received.
package com.zego.zegoliveroom.entity;

/**
 * A stream published in a room, with the user who publishes it.
 */
public class ZegoStreamInfo {
    public String userID = "";
    public String userName = "";
    public String streamID = "";
    public String extraInfo = "";
}
