/*
 * Starts refreshes in the video world fragment in response to card events. Every event is logged
 * with the fragment's state and dropped when the activity is gone. Event type 35 refreshes the
 * current country, type 36 reports function 706 and refreshes with GLOBAL, and other types are
 * ignored.
 */
package app.world;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.AlgDataReporter;
import app.homepage.card.VideoCardCallback;
import app.homepage.data.HomeDataItem;
import app.log2.CommonStrings;

import com.app.user.World.VideoWorldFra;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * 视频卡片点击回调
 */
public class CardClickListener implements VideoCardCallback {
    public final VideoWorldFra fragment;

    public CardClickListener(VideoWorldFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCardItemUpdate(int position, HomeDataItem item) {

    }

    @Override
    public void onCardEvent(byte eventType, Object data, int position) {
        VideoWorldFra.getTagName();
        LogHelper.d("VideoWorldFra",
                "onCardClick: componentId = " + ((int) eventType) + " thread = " + Thread.currentThread().getName() + ", mbQuerying = " + fragment.refreshing + ", isActivityAlive = " + fragment.isActivityAlive());
        if (!fragment.isActivityAlive()) {
            return;
        }
        switch ((int) eventType) {
            case 35:
                // Type 35 is also ignored while the fragment is paused or a query is in flight, so
                // a second tap cannot start an overlapping refresh.
                if (fragment.paused) {
                    return;
                }
                if (fragment.refreshing) {
                    return;
                }
                if (fragment.refreshLayout != null) {
                    fragment.refreshLayout.setRefreshing(true);
                }
                LogHelper.d("VideoWorldFra", CommonStrings.builder("ID_WORLD_CUT_DOWN").append(Thread.currentThread().getName()).toString());
                fragment.pullToRefresh(fragment.currentCountryCode);
                return;
            case 36:
                // The report is sent before the refreshing check, so it is recorded even when the
                // refresh itself is skipped.
                AlgDataReporter.postLmFunction(706);
                if (fragment.refreshing) {
                    return;
                }
                if (fragment.refreshLayout != null) {
                    fragment.refreshLayout.setRefreshing(true);
                }
                // The literal code GLOBAL is used here instead of currentCountryCode.
                fragment.pullToRefresh("GLOBAL");
                return;
            default:
                return;
        }
    }
}
