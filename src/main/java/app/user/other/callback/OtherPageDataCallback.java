/*
 * Handles the account result for the other-user page. On result code 1 with an AccountInfo, it
 * sets isFollow from AccountInfo.isBannedCodeA of followType and posts the object to the view
 * model's accountLiveData; any other result is ignored.
 */
package app.user.other.callback;

import app.net.callback.ResultCallback;
import com.app.user.account.AccountInfo;
import com.app.user.other.viewmodel.OtherPageViewModel;

/**
 * 数据回调 - 更新账户信息
 */
public class OtherPageDataCallback implements ResultCallback {
    public final OtherPageViewModel viewModel;

    public OtherPageDataCallback(OtherPageViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResult(int resultCode, Object resultObj) {
        if (resultCode == 1 && resultObj instanceof AccountInfo) {
            AccountInfo accountInfo = (AccountInfo) resultObj;
            accountInfo.isFollow = AccountInfo.isBannedCodeA(accountInfo.followType);
            viewModel.accountLiveData.postValue(accountInfo);
        }
    }
}
