/*
 * Loads and refreshes the account shown on a user page, reporting through two LiveData objects.
 * loadAccountWithStatus requests the account for uid. It posts the account to accountData only
 * when isShow is 0 and blockState is not 1; otherwise a PlaceholderModel goes to statusData.
 * refreshAccount needs an account already present and updates its host and video ids from a
 * visitor login request. Both methods read the uid field when they send.
 */
package app.user.personal.repository;

import androidx.lifecycle.MutableLiveData;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.emoji.model.PlaceholderModel;
import app.user.callback.CallbackForwarder;
import app.user.visitor.VisitorInfo;
import app.user.visitor.VisitorLoginRequest;
import com.app.common.http.HttpManager;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;

import com.joyinme.cheezlive.R;

/**
 * 数据仓库 - 处理账户信息加载
 */
public class PersonalInfoRepository {
    public String uid;

    public PersonalInfoRepository() {
        new MutableLiveData<>();
    }

    /**
     * 加载账户信息
     */
    public void loadAccountWithStatus(final MutableLiveData<AccountInfo> accountData,
                                      final MutableLiveData<PlaceholderModel> statusData) {
        // A null target returns with no request sent.
        if (accountData == null || statusData == null) return;

        NotiShowConfig.requestByIdNumber(uid, 2, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object resultObj) {
                if (resultCode == 1 && resultObj instanceof AccountInfo) {
                    AccountInfo info = (AccountInfo) resultObj;
                    info.isFollow = AccountInfo.isBannedCodeA(info.followType);
                    // A non-zero isShow wins over blockState, and blockState 1 wins over a normal
                    // account. For example, isShow 0 with blockState 1 posts a placeholder and
                    // leaves accountData unchanged.
                    if (info.isShow != 0) {
                        PlaceholderModel holder = new PlaceholderModel();
                        switch (info.isShow) {
                            case 1:
                                break;
                            case 2:
                                if (!AccountInfo.isBannedCodeA(info.followType)) {
                                    AppState.application.getString(R.string.banned_by_system);
                                }
                                break;
                            default:
                                AppState.application.getString(R.string.banned_by_system);
                                break;
                        }
                        statusData.postValue(holder);
                    } else if (info.blockState == 1) {
                        PlaceholderModel holder = new PlaceholderModel();
                        statusData.postValue(holder);
                    } else {
                        accountData.postValue(info);
                    }
                } else {
                    PlaceholderModel holder = new PlaceholderModel();
                    AppState.application.getString(R.string.network_unstable);
                    statusData.postValue(holder);
                }
            }
        });
    }

    /**
     * 刷新账户信息
     */
    public void refreshAccount(final MutableLiveData<AccountInfo> accountData) {
        // No request is sent unless accountData already holds an account, because the callback
        // updates that existing object.
        if (accountData == null || accountData.getValue() == null) return;

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object resultObj) {
                if (resultCode == 1 && resultObj instanceof VisitorInfo) {
                    // The same AccountInfo instance is changed in place and posted again, so
                    // observers get the object they already hold, now with new host and video ids.
                    AccountInfo info = accountData.getValue();
                    VisitorInfo visitorInfo = (VisitorInfo) resultObj;
                    info.setHostVid(visitorInfo.hostVid);
                    info.setVideoId(visitorInfo.vid);
                    accountData.postValue(info);
                }
            }
        };
        VisitorLoginRequest request = new VisitorLoginRequest(uid, new CallbackForwarder(callback));
        HttpManager.getInstance().send(request);
    }
}
