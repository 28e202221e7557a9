/*
 * A Runnable posted by AudiencePresenter that ends the loading state first and then passes the
 * page and its position to the view, on the handler's thread.
 */
package app.audience.presenter;

import app.audience.net.model.AudienceList;

public class DeliverTask implements Runnable {

    public final int position;
    public final AudienceList audienceList;
    public final AudiencePresenter presenter;

    public DeliverTask(AudiencePresenter presenter, int position, AudienceList audienceList) {
        this.presenter = presenter;
        this.position = position;
        this.audienceList = audienceList;
    }

    @Override
    public void run() {
        presenter.view.hideLoading();
        presenter.view.onResult(position, audienceList);
    }
}
