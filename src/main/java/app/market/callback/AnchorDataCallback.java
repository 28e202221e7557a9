/*
 * Receives the live-activity response for the anchor reward fragment and posts it to the
 * fragment's data handler as an AnchorUpdateTask, so the view updates run on that handler. A
 * failed request changes nothing.
 */
package app.market.callback;

import app.market.home.HttpCallback;
import app.activity.reward.LiveActiveRequest;

import com.app.market.fragment.AnchorExcitationFragment;

public class AnchorDataCallback implements HttpCallback {
    public final AnchorExcitationFragment fragment;

    public AnchorDataCallback(AnchorExcitationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final Object result) {
        // The result is cast with no type check, so a response of any other type throws
        // ClassCastException here.
        final LiveActiveRequest.LiveActiveData data = (LiveActiveRequest.LiveActiveData) result;
        AnchorExcitationFragment.dataHandlerOf(fragment).post(new AnchorUpdateTask(this, data));
    }

    @Override
    public void onFailure() {
    }
}
