package social.bind.facebook;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.config.LiveStreamFactoryHolder;
import app.config.RequestCallback;
import app.social.facebook.FacebookService;
import app.net.callback.ResultCallback;
import social.bind.BindHandler;

import com.facebook.CallbackManager;

/**
 * Facebook绑定
 */

public class FacebookBindHandler extends BindHandler {
    public Activity activity = null;
    /**
     * Stored only; handleResult uses the code it is passed.
     */
    public int requestCode = 1;

    public FacebookBindHandler(@NonNull Activity activity, int requestCode, @NonNull ResultCallback callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.listener = callback;
    }

    @Override
    public void onCancel() {
        ((FacebookService) LiveStreamFactoryHolder.factory).loginWithFacebook(activity, new RequestCallback() {
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The shared factory must be the Facebook service, otherwise these casts fail.
        FacebookService service = (FacebookService) LiveStreamFactoryHolder.factory;
        CallbackManager callbackManager = service.callbackManager;
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            // The manager is cleared after forwarding, so a later result is not passed to it
            // again.
            service.callbackManager = null;
        }
    }

    @Override
    public void onBindDone() {

    }
}
