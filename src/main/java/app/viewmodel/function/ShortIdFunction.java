/*
 * Function that fills the short_id string resource with an AccountInfo's shortId through the
 * application context; a null input throws NullPointerException.
 */
package app.viewmodel.function;

import androidx.arch.core.util.Function;

import app.context.AppState;

import com.app.user.account.AccountInfo;
import com.app.user.personal.viewmodel.AnchorPageViewModel;
import com.joyinme.cheezlive.R;

public class ShortIdFunction implements Function {

    public ShortIdFunction(AnchorPageViewModel viewModel) {

    }

    @Override
    public Object apply(Object input) {
        AccountInfo info = (AccountInfo) input;
        return AppState.application.getString(R.string.short_id, info.shortId);
    }
}
