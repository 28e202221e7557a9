/*
 * Video of a post: duration, remote video and cover URLs, plus a local path and a state int.
 */
package com.app.follow.bean;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    public String duration;
    public String video_url;
    public String cover_url;  //封面

    public String localPath;//本地地址
    public int videoState;//视频状态
}
