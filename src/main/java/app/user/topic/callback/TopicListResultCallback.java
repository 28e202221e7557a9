/*
 * Handles the topic list response on the activity's handler. If the screen is still open, it stops
 * the refresh spinner, then either adds the returned topic set to the adapter and keeps its share
 * URL, or shows the empty view.
 */
package app.user.topic.callback;

import android.view.View;

import app.net.callback.ResultCallback;
import com.app.user.topic.activity.TopicItemListActivity;
import topic.request.TopicSetRequest;

/**
 * 话题列表请求回调
 */
public class TopicListResultCallback implements ResultCallback {

    public final TopicItemListActivity activity;

    public TopicListResultCallback(TopicItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int result, Object record) {
        // All view work is posted to the activity's handler, with result and record captured as
        // finals for the posted runnable.
        TopicItemListActivity.getHandler(activity).post(new Runnable() {
            @Override
            public void run() {
                // 页面已关闭时不再处理
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.refreshLayout.setRefreshing(false);
                // Only result 1 with a TopicSet record counts as success; any other code or record
                // type shows the empty view.
                if (result == 1 && record != null && record instanceof TopicSetRequest.TopicSet){
                    //添加话题数据
                    activity.adapter.addData((TopicSetRequest.TopicSet) record);
                    activity.shareUrl = ((TopicSetRequest.TopicSet) record).shareUrl;
                }else {
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
