// Stand-in for the Zego LiveRoom/AVKit2 SDK: com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback. No media is sent or received.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

/**
 * Told when loginRoom finishes: 0 on success, with the streams already in the room.
 */
public interface IZegoLoginCompletionCallback {
    void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList);
}
