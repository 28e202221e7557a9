package app.user.topic.model;

import app.homepage.data.HomeDataItem;

import java.util.ArrayList;

/**
 * One topic as the topic requests parse it: id, name, description, image, tag colour, follow
 * state, video count, the covers of users posting in it and its video items.
 */
public class TopicInfo {

    public String topicId;      // topicid
    public String topicName;    // topicname
    public String desc;
    public String image;        // img
    public String color;        // tag background, one of TopicUtils.COLORS
    public int isFollow;        // 1 followed, 0 not
    public int count;           // num: videos in the topic
    public String shareUrl;
    public ArrayList<String> coverUrls = new ArrayList<>();     // smallcover of each user
    public ArrayList<HomeDataItem> items = new ArrayList<>();   // one video per item
}
