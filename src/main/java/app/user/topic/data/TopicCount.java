/*
 * Plain holder pairing a topic name with its count.
 */
package app.user.topic.data;

/**
 * 话题次数
 */
public class TopicCount {
    public String name; //话题名
    public int count;   //话题次数

    public TopicCount(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
