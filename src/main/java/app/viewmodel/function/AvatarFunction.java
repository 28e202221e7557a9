/*
 * Function that formats an AccountInfo's follower count with UserUtils.formatCountShort; a null
 * input throws NullPointerException when the field is read.
 */
package app.viewmodel.function;

import androidx.arch.core.util.Function;

import com.app.user.account.AccountInfo;
import com.app.user.personal.viewmodel.AnchorPageViewModel;
import com.app.util.UserUtils;

public class AvatarFunction implements Function {


    public AvatarFunction(AnchorPageViewModel viewModel) {

    }

    @Override
    public Object apply(Object input) {
        AccountInfo info = (AccountInfo) input;
        return UserUtils.formatCountShort(info.follower);
    }
}
