/*
 * Handles the author-follow result on the dynamic detail screen. On the main thread it hides the
 * follow control when the success flag is set, marks the user as followed, and attaches the user
 * to the activity's dynamicBean. It then tracks the action, publishes the bean through
 * DynamicLiveData and DynamicViewModel, and redraws the header row at position 0. onFailure does
 * nothing.
 */
package app.dynamic.detail.callback;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import app.dialog.support.FollowCallback;

import com.app.dynamic.view.activity.DynamicDetailsActivity;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.UserInfo;
import com.app.follow.impl.livedata.DynamicLiveData;
import com.app.follow.impl.livedata.DynamicViewModel;

import app.follow.ui.MomentsStats;

public class DynamicFollowCallback implements FollowCallback {
    public final DynamicDetailsActivity activity;
    public final UserInfo user;

    public DynamicFollowCallback(DynamicDetailsActivity dynamicDetailsActivity, UserInfo userInfo) {
        activity = dynamicDetailsActivity;
        user = userInfo;
    }

    @Override
    public void onSuccess(Object obj, final boolean success) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only hiding the view depends on the flag; is_follow = 1 and every later step run
                // whenever onSuccess is called.
                if (success) {
                    activity.followStatusView.setVisibility(View.GONE);
                }
                user.is_follow = 1;
                DynamicBean dynamicBean = activity.dynamicBean;
                // The bean's user is replaced with this UserInfo, so the redraw and the stats
                // event both see is_follow set.
                dynamicBean.user = user;
                MomentsStats.Holder.instance.trackMomentAction(dynamicBean, 9, 4);

                // Publishing through the singleton DynamicLiveData lets other observers of
                // DynamicViewModel pick up the followed state.
                DynamicViewModel dynamicViewModel = ViewModelProviders.of(activity).get(DynamicViewModel.class);
                DynamicLiveData dynamicLiveData = DynamicLiveData.getInstance();
                dynamicLiveData.setValue(activity.dynamicBean);
                dynamicViewModel.setDynamicLiveData(dynamicLiveData);
                activity.adapter.notifyItemChanged(0);
            }
        });
    }

    @Override
    public void onFailure(@Nullable Object obj, boolean z) {

    }
}
