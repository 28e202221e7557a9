/*
 * Sends an AudienceRequest and routes its outcome back to an AudiencePresenter. On result 1, the
 * parsed AudienceList goes to the presenter's onResult with the caller's position. On any other
 * result, a LoadFinishTask is posted to the presenter's handler so the view leaves its loading
 * state.
 */
package app.audience.net.loader;

import android.os.Handler;

import app.audience.net.AudienceLoader;
import app.audience.net.AudienceRequest;
import app.audience.net.model.AudienceList;
import app.audience.presenter.AudiencePresenter;
import app.audience.presenter.LoadFinishTask;
import app.audience.presenter.PresenterContract;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;

public class AudienceNetLoader implements AudienceLoader<AudienceList> {

    public void load(final String vid, final String type, final int position, final int page,
                              final PresenterContract.ResultListener<AudienceList> listener){

        // The listener is cast to AudiencePresenter in both branches, so it must be one; any other
        // ResultListener throws ClassCastException when the reply arrives.
        AudienceRequest request = new AudienceRequest(vid, type, page, new ResultCallback() {
            @Override
            public void onResult(int result, Object msg) {
                if (result == 1) {
                    ((AudiencePresenter) listener).onResult(position, (AudienceList) msg);
                } else {
                    // request failed: just end the loading state on the presenter's handler
                    AudiencePresenter presenter = (AudiencePresenter) listener;
                    Handler handler = presenter.handler;
                    // With a null handler, nothing is posted on failure.
                    if (handler != null) {
                        handler.post(new LoadFinishTask(presenter));
                    }
                }
            }
        });

        HttpManager.getInstance().send(request);
    }
}
