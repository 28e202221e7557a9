package chat.vcall.cheezbeam.room;

import com.torrovex.video.chat.vcall.sevencontrol.SevenVcallVideoListActivity;

/**
 * The first load of the multi-beam list once its layout is attached: the refresh spinner shows and
 * the list loads from the start.
 */
public class SevenVideoRefreshRunnable implements Runnable {
    public final SevenVcallVideoListActivity activity;

    public SevenVideoRefreshRunnable(SevenVcallVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
        SevenVcallVideoListActivity.reloadFromActivity(activity);
    }
}
