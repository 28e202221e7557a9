/*
 * Feeds an interest fetch result into InterestViewModel. Loading is always switched off. A
 * successful InterestData passes its interests to decideGaps; any other outcome posts the
 * network-unstable text as the message.
 */
package app.interest;

import app.context.AppState;
import app.net.callback.ResultCallback;

import com.app.user.InterestBean;
import com.app.user.interest.InterestViewModel;
import com.joyinme.cheezlive.R;

import java.util.List;

public class InterestResultListener implements ResultCallback {
    public final InterestViewModel viewModel;

    public InterestResultListener(InterestViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        // postValue, unlike setValue, may be called from any thread, so the callback thread does
        // not matter.
        viewModel.loading.postValue(false);
        if (resultCode == 1 && result instanceof InterestData) {
            List<InterestBean> tmpList = ((InterestData) result).interests;
            viewModel.decideGaps(tmpList);
        } else {
            viewModel.message.postValue(AppState.application.getString(R.string.network_unstable));
        }
    }
}
