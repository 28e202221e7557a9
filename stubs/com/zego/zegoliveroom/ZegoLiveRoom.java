// Stand-in for the Zego LiveRoom SDK: com.zego.zegoliveroom.ZegoLiveRoom. No media is sent or
// received: logging in, publishing and playing only report the callbacks the engine would.
package com.zego.zegoliveroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoavkit2.ZegoVideoCaptureFactory;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The room engine. Rooms live in this process: a login reports the streams other engines
 * publish in the room, and publishing tells the other engines in the room that a stream was
 * added (2001) or removed (2002). Callbacks run on the main thread.
 */
public final class ZegoLiveRoom {

    private static final Map<String, List<ZegoStreamInfo>> ROOM_STREAMS = new HashMap<>();
    private static final List<ZegoLiveRoom> LOGGED_IN = new ArrayList<>();
    private static String userID = "";
    private static String userName = "";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IZegoRoomCallback roomCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoAudioRecordCallback2 audioRecordCallback;
    private ZegoAvConfig avConfig;
    private String roomID;
    private ZegoStreamInfo published;
    private ZegoVideoCaptureDevice captureDevice;
    private final List<String> playing = new ArrayList<>();

    public static void setUser(String id, String name) {
        userID = id;
        userName = name;
    }

    public static void setTestEnv(boolean testEnv) {
    }

    public static void setConfig(String config) {
    }

    public static void requireHardwareEncoder(boolean required) {
    }

    public static void requireHardwareDecoder(boolean required) {
    }

    public boolean initSDK(long appID, byte[] appSign, Context context) {
        return true;
    }

    public boolean unInitSDK() {
        logoutRoom();
        return true;
    }

    public boolean enableRateControl(boolean enable) {
        return true;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        this.avConfig = config;
        return true;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        this.roomCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        this.publisherCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        this.playerCallback = callback;
    }

    public void setZegoAudioRecordCallback(IZegoAudioRecordCallback2 callback) {
        this.audioRecordCallback = callback;
    }

    /** Joins the room and reports, with error code 0, the streams others publish in it. */
    public boolean loginRoom(String roomId, String roomName, int role, final IZegoLoginCompletionCallback callback) {
        final ZegoStreamInfo[] streams;
        synchronized (ROOM_STREAMS) {
            this.roomID = roomId;
            if (!LOGGED_IN.contains(this)) {
                LOGGED_IN.add(this);
            }
            List<ZegoStreamInfo> list = ROOM_STREAMS.get(roomId);
            streams = list == null ? new ZegoStreamInfo[0] : list.toArray(new ZegoStreamInfo[0]);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoginCompletion(0, streams);
                }
            }
        });
        return true;
    }

    public boolean logoutRoom() {
        stopPublishing();
        synchronized (ROOM_STREAMS) {
            LOGGED_IN.remove(this);
            roomID = null;
            playing.clear();
        }
        return true;
    }

    /** Publishes a stream: state 0 to the publisher callback, 2001 to the room's other engines. */
    public boolean startPublishing(final String streamID, String title, int flag) {
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.userID = userID;
        info.userName = userName;
        info.streamID = streamID;
        synchronized (ROOM_STREAMS) {
            if (roomID == null) {
                return false;
            }
            published = info;
            List<ZegoStreamInfo> list = ROOM_STREAMS.get(roomID);
            if (list == null) {
                list = new ArrayList<>();
                ROOM_STREAMS.put(roomID, list);
            }
            list.add(info);
            notifyOthers(2001, info);
        }
        ZegoVideoCaptureFactory factory = ZegoExternalVideoCapture.getVideoCaptureFactory();
        if (factory != null && captureDevice == null) {
            captureDevice = factory.create(userID);
            captureDevice.allocateAndStart(new DiscardingClient());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (publisherCallback != null) {
                    publisherCallback.onPublishStateUpdate(0, streamID, new HashMap<String, Object>());
                }
            }
        });
        return true;
    }

    public boolean stopPublishing() {
        synchronized (ROOM_STREAMS) {
            if (published != null && roomID != null) {
                List<ZegoStreamInfo> list = ROOM_STREAMS.get(roomID);
                if (list != null) {
                    list.remove(published);
                }
                notifyOthers(2002, published);
            }
            published = null;
        }
        if (captureDevice != null) {
            captureDevice.stopAndDeAllocate();
            ZegoVideoCaptureFactory factory = ZegoExternalVideoCapture.getVideoCaptureFactory();
            if (factory != null) {
                factory.destroy(captureDevice);
            }
            captureDevice = null;
        }
        return true;
    }

    /** Plays a stream: the player callback hears state 0 for it. */
    public boolean startPlayingStream(final String streamID, View view) {
        synchronized (ROOM_STREAMS) {
            playing.add(streamID);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playerCallback != null) {
                    playerCallback.onPlayStateUpdate(0, streamID);
                }
            }
        });
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        synchronized (ROOM_STREAMS) {
            return playing.remove(streamID);
        }
    }

    public boolean setPlayVolume(int volume, String streamID) {
        return true;
    }

    public boolean enableMic(boolean enable) {
        return true;
    }

    public boolean enableSpeaker(boolean enable) {
        return true;
    }

    public boolean enableAudioRecord(boolean enable) {
        return true;
    }

    public boolean enableSelectedAudioRecord(ZegoAudioRecordConfig config) {
        return true;
    }

    public boolean setMinVideoBitrateForTrafficControl(int bitrate, int mode) {
        return true;
    }

    /** No audio is captured, so the level is 0. */
    public float getCaptureSoundLevel() {
        return 0f;
    }

    /** Tells every other engine logged in to this engine's room about an added or removed stream. */
    private void notifyOthers(final int type, ZegoStreamInfo info) {
        final ZegoStreamInfo[] streams = {info};
        final String room = roomID;
        for (final ZegoLiveRoom other : LOGGED_IN) {
            if (other != this && room.equals(other.roomID)) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (other.roomCallback != null) {
                            other.roomCallback.onStreamUpdated(type, streams, room);
                        }
                    }
                });
            }
        }
    }

    /** The engine's end of a capture device: with no encoder, frames are dropped. */
    private static final class DiscardingClient implements ZegoVideoCaptureDevice.Client {
        @Override
        public void destroy() {
        }

        @Override
        public void setFlipMode(int mode) {
        }

        @Override
        public void onByteBufferFrameCaptured(byte[] data, int size, ZegoVideoCaptureDevice.VideoCaptureFormat format, long referenceTime, int referenceTimeScale) {
        }

        @Override
        public void onTextureCaptured(int textureId, int width, int height, double referenceTimeMs) {
        }
    }
}
