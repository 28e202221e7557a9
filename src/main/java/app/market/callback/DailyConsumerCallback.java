/*
 * Receives the daily mission info for the daily consumer fragment and posts it to the fragment's
 * handler as a DailyTaskUpdateTask, where the views are rebuilt. A failed request changes nothing.
 */
package app.market.callback;

import app.market.home.HttpCallback;
import app.activity.reward.DailyMissionInfoRequest;

import com.app.market.fragment.DailyConsumerFragment;

public class DailyConsumerCallback implements HttpCallback {
    public final DailyConsumerFragment fragment;

    public DailyConsumerCallback(DailyConsumerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        final DailyMissionInfoRequest.DailyMissionInfo data = (DailyMissionInfoRequest.DailyMissionInfo) result;
        DailyConsumerFragment.handlerOf(fragment).post(new DailyTaskUpdateTask(this, data));
    }

    @Override
    public void onFailure() {
    }
}
