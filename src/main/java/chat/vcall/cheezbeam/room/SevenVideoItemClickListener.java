package chat.vcall.cheezbeam.room;

import android.graphics.Bitmap;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.torrovex.video.chat.vcall.sevencontrol.SevenVcallVideoListActivity;

/**
 * Opens the tapped multi-beam video of the list in the player, page and source 101 as the list
 * reports its items.
 */
public class SevenVideoItemClickListener implements AbsRecyclerViewAdapter.ItemClickListener {
    public final SevenVcallVideoListActivity activity;

    public SevenVideoItemClickListener(SevenVcallVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(VideoDataInfo item, Bitmap bitmap, int position) {
        LiveVideoPlayerFragment.startWithCardIndex(activity, item, activity.dataRequester, bitmap, activity.listId,
                position, (byte) 101, (byte) 101);
    }
}
