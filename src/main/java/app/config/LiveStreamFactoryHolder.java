/*
 * Static access point for live-stream, RTC, chat-module and login helpers. The factory field is
 * typed as the empty Factory interface, but every method casts it to FacebookService and delegates
 * to it. Assigning any other Factory implementation therefore makes each of these methods throw
 * ClassCastException.
 */
package app.config;

import android.content.Context;
import android.content.Intent;

import app.social.facebook.FacebookService;
import app.sticker.manager.StickerPreviewCallback;

import com.facebook.CallbackManager;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;

public class LiveStreamFactoryHolder  {

    public interface Factory  {
    }

    /**
     * Created once when the class loads and shared by every static method below.
     */
    public static Factory factory =  new FacebookService();

    public static CommonIMLive createLiveStream(Context context, String streamId, String uid, int type,
                                                boolean isVideo, int orientation, boolean needPermission) {
        FacebookService factory = (FacebookService) LiveStreamFactoryHolder.factory;
        return factory.createIMLive(context, streamId, uid, type, isVideo, orientation, needPermission);
    }

    public static CommonIMLive createLiveStreamWithFlag(Context context, String param, String param1, int param2, boolean param3, int param4, boolean param5, boolean param6) {
        FacebookService factory = (FacebookService) LiveStreamFactoryHolder.factory;
        return factory.createRtcLive(context, param, param1, param2, param3, param4, param5, param6);
    }

    /**
     * The chat module is always created with null as its second argument.
     */
    public static StickerPreviewCallback createHelper(Context context) {
        FacebookService factory = (FacebookService) LiveStreamFactoryHolder.factory;
        return factory.createChatModule(context, null);
    }


    public static boolean isReady(Context context) {
        FacebookService factory = (FacebookService) LiveStreamFactoryHolder.factory;
        return factory.isFeatureEnabled(context);
    }

    public static String getToken() {
        FacebookService factory = (FacebookService) LiveStreamFactoryHolder.factory;
        return factory.getAuthority();
    }

    /**
     * Forwards the activity result to the pending CallbackManager once, then clears it, so a later
     * result is not passed to the same manager. With no manager pending, the call does nothing.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookService factory = (FacebookService) LiveStreamFactoryHolder.factory;
        CallbackManager callbackManager = factory.callbackManager;
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            factory.callbackManager = null;
        }
    }

}
