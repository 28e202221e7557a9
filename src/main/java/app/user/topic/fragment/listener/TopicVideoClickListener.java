/*
 * Handles a tap on a video in the topic detail list. Unless checkLogin returns true, it opens the
 * video player with the fragment's loader, list key and page flag, then reports a topic detail
 * event and an item impression.
 */
package app.user.topic.fragment.listener;

import android.graphics.Bitmap;

import app.config.AlgDataReporter;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.user.topic.fragment.TopicDetailVideoListFragment;

import topic.util.TopicUtils;

/**
 * 话题视频点击监听
 */
public class TopicVideoClickListener implements AbsRecyclerViewAdapter.ItemClickListener {

    public final TopicDetailVideoListFragment fragment;

    public TopicVideoClickListener(TopicDetailVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(VideoDataInfo itemData, Bitmap previewPic, int index) {
        // A true return stops the tap before anything is launched or reported.
        if (TopicDetailVideoListFragment.checkLogin(fragment)) {
            return;
        }
        //启动视频播放器
        LiveVideoPlayerFragment.launchWithKeywordAndPage(fragment.activity, itemData, fragment.dataLoader, previewPic, 60, fragment.listKey, fragment.pageFlag, (byte) 22);
        int fId = 0;
        int evApi = 0;
        // pageType 1 picks feature id 14 and event 205; any other type picks 15 and 207.
        if (fragment.pageType == 1) {
            fId = 14;
            evApi = 205;
        } else {
            fId = 15;
            evApi = 207;
        }
        TopicUtils.reportTopicDetailsEvent(evApi, fragment.topicId, itemData.getVid(), index, 0, itemData.getUserId(), fragment.pageFrom);
        byte itemType = fragment.getTracker().resolveReportType(itemData, (byte) 0);
        // The impression position is worked out from the list key, as a string, and the tapped
        // index.
        fragment.getTracker().postItemImpression("TopicDetailVideoListFra", fId, itemData.getVid(), itemData.getUserId(), AlgDataReporter.calcImpressionPosition("" + fragment.listKey, index), (byte) 2, AlgDataReporter.getVideoRank(itemData), AlgDataReporter.getVideoId(itemData), itemType, (byte) 2);
    }

}
