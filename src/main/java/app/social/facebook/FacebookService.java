package app.social.facebook;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import app.camera.face.CameraFaceDetector;
import app.config.LiveStreamFactoryHolder;
import app.config.WebUriHolder;
import app.context.AppState;
import app.live.callback.ZegoVcallRoom;
import app.login.facebook.FacebookLoginHelper;
import app.sticker.manager.StickerPreviewCallback;

import com.app.rtcsdk.LVRTCLive;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;

/**
 * The factory behind LiveStreamFactoryHolder: makes the live streams of the two RTC engines and the
 * camera's face/sticker module, and carries the Facebook pieces (SDK start, app events, sign-in for
 * binding, deferred deep link). The SDK starts with the app id the manifest names
 * (com.facebook.sdk.ApplicationId); tracking does nothing and the deep link is the one the launching
 * intent carries.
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

    /** Starts the Facebook SDK (app events, sign-in) for the application. */
    public void initFacebookSdk(Context context) {
        FacebookSdk.sdkInitialize(context.getApplicationContext());
    }

    public void startTracking(Context context) {
    }

    public void onStart(Context context) {
    }

    public void onStop(Context context) {
    }

    /**
     * Starts a Facebook sign-in to bind the account (run as the sign-in runs, FacebookLoginHandler); the
     * activity result arrives through callbackManager, and the signed-in account (or a cancel or error)
     * goes to the callback.
     */
    public void loginWithFacebook(Activity activity, FacebookLoginHelper.LoginCallback callback) {
        FacebookLoginHandler handler = new FacebookLoginHandler();
        handler.prepareLoginCallback(false, callback);
        handler.logInWithFacebook(activity, true);
        callbackManager = handler.callbackManager;
    }

    /** Hands the deep link that opened the activity, or null, to the callback. */
    public void fetchDeepLink(Activity activity, WebUriHolder.Callback2 callback) {
        Uri uri = activity.getIntent() == null ? null : activity.getIntent().getData();
        callback.onUriReady(new WebUriHolder(null, null, null, uri));
    }
}
