/*
 * Builds a comma-separated vid string for a request from the current vid and the live-room list
 * that holds it. The host supplies the list key and must be a
 * LiveVideoPlayerFragment.PlayerListHost. Items are read from the current vid's index onward,
 * skipping duplicates, until five vids are collected or the list ends.
 */
package app.homepage.presenter.support;

import android.text.TextUtils;

import app.homepage.data.HomeDataItem;
import app.log2.CommonStrings;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 构建请求所需的vid列表：当前vid及列表中其后的视频vid，最多5个
 */
public class VideoRequestPresenter {

    public interface VideoListHost {

    }

    public VideoListHost host;

    public VideoRequestPresenter(VideoListHost host) {
        this.host = host;
    }

    /**
     * Returns currentVid unchanged when host is null, currentVid is empty or its index is not
     * found, and an empty string when the list is null or empty.
     */
    public String buildRequestVidList(String currentVid) {
        String vid = currentVid;
        if (host != null) {
            if (!TextUtils.isEmpty(currentVid)) {
                CommonStrings.concat("LiveRefreshPresenter :: getRequestVidList() currentVid: ", currentVid);

                // A host of any other type throws ClassCastException here.
                String homeId = ((LiveVideoPlayerFragment.PlayerListHost) host).getListKey();
                ArrayList<HomeDataItem> list = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.LIVE_ROOM, homeId);
                if (list == null || list.isEmpty()) {
                    return "";
                }

                List<String> vids = new ArrayList<>();
                vids.add(currentVid);
                int index = HomePageDataMgr.Holder.INSTANCE.indexOfKey(HomePageDataMgr.DataType.LIVE_ROOM, homeId, currentVid);
                if (index >= 0 && index < list.size()) {
                    // Scanning starts at currentVid's own index, so an item whose vid equals
                    // currentVid adds nothing; e.g. current a followed by type-1 items b, a and c
                    // yields "a,b,c".
                    while (index < list.size() && vids.size() < 5) {
                        HomeDataItem item = list.get(index);
                        // Only type 1 items count, and only the first video of each, provided its
                        // vid is non-empty.
                        if (item != null && item.type == 1) {// 视频数据
                            if (item.videos != null && item.videos.size() > 0) {
                                VideoDataInfo video = item.videos.get(0);
                                if (video != null && !TextUtils.isEmpty(video.getVid())) {
                                    if (!vids.contains(video.getVid())) {
                                        vids.add(video.getVid());
                                    }
                                }
                            }
                        }
                        index++;
                    }

                    if (vids.isEmpty()) {
                        vid = "";
                    } else {
                        vid = TextUtils.join(",", vids);
                    }
                }
            }
        }
        return vid;
    }
}
