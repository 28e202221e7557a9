package app.video.group;

import com.app.live.activity.VideoDataInfo;

import java.util.List;

/**
 * Plain data holder for one titled list of videos of a type.
 */
public class VideoGroup {
    public int type;
    public String title;
    public String tag;
    public String coverUrl;
    public List<VideoDataInfo> videoList;
}
