/*
 * Function that returns true for a null or AccountInfo input; any other input throws
 * ClassCastException at the cast.
 */
package app.viewmodel.function;

import androidx.arch.core.util.Function;

import com.app.user.account.AccountInfo;
import com.app.user.personal.viewmodel.AnchorPageViewModel;

public class AlwaysTrueFunction implements Function {

    public AlwaysTrueFunction(AnchorPageViewModel viewModel) {

    }

    @Override
    public Object apply(Object input) {
        AccountInfo info = (AccountInfo) input;
        return true;
    }
}
