package app.social.facebook;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import app.camera.face.CameraFaceDetector;
import app.config.LiveStreamFactoryHolder;
import app.config.RequestCallback;
import app.config.WebUriHolder;
import app.context.AppState;
import app.live.callback.ZegoVcallRoom;
import app.sticker.manager.StickerPreviewCallback;

import com.app.rtcsdk.LVRTCLive;
import com.facebook.CallbackManager;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;

/**
 * The factory behind LiveStreamFactoryHolder: makes the live streams of the two RTC engines and the
 * camera's face/sticker module, and carries the Facebook pieces (SDK start, app events, sign-in for
 * binding, deferred deep link). The Facebook SDK is not configured in this build (no app id), so its
 * start and tracking do nothing, sign-in ends with no account and the deep link is the one the
 * launching intent carries.
 */
public class FacebookService implements LiveStreamFactoryHolder.Factory {

    /** Set by loginWithFacebook; the activity result is forwarded to it once, then it is cleared. */
    public CallbackManager callbackManager;

    /** A Zego room stream. */
    public CommonIMLive createIMLive(Context context, String userId, String roomId, int roomType,
                                     boolean isHost, int supportLine, boolean isIJKDecode) {
        return new ZegoVcallRoom(context, userId, roomId, roomType, isHost, supportLine, isIJKDecode);
    }

    /** A stream of the app's own RTC engine. */
    public CommonIMLive createRtcLive(Context context, String roomId, String uid, int roomType, boolean isHost,
                                      int supportLine, boolean isIJKDecode, boolean isAudioOnly) {
        return new LVRTCLive(context, roomId, uid, roomType, isHost, supportLine, isIJKDecode, isAudioOnly);
    }

    /** The camera preview callback that finds faces for stickers and beauty. */
    public StickerPreviewCallback createChatModule(Context context, Object unused) {
        return new CameraFaceDetector(context);
    }

    /** Whether the camera effects module is in this build. */
    public boolean isFeatureEnabled(Context context) {
        return true;
    }

    /** The authority of the app's file provider. */
    public String getAuthority() {
        return AppState.application.getPackageName() + ".provider";
    }

    public void initFacebookSdk(Context context) {
    }

    public void startTracking(Context context) {
    }

    public void onStart(Context context) {
    }

    public void onStop(Context context) {
    }

    /** Starts a Facebook sign-in to bind the account; the result arrives through callbackManager. */
    public void loginWithFacebook(Activity activity, RequestCallback callback) {
        callbackManager = CallbackManager.Factory.create();
    }

    /** Hands the deep link that opened the activity, or null, to the callback. */
    public void fetchDeepLink(Activity activity, WebUriHolder.Callback2 callback) {
        Uri uri = activity.getIntent() == null ? null : activity.getIntent().getData();
        callback.onUriReady(new WebUriHolder(null, null, null, uri));
    }
}
