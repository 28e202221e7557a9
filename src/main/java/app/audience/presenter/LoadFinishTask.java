/*
 * A Runnable posted after a failed request; it hides loading and then calls onLoadFinish on the
 * presenter's view.
 */
package app.audience.presenter;

public class LoadFinishTask implements Runnable {

    public final AudiencePresenter presenter;
    public LoadFinishTask(AudiencePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.view.hideLoading();
        presenter.view.onLoadFinish();
    }
}
