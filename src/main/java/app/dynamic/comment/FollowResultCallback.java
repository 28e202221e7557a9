/*
 * Applies the result of a follow action to the shown author on the main thread. It stores the new
 * follow state in userInfo and in the fragment's bean, redraws the follow button, republishes the
 * bean through the shared DynamicLiveData, and rewrites the like count text.
 */
package app.dynamic.comment;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import app.dialog.support.FollowCallback;

import com.app.dynamic.view.fragment.ShortVideoUIFragment;
import com.app.follow.bean.UserInfo;
import com.app.follow.impl.livedata.DynamicLiveData;
import com.app.follow.impl.livedata.DynamicViewModel;

public class FollowResultCallback implements FollowCallback {
    public final ShortVideoUIFragment fragment;
    public final UserInfo userInfo;

    public FollowResultCallback(ShortVideoUIFragment fragment, UserInfo userInfo) {
        this.fragment = fragment;
        this.userInfo = userInfo;
    }

    @Override
    public void onSuccess(Object o, final boolean success) {
        fragment.postOnMain(new Runnable() {
            @Override
            public void run() {
                // A success of true maps to is_follow 1 and false to 0, and the same value is then
                // copied to dynamicBean.user so both copies agree.
                userInfo.is_follow = success ? 1 : 0;
                ShortVideoUIFragment.refreshFollowButton(fragment, userInfo.is_follow);
                fragment.dynamicBean.user.is_follow = userInfo.is_follow;
                DynamicViewModel dynamicViewModel = ViewModelProviders.of(fragment.getActivity()).get(DynamicViewModel.class);
                DynamicLiveData dynamicLiveData = DynamicLiveData.getInstance();
                // Sends the updated bean, with its new follow state, to observers of the singleton
                // LiveData.
                dynamicLiveData.setValue(fragment.dynamicBean);
                dynamicViewModel.setDynamicLiveData(dynamicLiveData);
                fragment.likeCountView.setText(fragment.dynamicBean.like_count);
            }
        });
    }

    /**
     * Failures leave every value and view unchanged.
     */
    @Override
    public void onFailure(@Nullable Object o, boolean b) {

    }
}
