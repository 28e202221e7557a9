package app.user.topic.model;

/**
 * 话题简要
 */
public class TopicSummary {

    /**
     * A plain data holder with no checks; fields may be null or zero.
     */
    public String topicName;    //话题名字
    public String imageUrl;     //封面图片
    public int count;           //话题下的视频数
}
