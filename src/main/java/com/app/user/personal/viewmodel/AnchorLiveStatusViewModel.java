/*
 * Tracks an anchor's account info and a live-status flag, and asks the repository to refresh the
 * account each time an observed lifecycle resumes. The repository is handed accountInfoLiveData to
 * refresh, the two mapping functions are given this view model, and Factory supplies the
 * Application that AndroidViewModel requires.
 */
package com.app.user.personal.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.api.UserSession;
import app.user.personal.repository.PersonalInfoRepository;
import app.viewmodel.function.DisplayNameFunction;
import app.viewmodel.function.LiveStatusFunction;

import com.app.user.account.AccountInfo;

public class AnchorLiveStatusViewModel extends AndroidViewModel implements LifecycleObserver {

    public MutableLiveData<AccountInfo> accountInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> liveStatusLiveData = new MutableLiveData<>();
    public String anchorId;
    public PersonalInfoRepository statusQuery;

    public AnchorLiveStatusViewModel(@NonNull Application application) {
        super(application);
        // created but not kept
        new MutableLiveData<>();
        // Starts as false so observers read false rather than null before any account data
        // arrives.
        liveStatusLiveData.setValue(false);
        statusQuery = new PersonalInfoRepository();
        Transformations.map(accountInfoLiveData, new LiveStatusFunction(this));
        Transformations.map(accountInfoLiveData, new DisplayNameFunction(this));
    }

    public boolean isCurrentUser() {
        // TextUtils.equals treats two nulls as equal, so a null anchorId matches when the session
        // uid is also null.
        return TextUtils.equals(UserSession.instance.getUid(), anchorId);
    }

    /**
     * Runs only when this object is registered as an observer of a lifecycle, and then on every
     * resume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void queryLiveStatus() {
        // Nothing happens until some account info has been set, so this only refreshes an account
        // that is already loaded.
        if (accountInfoLiveData != null && accountInfoLiveData.getValue() != null) {
            statusQuery.refreshAccount(accountInfoLiveData);
        }
    }

    /**
     * application must be assigned before the provider calls create; modelClass is ignored and the
     * result is cast unchecked.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        @NonNull
        public Application application;

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            AnchorLiveStatusViewModel viewModel = new AnchorLiveStatusViewModel(application);
            return (T) viewModel;
        }
    }


}
