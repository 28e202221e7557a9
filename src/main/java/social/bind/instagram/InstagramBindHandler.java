/*
 * Binds an Instagram account through an OAuth dialog. onCancel opens the dialog, and the token
 * callback builds an SnsAccountBO from the returned token, uid and nickname and passes it to
 * bindSns, or reports status 2 to the caller on failure.
 */
package social.bind.instagram;

import android.content.Context;
import android.content.Intent;

import app.login.instagram.InstagramOAuth;
import app.net.callback.ResultCallback;
import social.bind.BindHandler;

import com.app.user.account.social.presenter.util.SocialConst;
import com.app.user.account.social.view.BO.SnsAccountBO;

/**
 * instagram handler
 */

public class InstagramBindHandler extends BindHandler {
    public Context context = null;

    //Instagram SDK加载
    public InstagramOAuth instagramSdk = null;

    /**
     * This field hides BindHandler's ResultCallback listener, so that one must be reached as
     * super.listener; without a caller's callback, both success and failure do nothing.
     */
    public InstagramOAuth.TokenCallback listener = new InstagramOAuth.TokenCallback() {
        @Override
        public void onSuccess(String token, String uid, String nickname, String avatorUrl) {
            if (InstagramBindHandler.super.listener != null) {
                SnsAccountBO snsAccountBO = new SnsAccountBO();
                snsAccountBO.setSnsName(SocialConst.SnsName.Instagram.name);
                snsAccountBO.setSnsUid(uid);
                snsAccountBO.setUserName(nickname);
                snsAccountBO.setSnsLink("https://www.instagram.com/" + nickname);
                snsAccountBO.setAccessToken(token);
                bindSns(snsAccountBO, token, null, null);
            }
        }

        @Override
        public void onFailure(String error) {
            if (InstagramBindHandler.super.listener != null) {
                InstagramBindHandler.super.listener.onResult(2, null);
            }
        }
    };


    public InstagramBindHandler(Context context, ResultCallback callback) {
        this.context = context;
        // Plain listener here would mean the TokenCallback field, hence the super qualifier.
        super.listener = callback;
    }

    @Override
    public void onCancel() {
        // A null context opens nothing; each call makes a new OAuth dialog wired to the token
        // callback.
        if (context != null) {
            instagramSdk = new InstagramOAuth(context, "YOUR_INSTAGRAM_CLIENT_ID", "YOUR_INSTAGRAM_CLIENT_SECRET", "");
            instagramSdk.callback = listener;
            instagramSdk.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBindDone() {

    }
}
