/*
 * Handles the global lottery records response on the fragment's handler. Whatever the result, it
 * hides the loading bar. Only code 1 with a GlobalRecordResult shows the records in the
 * announcement. Any other code or payload type hides the announcement.
 */
package app.market.callback;

import android.view.View;

import app.activity.reward.GlobalRecordRequest;
import app.net.callback.ResultCallback;

import com.app.market.fragment.MallLotteryFragment;

/**
 * Global lottery records callback
 */
public class LotteryRefreshCallback implements ResultCallback {
    public final MallLotteryFragment fragment;

    public LotteryRefreshCallback(MallLotteryFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onResult(final int code, final Object obj) {
        MallLotteryFragment.handlerOf(fragment).post(new Runnable() {
			@Override
			public void run() {
				fragment.loadingBar.setVisibility(View.GONE);
				// The instanceof test also rejects null, so a null payload falls through to
				// hideAnnounce.
				if (code == 1 && obj != null && obj instanceof GlobalRecordRequest.GlobalRecordResult) {
					GlobalRecordRequest.GlobalRecordResult result = (GlobalRecordRequest.GlobalRecordResult) obj;
					fragment.showAnnounce(result.records);
					return;
				}
				fragment.hideAnnounce();
			}
		});
	}
}
