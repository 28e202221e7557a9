package com.app.user.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.homepage.data.HomeDataItem;
import app.user.topic.model.TopicInfo;

import com.app.common.http.HttpManager;
import com.torrovex.video.chat.request.result.VideoTopicInfo;

import java.util.ArrayList;
import java.util.List;

import topic.request.TopicListRequest;

/**
 * View model of the parties (feature) tab's topic strip; VideoPartiesFragment creates it when its
 * views are set up, observes topics and hands them to the strip's adapter.
 */
public class FeatureTopicViewModel extends ViewModel {
    /** The topic location the home strip asks, the one the search page's topic flow asks too. */
    public static final int TOPIC_LOCATION = 102;

    /** The feature topics of the strip, posted when /topic/getTopic answers (empty on a failure). */
    public final MutableLiveData<List<VideoTopicInfo>> topics = new MutableLiveData<>();

    /** Loads the feature topics (TopicListRequest) and posts them as the strip's items. */
    public void loadTopics() {
        HttpManager.getInstance().send(new TopicListRequest(TOPIC_LOCATION, (code, result) -> {
            List<VideoTopicInfo> list = new ArrayList<>();
            if (code == 1 && result instanceof HomeDataItem && ((HomeDataItem) result).payload instanceof List) {
                for (Object item : (List<?>) ((HomeDataItem) result).payload) {
                    TopicInfo topic = (TopicInfo) item;
                    VideoTopicInfo info = new VideoTopicInfo();
                    try {
                        info.topicId = Integer.parseInt(topic.topicId);
                    } catch (NumberFormatException e) {
                        // a topic id that is not a number keeps id 0
                    }
                    info.topicName = topic.topicName;
                    info.topicIcon = topic.image;
                    list.add(info);
                }
            }
            topics.postValue(list);
        }));
    }
}
