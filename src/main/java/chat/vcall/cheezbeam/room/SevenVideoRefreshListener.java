package chat.vcall.cheezbeam.room;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torrovex.video.chat.vcall.sevencontrol.SevenVcallVideoListActivity;

/**
 * A pull on the multi-beam list reloads it from the start.
 */
public class SevenVideoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SevenVcallVideoListActivity activity;

    public SevenVideoRefreshListener(SevenVcallVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        SevenVcallVideoListActivity.reloadFromActivity(activity);
    }
}
