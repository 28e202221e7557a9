/*
 * Function that picks an AccountInfo's sign or the sign_default string.
 */
package app.viewmodel.function;

import android.text.TextUtils;

import androidx.arch.core.util.Function;

import app.context.AppState;

import com.app.live.utils.CommonsSDK;
import com.app.user.account.AccountInfo;
import com.app.user.personal.viewmodel.AnchorPageViewModel;
import com.joyinme.cheezlive.R;

public class SignatureFunction implements Function {

    public SignatureFunction(AnchorPageViewModel viewModel) {

    }

    @Override
    public Object apply(Object input) {
        AccountInfo info = (AccountInfo) input;
        String sign = info.sign;
        String defaultValue = AppState.application.getString(R.string.sign_default);
        // When neither isPrimaryProduct nor isCheezProduct holds, sign is returned as is, even if
        // empty or null; otherwise an empty, null or literal "null" sign gives the default.
        if ((!CommonsSDK.isPrimaryProduct() && !CommonsSDK.isCheezProduct()) || (!TextUtils.isEmpty(sign) && !sign.equals("null"))) {
            return sign;
        }
        return defaultValue;
    }
}
