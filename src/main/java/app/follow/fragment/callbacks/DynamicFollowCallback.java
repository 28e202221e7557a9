/*
 * Receives the outcome of the follow toggle started by DynamicChildActionListener.onUpdate and
 * applies it on the main thread through fragment.postOnMain. Both outcomes dismiss the loading
 * indicator, and only success changes the row.
 */
package app.follow.fragment.callbacks;

import androidx.annotation.Nullable;

import app.follow.ui.MomentsStats;
import app.dialog.support.FollowCallback;

import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.UserInfo;
import com.app.follow.fragment.DynamicChildFragment;

public class DynamicFollowCallback implements FollowCallback {
    public final DynamicChildFragment fragment;
    public final UserInfo user;
    public final int position;
    public final DynamicBean bean;

    public DynamicFollowCallback(DynamicChildFragment fragment, UserInfo user, int position, DynamicBean bean) {
        this.fragment = fragment;
        this.user = user;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onFailure(@Nullable Object result, boolean isFollow) {
        fragment.postOnMain(new Runnable() {
            @Override
            public void run() {
                fragment.cancelLoading();
            }
        });
    }

    @Override
    public void onSuccess(Object result, final boolean isFollow) {
        fragment.postOnMain(new Runnable() {
            @Override
            public void run() {
                // isFollow true stores 1 and false stores 0. The value is written before
                // notifyItemChanged so the redraw shows it, then action 9 is tracked and
                // cancelLoading runs last.
                user.is_follow = isFollow ? 1 : 0;
                fragment.adapter.notifyItemChanged(position);
                MomentsStats.Holder.instance.trackMomentAction(bean, 9, fragment.sourceType);
                DynamicChildFragment.updateFollowState(fragment, user.uid, user.is_follow);
                fragment.cancelLoading();
            }
        });
    }
}
