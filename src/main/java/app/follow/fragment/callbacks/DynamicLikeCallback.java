/*
 * Applies the result of the like request sent by DynamicChildActionListener.onScrollTo.
 */
package app.follow.fragment.callbacks;

import app.follow.ui.MomentsStats;
import app.net.callback.ResultCallback;
import app.config.AlgDataReporter;

import com.app.follow.bean.DynamicBean;
import com.app.follow.fragment.DynamicChildFragment;
import com.app.follow.impl.livedata.DynamicLiveData;

public class DynamicLikeCallback implements ResultCallback {
    public final DynamicChildFragment fragment;
    public final DynamicBean bean;

    public DynamicLikeCallback(DynamicChildFragment fragment, DynamicBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onResult(final int code, final Object value) {
        // The in-flight flag is cleared on the calling thread before the UI work is posted, so a
        // new request can start whatever the result code.
        fragment.hasPendingRefresh = false;

        fragment.postOnMain(new Runnable() {
            @Override
            public void run() {
                // On code 1, value carries the new is_liked and like_count moves by one. For
                // example, "12" becomes "11" when is_liked is 0 and "13" otherwise.
                if (code == 1) {
                    bean.is_liked = (Integer) value;
                    if (bean.is_liked == 0) {
                        bean.like_count = String.valueOf(Integer.valueOf(bean.like_count) - 1);
                    } else {
                        bean.like_count = String.valueOf(Integer.valueOf(bean.like_count) + 1);
                    }
                    MomentsStats.Holder.instance.trackMomentAction(bean, 4, fragment.sourceType);
                    AlgDataReporter.addAndPostImpressionWithFlag(bean.feed_id, bean.user_id, bean.groupId,
                            bean.topicName, "DynamicChildFragment", 16, true);
                    fragment.adapter.notifyDataSetChanged();

                    // When a view model exists, the DynamicLiveData singleton is set to the
                    // updated bean and handed to it.
                    if (fragment.viewModel != null) {
                        DynamicLiveData liveData = DynamicLiveData.getInstance();
                        liveData.setValue(bean);
                        fragment.viewModel.setDynamicLiveData(liveData);
                    }
                } else if (code == 10) {
                    int retryCode = (Integer) value;
                }
            }
        });
    }
}
