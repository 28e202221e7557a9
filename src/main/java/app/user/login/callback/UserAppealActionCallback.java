/*
 * Acts on a choice made for an appeal image. obj is an action number: 2 passes the text to the
 * listener's onSelectImage, 3 adds an image from that path, and any other number does nothing.
 */
package app.user.login.callback;

import app.net.callback.ResultCallback;

import com.app.user.login.view.activity.UserAppealFragment;

public class UserAppealActionCallback implements ResultCallback {
    public final AppealImageAdapterListener holder;
    public final String text;

    public UserAppealActionCallback(AppealImageAdapterListener holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void onResult(int code, Object obj) {
        // obj must be an Integer; null throws NullPointerException on unboxing, and any other type
        // throws ClassCastException.
        int action = (int) obj;
        if (action == 2) {
            UserAppealFragment.Callback2 callback = holder.fragment.listener;
            if (callback != null) {
                callback.onSelectImage(text);
            }
        } else if (action == 3) {
            UserAppealFragment.addImageFromPath(holder.fragment, text);
        }
    }
}
