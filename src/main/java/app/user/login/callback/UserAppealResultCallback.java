/*
 * Maps a result code to an appeal step: 1 marks the fragment as uploading and reports action 6, 2
 * reports action 7, and any other code opens the terms page through the listener.
 */
package app.user.login.callback;

import app.net.callback.ResultCallback;
import app.share.ShareUrls;

import com.app.user.login.view.activity.UserAppealFragment;

public class UserAppealResultCallback implements ResultCallback {
    public final AppealImageAdapterListener holder;

    public UserAppealResultCallback(AppealImageAdapterListener holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(int code, Object obj) {
        if (code == 1) {
            holder.fragment.uploading = true;
            holder.fragment.reportAppealAction(6);
        } else if (code == 2) {
            UserAppealFragment.reportAction(holder.fragment, 7);
        } else {
            UserAppealFragment.Callback2 callback = holder.fragment.listener;
            if (callback != null) {
                // The page URL is the server host followed by "/protocol/terms.html"; when there
                // is no listener, nothing opens.
                String url = ShareUrls.getServerHost() + "/protocol/terms.html";
                callback.openUrl(url);
            }
        }
    }
}
