/*
 * Starts a topic list load for the list screen: it turns the refresh spinner on, then sends a
 * topic set request whose result goes to a TopicListResultCallback bound to the same activity.
 */
package app.user.topic.callback;

import com.app.common.http.HttpManager;
import com.app.user.topic.activity.TopicItemListActivity;
import topic.request.TopicSetRequest;

/**
 * 加载话题列表任务
 */
public class LoadTopicListTask implements Runnable {

    public final TopicItemListActivity activity;

    public LoadTopicListTask(TopicItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.refreshLayout.setRefreshing(true);

        TopicListResultCallback callback = new TopicListResultCallback(activity);

        TopicSetRequest request = new TopicSetRequest(callback);
        HttpManager.getInstance().send(request);

    }
}
