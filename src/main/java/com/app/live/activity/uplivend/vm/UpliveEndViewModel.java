/*
 * Loads end-of-live data for a live id and publishes it through two LiveData fields for observers.
 */
package com.app.live.activity.uplivend.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.live.uplive.model.UpliveMeetData;
import app.live.uplive.request.HostEndRequest;

import com.app.common.http.HttpManager;
import com.app.user.account.AccountInfo;

import java.util.ArrayList;

public class UpliveEndViewModel extends ViewModel {
    //uplive end页面数据
    public MutableLiveData<UpliveMeetData> pageResult = new MutableLiveData<>();
    //UpliveEnd个人信息列表
    public MutableLiveData<ArrayList<AccountInfo>> accountList = new MutableLiveData<>();

    /**
     * Sends a HostEndRequest. Only code 1 with an UpliveMeetData result posts anything, so on any
     * other result both fields keep their last values. postValue works from any thread, and the
     * meet list is posted before the full data.
     */
    public void loadAccounts(String uliveId) {
        HostEndRequest hostEndRequest = new HostEndRequest(uliveId, (code, result) -> {
            if (code == 1 && result instanceof UpliveMeetData) {
                final UpliveMeetData data = (UpliveMeetData) result;
                accountList.postValue(data.meetList);
                pageResult.postValue(data);
            }
        });
        HttpManager.getInstance().send(hostEndRequest);
    }
}
