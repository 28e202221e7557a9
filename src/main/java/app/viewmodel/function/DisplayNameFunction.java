/*
 * Function that picks an id string from an AccountInfo.
 */
package app.viewmodel.function;

import android.text.TextUtils;

import androidx.arch.core.util.Function;

import com.app.user.account.AccountInfo;
import com.app.user.personal.viewmodel.AnchorLiveStatusViewModel;

public class DisplayNameFunction implements Function {

    public DisplayNameFunction(AnchorLiveStatusViewModel viewModel) {

    }

    @Override
    public Object apply(Object input) {
        AccountInfo info = (AccountInfo) input;
        // Prefers getVideoId, then getHostVid, then an empty string, so the result is never null;
        // an empty video id with host vid h1 gives h1.
        return !TextUtils.isEmpty(info.getVideoId()) ? info.getVideoId() : (!TextUtils.isEmpty(info.getHostVid()) ? info.getHostVid() : "");
    }
}
