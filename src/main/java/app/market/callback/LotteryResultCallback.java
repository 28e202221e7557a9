/*
 * Handles the lucky draw info response on the fragment's UI handler. It hides the loading bar and
 * applies the info when code is 1 and the payload is a LuckyDrawInfo. Otherwise it shows the error
 * layout. In both cases it then requests the global records when activityId is non-empty, or hides
 * the announcement when it is empty. LotteryRefreshCallback handles the records reply.
 */
package app.market.callback;

import android.text.TextUtils;
import android.view.View;

import app.activity.reward.GlobalRecordRequest;
import app.activity.reward.LuckyDrawInfoRequest;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;
import com.app.market.fragment.MallLotteryFragment;

/**
 * Lottery query result callback
 */
public class LotteryResultCallback implements ResultCallback {
    public final MallLotteryFragment fragment;

    public LotteryResultCallback(MallLotteryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onResult(final int code, final Object obj) {
        MallLotteryFragment.uiHandlerOf(fragment).post(new Runnable() {
            @Override
			public void run() {
                fragment.loadingBar.setVisibility(View.GONE);
                if (code == 1 && obj != null && obj instanceof LuckyDrawInfoRequest.LuckyDrawInfo) {
                    LuckyDrawInfoRequest.LuckyDrawInfo result = (LuckyDrawInfoRequest.LuckyDrawInfo) obj;
                    fragment.applyDrawInfo(result);
                } else {
                    // The error layout is shown through a second post to mainHandler, so it
                    // appears after this runnable has finished.
                    fragment.mainHandler.post(new Runnable() {
                        @Override
						public void run() {
                            fragment.errorLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
                // Runs after both branches, so the records request goes out even when the draw
                // info failed, as long as activityId is non-empty.
                if (TextUtils.isEmpty(fragment.activityId)) {
                    fragment.hideAnnounce();
                } else {
                    GlobalRecordRequest request = new GlobalRecordRequest(fragment.activityId, 20, new LotteryRefreshCallback(fragment));
                    HttpManager.getInstance().send(request);
                }
            }
        });
	}
}
