/*
 * Loads another user's profile and exposes it to the UI as observable state. fetchUserInfo sends a
 * profile request whose callback holds this view model, and accountLiveData carries the resulting
 * account. isSelf and displayInfo are recomputed from accountLiveData each time it changes. On a
 * successful follow the account and, when given, the dynamic item's author are marked followed and
 * reposted, so observers of all four LiveData fields refresh together. Factory supplies the target
 * userId at construction.
 */
package com.app.user.other.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.core.CountryUtil;
import app.api.SessionManager;
import app.api.ProfileRequest;
import app.api.UserSession;
import app.dialog.support.FollowCallback;
import app.dialog.support.FollowManager;
import app.user.other.callback.OtherPageDataCallback;

import com.app.common.http.HttpManager;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.UserInfo;
import com.app.user.account.AccountInfo;

public class OtherPageViewModel extends ViewModel {

    public String userId;
    public MutableLiveData<AccountInfo> accountLiveData = new MutableLiveData<>();
    public MutableLiveData<DynamicBean> dynamicLiveData = new MutableLiveData<>();

    /**
     * True when the posted account's uid matches the logged-in session uid; TextUtils.equals
     * compares by content and treats two nulls as equal.
     */
    public LiveData<Boolean> isSelf = Transformations.map(accountLiveData, new Function<AccountInfo, Boolean>() {
        @Override
        public Boolean apply(AccountInfo input) {
            if (TextUtils.equals(input.uid, UserSession.instance.getUid())) {
                return true;
            }
            return false;
        }
    });

    /**
     * Maps each posted account to the URL that CountryUtil returns for its country code.
     */
    public LiveData<String> displayInfo = Transformations.map(accountLiveData, new Function<AccountInfo, String>() {
        @Override
        public String apply(AccountInfo input) {
            return CountryUtil.getSearchIconUrl(input.countryCode);
        }
    });

    public OtherPageViewModel(String userId) {
        this.userId = userId;
    }

    public void fetchUserInfo() {
        // The callback is given this view model so the response handler can reach its LiveData
        // fields.
        SessionManager.BaseSessionMsg infoRequest = new ProfileRequest(userId, 2, null);
        infoRequest.callback3 = new OtherPageDataCallback(this);
        HttpManager.getInstance().send(infoRequest);
    }

    public void followUser(String userId, final AccountInfo info, final DynamicBean dynamicBean) {
        ((FollowManager) null).follow(userId, true, new FollowCallback() {
            @Override
            public void onSuccess(Object data, boolean isFollow) {
                // postValue queues the update from whatever thread runs the callback; the same
                // info object is reposted after isFollow is set, so observers see the change.
                info.isFollow = true;
                accountLiveData.postValue(info);

                // Without a dynamic item only the account is updated and reposted.
                if (dynamicBean == null) {
                    return;
                }
                UserInfo user = dynamicBean.user;
                user.is_follow = 1;
                dynamicBean.user = user;
                dynamicLiveData.postValue(dynamicBean);
            }

            @Override
            public void onFailure(Object data, boolean isFollow) {

            }
        });
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        public final String userId;

        public Factory(@NonNull Application application, String userId) {
            this.userId = userId;
        }

        @Override
        @NonNull
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Builds the view model with the userId captured in the constructor, whatever class is
            // requested.
            return (T) new OtherPageViewModel(userId);
        }
    }
}
