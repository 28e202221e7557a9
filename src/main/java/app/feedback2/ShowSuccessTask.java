/*
 * Main-thread task posted after a successful submit; unless the view is invalid, it ends the
 * loading state and shows the success.
 */
package app.feedback2;

public class ShowSuccessTask implements Runnable {

    public final ReportPresenter presenter;

    public ShowSuccessTask(ReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (ReportPresenter.isViewInvalid(presenter)) {
            return;
        }
        presenter.view.setLoading(false);
        presenter.view.showSubmitSuccess();
    }
}
