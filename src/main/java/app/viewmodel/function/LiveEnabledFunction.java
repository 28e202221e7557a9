/*
 * Function that reads the view model rather than its input.
 */
package app.viewmodel.function;

import androidx.arch.core.util.Function;

import com.app.user.account.AccountInfo;
import com.app.user.personal.viewmodel.AnchorPageViewModel;

public class LiveEnabledFunction implements Function {

    public LiveEnabledFunction(AnchorPageViewModel viewModel){
        this.viewModel = viewModel;
    }

    @Override
    public Object apply(Object input) {
        AccountInfo info = (AccountInfo) input;
        // True only when the view model is not the current user's and accountInfoLiveData holds a
        // value at call time.
        return !viewModel.isCurrentUser() && viewModel.accountInfoLiveData.getValue() != null;
    }

    public final AnchorPageViewModel viewModel;
}
