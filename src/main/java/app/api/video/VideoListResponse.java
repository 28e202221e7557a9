package app.api.video;

import com.app.live.activity.VideoDataInfo;

import java.util.List;

/**
 * A page of videos returned by a video list request.
 */
public class VideoListResponse {
    public List<VideoDataInfo> list;
}
