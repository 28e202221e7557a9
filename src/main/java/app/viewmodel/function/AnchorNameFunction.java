/*
 * Function that builds location text with BaseAnchorAct.buildLocationText.
 */
package app.viewmodel.function;

import androidx.arch.core.util.Function;

import com.app.user.BaseAnchorAct;
import com.app.user.account.AccountInfo;
import com.app.user.personal.viewmodel.AnchorPageViewModel;

public class AnchorNameFunction implements Function {

    public AnchorNameFunction(AnchorPageViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object apply(Object input) {
        AccountInfo info = (AccountInfo) input;
        // The input is ignored; the text comes from the view model's current accountInfoLiveData
        // value, read at call time.
        return BaseAnchorAct.buildLocationText(viewModel.accountInfoLiveData.getValue());
    }

    public final AnchorPageViewModel viewModel;
}
