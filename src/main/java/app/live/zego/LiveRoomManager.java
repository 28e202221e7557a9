/*
 * Holds one shared ZegoLiveRoom and the switches that shape its setup. startSdk applies the user,
 * test environment, external render and capture, and retry settings before initializing the SDK,
 * then picks hardware encoding and rate control for the device. stopSdk turns those global
 * settings off and uninitializes. getCaptureDevice lets the app reach the capture device to feed
 * frames.
 */
package app.live.zego;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.enums.VideoExternalRenderType;
import com.zego.zegoavkit2.videorender.VideoRenderType;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;

/**
 * Live room sdk manager
 */
public class LiveRoomManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager to
     * other threads.
     */
    public static volatile LiveRoomManager instance = null;
    public CaptureFactory captureFactory;
    public ZegoLiveRoom liveRoom = null;
    // 是否使用外部渲染
    public boolean externalRender = true;
    public boolean testEnv = false;
    public boolean externalCapture = true;
    public boolean useHardwareCodec = false;
    public boolean hardwareEncoderEnabled = true;
    public boolean hardwareDecoderEnabled = false;
    public boolean rateControlEnabled = true;
    /**
     * Appended to both retry config entries, so the default produces av_retry_time=150 and
     * room_retry_time=150.
     */
    public String retryTime = "150";

    public LiveRoomManager() {
        liveRoom = new ZegoLiveRoom();
    }

    /**
     * Creates the manager lazily. The second null check inside the lock stops two racing threads
     * from each creating one.
     */
    public static LiveRoomManager getInstance() {
        if (instance == null) {
            synchronized (LiveRoomManager.class) {
                if (instance == null) {
                    instance = new LiveRoomManager();
                }
            }
        }
        return instance;
    }

    /**
     * init zego sdk, and set config.
     *
     * @param flipped capture device option passed to {@link CaptureFactory}
     */
    public void startSdk(final long appId, final byte[] signKey,
                         final Context context, String userId, Boolean flipped) {
        ZegoLiveRoom.setUser(userId, userId);
        // Unboxing throws NullPointerException if flipped is null, before the test environment or
        // capture settings are applied.
        boolean flip = flipped;
        if (testEnv) {
            ZegoLiveRoom.setTestEnv(true);
        }
        if (externalRender) {
            ZegoExternalVideoRender.enableExternalRender(true, VideoExternalRenderType.DECODE_RGB_SERIES);
        }
        if (externalCapture) {
            // Kept so getCaptureDevice can reach the device the SDK creates through this factory.
            // The RGB render type is set only on this path.
            captureFactory = new CaptureFactory(flip);
            ZegoExternalVideoCapture.setVideoCaptureFactory(captureFactory, 0);
            ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_RGB);
        }
        // retry timeouts of the av and room connections
        ZegoLiveRoom.setConfig("av_retry_time=" + retryTime);
        ZegoLiveRoom.setConfig("room_retry_time=" + retryTime);

        // If initialization fails, only a long toast is shown and every codec choice below is
        // skipped.
        boolean isCreated = liveRoom.initSDK(appId, signKey, context);
        if (!isCreated) {
            Toast.makeText(context, "Zego SDK初始化失败!", Toast.LENGTH_LONG).show();
        } else {
            // These brands and models get software encoding. The field itself is overwritten, so
            // it stays false for later startSdk calls on this instance.
            if (Build.BRAND.equals("HUAWEI") || Build.BRAND.equals("HONOR") || Build.MODEL.equalsIgnoreCase("XT1079") || Build.MODEL.equalsIgnoreCase("SM-G9250") || Build.MODEL.equalsIgnoreCase("ZTE BV0720")) {
                hardwareEncoderEnabled = false;
            } else if (Build.MODEL.equalsIgnoreCase("MI 9")) {
                hardwareEncoderEnabled = false;
            }
            // Hardware encoding and rate control are not left on together. On an unlisted device
            // with defaults (encoder true, rate control true), rate control is switched off. On a
            // HUAWEI device the encoder is off, so rate control stays on and the final
            // enableRateControl call passes true.
            if (hardwareEncoderEnabled && rateControlEnabled) {
                rateControlEnabled = false;
                liveRoom.enableRateControl(false);
            }
            ZegoLiveRoom.requireHardwareEncoder(hardwareEncoderEnabled);
            ZegoLiveRoom.requireHardwareDecoder(hardwareDecoderEnabled);
            if (rateControlEnabled && hardwareEncoderEnabled) {
                hardwareEncoderEnabled = false;
                ZegoLiveRoom.requireHardwareEncoder(false);
            }
            liveRoom.enableRateControl(rateControlEnabled);
        }
    }

    /**
     * Turns off each global setting startSdk may have enabled, whether or not it was enabled.
     */
    public void stopSdk() {
        ZegoLiveRoom.setTestEnv(false);
        ZegoExternalVideoRender.enableExternalRender(false, VideoExternalRenderType.DECODE_RGB_SERIES);
        ZegoExternalVideoCapture.setVideoCaptureFactory(null, 0);
        // it should be called to release resources when not use sdk
        liveRoom.unInitSDK();
    }

    /**
     * Null when external capture was off at startSdk, before the SDK has created a device, or
     * after it destroyed one.
     */
    public FrameCaptureDevice getCaptureDevice() {
        return captureFactory != null ? captureFactory.device : null;
    }
}
