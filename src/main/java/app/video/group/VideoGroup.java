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
    /** Background image; GameBannerCard shows it outside right-to-left layouts. */
    public String bgUrl;
    /** Position at which the group is inserted into its list. */
    public int location;
    public List<VideoDataInfo> videoList;
}
