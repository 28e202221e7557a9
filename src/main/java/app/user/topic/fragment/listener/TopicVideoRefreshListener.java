/*
 * Pull-to-refresh handler for the topic detail video list. Each swipe calls the fragment's static
 * reload, the same call TopicVideoRefreshTask makes when it runs.
 */
package app.user.topic.fragment.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.user.topic.fragment.TopicDetailVideoListFragment;

/**
 * 话题视频刷新监听
 */
public class TopicVideoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final TopicDetailVideoListFragment fragment;

    public TopicVideoRefreshListener(TopicDetailVideoListFragment topicDetailVideoListFragment) {
        this.fragment = topicDetailVideoListFragment;
    }

    @Override
    public void onRefresh() {
        TopicDetailVideoListFragment.reload(fragment);
    }
}
