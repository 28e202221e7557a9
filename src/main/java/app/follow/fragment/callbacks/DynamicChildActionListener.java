/*
 * Routes per-row actions from a DynamicChildFragment feed list. Each callback gets an adapter
 * position, looks up the DynamicBean in fragment.dynamicList and records analytics through
 * MomentsStats and AlgDataReporter. It then navigates, opens a share dialog, sends a like request
 * or toggles follow. Several callbacks first store the position in pendingPosition, so
 * DynamicLiveDataObserver can apply a later change back to that row. Like requests are serialized
 * through fragment.hasPendingRefresh, which DynamicLikeCallback clears when the result arrives.
 */
package app.follow.fragment.callbacks;

import app.follow.api.FeedLikeRequest;
import app.follow.ui.ActionCallback;
import app.follow.ui.MomentsStats;
import app.navigation.ServiceLocator;
import app.config.AlgDataReporter;
import app.config.AppNavigator;
import app.api.UserSession;
import app.dialog.support.FollowManager;

import com.app.common.http.HttpManager;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.UserInfo;
import com.app.follow.fragment.DynamicChildFragment;
import com.app.notification.NotiShowConfig;

public class DynamicChildActionListener implements ActionCallback {
    public final DynamicChildFragment fragment;

    public DynamicChildActionListener(DynamicChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectTab(int position) {
        fragment.pendingPosition = position;
        // pendingPosition is set before this guard. A null list, or a position at or past the end,
        // still updates it but opens nothing.
        if (fragment.dynamicList == null || fragment.dynamicList.size() <= position) return;
        AppNavigator nav = (AppNavigator) ServiceLocator.getInstance().navigator;
        nav.openOtherDynamic(fragment.activity, fragment.dynamicList.get(position).user.uid, fragment.dynamicList.get(position));
    }

    @Override
    public void onRefresh(int position) {
        // Records the same tracking as onShow (MomentsStats action 2, impression flag 15) but does
        // not navigate.
        fragment.pendingPosition = position;
        DynamicBean bean = fragment.dynamicList.get(position);
        MomentsStats.Holder.instance.trackMomentAction(bean, 2, fragment.sourceType);
        AlgDataReporter.addAndPostImpressionWithFlag(bean.feed_id, bean.user_id, bean.groupId, bean.topicName, "DynamicChildFragment", 15, true);
    }

    @Override
    public void onScrollTo(int position) {
        // Sends nothing for a position at or past the end, or while an earlier like request is
        // still outstanding. The flag is set before sending and is cleared in
        // DynamicLikeCallback.onResult.
        if (position >= fragment.dynamicList.size() || fragment.hasPendingRefresh) return;
        fragment.hasPendingRefresh = true;
        DynamicBean bean = fragment.dynamicList.get(position);
        HttpManager.getInstance().send(new FeedLikeRequest(bean.feed_id, bean.is_liked,
                new DynamicLikeCallback(fragment, bean)));
    }

    @Override
    public void onRemove(int position) {
        // Does not touch pendingPosition. It tracks action 6 and impression flag 18, then shares
        // the bean as produced by buildToJsonObject.
        DynamicBean bean = fragment.dynamicList.get(position);
        MomentsStats.Holder.instance.trackMomentAction(bean, 6, fragment.sourceType);
        AlgDataReporter.addAndPostImpressionWithFlag(bean.feed_id, bean.user_id, bean.groupId, bean.topicName, "DynamicChildFragment", 18, true);
        ((AppNavigator) ServiceLocator.getInstance().navigator).showShareDialog(bean.buildToJsonObject(), fragment.activity);
    }

    @Override
    public void onUpdate(int position) {
        DynamicBean bean = fragment.dynamicList.get(position);
        UserInfo userInfo = bean.user;
        // isFollow is true only when is_follow is exactly 0. Any other value, 1 included, passes
        // false.
        boolean isFollow = userInfo.is_follow == 0;
        NotiShowConfig.reportFollowAll(1, FollowManager.followCodeA, userInfo.uid, UserSession.AccountManagerHolder.getInstance().uid, -1);
        // The loading indicator shown here is dismissed by DynamicFollowCallback on both success
        // and failure.
        fragment.showLoading2();
        FollowManager.follow(userInfo.uid, isFollow,
                new DynamicFollowCallback(fragment, userInfo, position, bean));
    }

    @Override
    public void onShow(int position) {
        fragment.pendingPosition = position;
        DynamicBean bean = fragment.dynamicList.get(position);
        MomentsStats.Holder.instance.trackMomentAction(bean, 2, fragment.sourceType);
        AlgDataReporter.addAndPostImpressionWithFlag(bean.feed_id, bean.user_id, bean.groupId, bean.topicName, "DynamicChildFragment", 15, true);
        ((AppNavigator) ServiceLocator.getInstance().navigator).openDynamicDetailWithFlag(fragment.activity, fragment.dynamicList.get(position), false);
    }
}
