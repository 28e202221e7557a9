/*
 * Connects an AudienceView to an AudienceNetLoader and moves results onto the given Handler.
 * refresh clears the view before loading, while loadMore loads without clearing. Successful pages
 * arrive in onResult and are posted as a DeliverTask for the view.
 */
package app.audience.presenter;

import android.os.Handler;

import app.audience.net.model.AudienceList;
import app.audience.net.loader.AudienceNetLoader;
import app.audience.view.AudienceView;

public class AudiencePresenter implements PresenterContract, PresenterContract.ResultListener<AudienceList> {

    public AudienceView<AudienceList> view;
    public AudienceNetLoader loader;
    public Handler handler;

    public AudiencePresenter(AudienceView<AudienceList> view, Handler handler) {
        this.view = view;
        this.loader = new AudienceNetLoader();
        this.handler = handler;
    }

    public void onResult(int position, Object result) {
        AudienceList list = (AudienceList) result;
        // With a null handler, the result is discarded and the view is not called.
        if (handler != null) {
            handler.post(new DeliverTask(this, position, list));
        }
    }

    public void loadMore(String vid, String type, int position, int page) {
        loader.load(vid, type, position, page, this);
    }

    public void refresh(String vid, String type, int position, int page) {
        // showEmpty runs on the caller's thread before the request is sent.
        view.showEmpty();
        loader.load(vid, type, position, page, this);
    }

}
