/*
 * Plain record joining video data with a sort index, a text and a video type. Every field starts
 * at its default.
 */
package app.live.model;

import com.app.live.activity.VideoDataInfo;

public class VideoItemInfo {
    public VideoDataInfo videoInfo;
    public int sortIndex;
    public String text;
    public int vidType;
}
