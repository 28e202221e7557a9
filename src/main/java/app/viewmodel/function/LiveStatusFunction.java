/*
 * Function that classifies an AccountInfo into an Integer code: 1, 2, 3, 5 or 0.
 */
package app.viewmodel.function;

import android.text.TextUtils;

import androidx.arch.core.util.Function;

import com.app.user.account.AccountInfo;
import com.app.user.personal.viewmodel.AnchorLiveStatusViewModel;

public class LiveStatusFunction implements Function {

    public LiveStatusFunction(AnchorLiveStatusViewModel anchorLiveStatusViewModel) {
        viewModel = anchorLiveStatusViewModel;
    }

    @Override
    public Object apply(Object input) {
        AccountInfo info = (AccountInfo) input;
        boolean live = false;
        boolean controversy = false;
        boolean reservation = false;
        if (info != null) {
            // The first match wins: a non-empty video id gives 1, else a non-empty host vid gives
            // 2, each only when isCurrentUser is false.
            if (!TextUtils.isEmpty(info.getVideoId()) && !viewModel.isCurrentUser()) {
                live = true;
            } else if (!TextUtils.isEmpty(info.getHostVid()) && !viewModel.isCurrentUser()) {
                controversy = true;
            } else if (info.getLiveTime() > 0 && System.currentTimeMillis() / 1000 < info.getLiveTime()) {
                reservation = true;
            }
        }
        Integer result;
        if (live) {
            result = Integer.valueOf(1);
        } else if (controversy) {
            result = Integer.valueOf(2);
        } else if (reservation) {
            result = Integer.valueOf(3);
        } else if (info != null && viewModel.isCurrentUser()) {
            result = Integer.valueOf(5);
        } else {
            result = Integer.valueOf(0);
        }
        return result;
    }

    public final AnchorLiveStatusViewModel viewModel;
}
