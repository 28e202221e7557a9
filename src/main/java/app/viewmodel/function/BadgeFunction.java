/*
 * Function that formats an AccountInfo's friendCount with UserUtils.formatCountShort; a null input
 * throws NullPointerException when the field is read.
 */
package app.viewmodel.function;

import androidx.arch.core.util.Function;

import com.app.user.account.AccountInfo;
import com.app.user.personal.viewmodel.AnchorPageViewModel;
import com.app.util.UserUtils;

public class BadgeFunction implements Function {

    public BadgeFunction(AnchorPageViewModel viewModel) {

    }

    @Override
    public Object apply(Object input) {
        AccountInfo info = (AccountInfo) input;
        return UserUtils.formatCountShort(info.friendCount);
    }
}
