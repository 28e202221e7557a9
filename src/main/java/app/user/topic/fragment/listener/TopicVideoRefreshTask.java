/*
 * Runnable wrapper that reloads the topic detail video list through the fragment's static reload,
 * the same call the swipe refresh listener makes.
 */
package app.user.topic.fragment.listener;

import com.app.user.topic.fragment.TopicDetailVideoListFragment;

/**
 * 话题视频手动刷新任务
 */
public class TopicVideoRefreshTask implements Runnable {

    public final TopicDetailVideoListFragment fragment;

    public TopicVideoRefreshTask(TopicDetailVideoListFragment topicDetailVideoListFragment) {
        this.fragment = topicDetailVideoListFragment;
    }

    @Override
    public void run() {
        TopicDetailVideoListFragment.reload(fragment);
    }
}
