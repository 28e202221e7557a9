/*
 * Main-thread task posted after a failed submit; unless the view is invalid, it ends the loading
 * state and shows the failure.
 */
package app.feedback2;

public class ShowFailureTask implements Runnable {

    public final ReportPresenter presenter;

    public ShowFailureTask(ReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (ReportPresenter.isViewInvalid(presenter)) {
            return;
        }

        presenter.view.setLoading(false);
        presenter.view.showSubmitFailure();
    }
}
