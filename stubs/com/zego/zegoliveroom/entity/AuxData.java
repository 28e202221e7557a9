// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoliveroom.entity.AuxData. No media is sent or received.
package com.zego.zegoliveroom.entity;

/**
 * Audio mixed into a published stream; the app never supplies any.
 */
public class AuxData {
}
