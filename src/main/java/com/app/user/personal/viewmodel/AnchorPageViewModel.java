/*
 * Holds the state of an anchor's profile page. One AccountInfo LiveData feeds a set of mapping
 * functions, each given this view model, and the constructor asks the repository to load the
 * account and its emoji placeholder data. liveStatus is mapped from the account and then feeds
 * PlatShowFunction, so those two mappings form a chain. Factory carries the Application and the
 * anchor id into the constructor.
 */
package com.app.user.personal.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.api.UserSession;
import app.user.personal.repository.PersonalInfoRepository;
import app.viewmodel.function.AlwaysTrueFunction;
import app.viewmodel.function.AnchorNameFunction;
import app.viewmodel.function.AvatarFunction;
import app.viewmodel.function.BadgeFunction;
import app.viewmodel.function.LiveEnabledFunction;
import app.viewmodel.function.PlatShowFunction;
import app.viewmodel.function.PortraitFunction;
import app.viewmodel.function.ShortIdFunction;
import app.viewmodel.function.SignatureFunction;
import app.emoji.model.PlaceholderModel;

import com.app.user.account.AccountInfo;

public class AnchorPageViewModel extends AndroidViewModel {

    public MutableLiveData<AccountInfo> accountInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    public LiveData<Boolean> liveStatus;
    public String anchorId;
    public PersonalInfoRepository requester;
    public MutableLiveData<PlaceholderModel> emojiLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> tagCountLiveData = new MutableLiveData<>();

    public AnchorPageViewModel(@NonNull Application application, String anchorId) {
        super(application);
        // Assigned before any mapping function is built, so functions that receive this see the id
        // already set.
        this.anchorId = anchorId;
        requester = new PersonalInfoRepository();
        // Observers that read these before the load see 0 and false rather than null.
        tagCountLiveData.setValue(0);
        loadingLiveData.setValue(false);
        Transformations.map(accountInfoLiveData, new AnchorNameFunction(this));
        // Kept in a field because the next mapping is built on it rather than on the account.
        liveStatus = Transformations.map(accountInfoLiveData, new AlwaysTrueFunction(this));
        Transformations.map(liveStatus, new PlatShowFunction(this));
        Transformations.map(accountInfoLiveData, new LiveEnabledFunction(this));
        Transformations.map(accountInfoLiveData, new ShortIdFunction(this));
        Transformations.map(accountInfoLiveData, new AvatarFunction(this));
        Transformations.map(accountInfoLiveData, new PortraitFunction(this));
        Transformations.map(accountInfoLiveData, new BadgeFunction(this));
        Transformations.map(accountInfoLiveData, new SignatureFunction(this));
        // Called last, after every mapping is attached; both holders are passed for the repository
        // to write into.
        requester.loadAccountWithStatus(accountInfoLiveData, emojiLiveData);
    }

    public boolean isCurrentUser() {
        // Uses the same null-tolerant comparison as the live-status view model, so two nulls count
        // as a match.
        return TextUtils.equals(UserSession.instance.getUid(), anchorId);
    }

    /**
     * Both fields must be set before the provider calls create, because they are passed straight
     * to the constructor.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        @NonNull
        public Application application;
        public String anchorId;

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new AnchorPageViewModel(application, anchorId);
        }
    }
}
