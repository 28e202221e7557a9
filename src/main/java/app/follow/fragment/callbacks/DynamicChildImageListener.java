/*
 * Handles media taps in a DynamicChildFragment feed row: viewing images, starting a short video or
 * opening the item's detail. Each tap is keyed by adapter position into fragment.dynamicList.
 * onDataLoaded, onStart and onFinish each store the position in pendingPosition and post an
 * impression with flag 15 to AlgDataReporter. Only onFinish also tracks MomentsStats action 2.
 */
package app.follow.fragment.callbacks;

import app.follow.ui.FeedCallback;
import app.follow.ui.MomentsStats;
import app.navigation.ServiceLocator;
import app.config.AlgDataReporter;
import app.config.AppNavigator;

import com.app.follow.bean.DynamicBean;
import com.app.follow.fragment.DynamicChildFragment;

import java.util.List;

public class DynamicChildImageListener implements FeedCallback {
    public final DynamicChildFragment fragment;

    public DynamicChildImageListener(DynamicChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataLoaded(List<String> images, int total, int position) {
        // The image viewer is opened before pendingPosition is set and before the bean lookup.
        AppNavigator nav = (AppNavigator) ServiceLocator.getInstance().navigator;
        nav.showImages(fragment.getActivity(), images, total);
        fragment.pendingPosition = position;
        DynamicBean bean = fragment.dynamicList.get(position);
        AlgDataReporter.addAndPostImpressionWithFlag(bean.feed_id, bean.user_id, bean.groupId, bean.topicName, "DynamicChildFragment", 15, true);
    }

    @Override
    public void onStart(int position) {
        fragment.pendingPosition = position;
        DynamicBean bean = fragment.dynamicList.get(position);
        ((AppNavigator) ServiceLocator.getInstance().navigator).openShortVideo(fragment.getActivity(), bean);
        AlgDataReporter.addAndPostImpressionWithFlag(bean.feed_id, bean.user_id, bean.groupId, bean.topicName, "DynamicChildFragment", 15, true);
    }

    @Override
    public void onFinish(int position) {
        fragment.pendingPosition = position;
        DynamicBean bean = fragment.dynamicList.get(position);
        MomentsStats.Holder.instance.trackMomentAction(bean, 2, fragment.sourceType);
        ((AppNavigator) ServiceLocator.getInstance().navigator).openDynamicDetailWithFlag(fragment.activity, fragment.dynamicList.get(position), false);
        AlgDataReporter.addAndPostImpressionWithFlag(bean.feed_id, bean.user_id, bean.groupId, bean.topicName, "DynamicChildFragment", 15, true);
    }

    /**
     * Errors are ignored, and pendingPosition is left as it was.
     */
    @Override public void onError(int position) {}
}
