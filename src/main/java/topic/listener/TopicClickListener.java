/*
 * Callback contract that receives the TopicInfo chosen by the user.
 */
package topic.listener;

import app.user.topic.model.TopicInfo;

public interface TopicClickListener {
    void onTopicSelected(TopicInfo topic);
}
