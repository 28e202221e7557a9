/*
 * Keeps the ordered list of account ids that a story screen pages through, a cache of loaded
 * AccountInfo and the set of ids already requested. loadAccount publishes a cached account at
 * once, or else sends a single profile request for that id and raises the loading flag only for
 * the current story. setCurrentIndex republishes the cached account, or null, whenever the current
 * story changes. requestAccount follows an account and flags the cached copy, and Factory lets a
 * ViewModelProvider build the model with its ids and source.
 */
package com.app.user.story.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import androidx.collection.ArrayMap;
import app.context.AppState;
import app.api.ProfileRequest;
import app.api.SessionManager;
import app.dialog.support.FollowManager;
import app.dialog.support.FollowCallback;
import app.story.follow.StoryFollowCallback;

import com.app.common.http.HttpManager;
import com.app.user.account.AccountInfo;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class StoryViewModel extends ViewModel {

    public MutableLiveData<AccountInfo> accountLiveData = new MutableLiveData<>();
    public MutableLiveData<AccountInfo> currentAccountLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    public MutableLiveData<String> messageLiveData = new MutableLiveData<>();

    public int storyCount;
    public String sourceId;
    public ArrayList<String> storyIds = new ArrayList<>();
    /**
     * Ids whose request has been sent; an id in this set but not in accountCache is neither
     * published nor requested again by loadAccount.
     */
    public Set<String> requestedIds = new HashSet<>();
    public ArrayMap<String, AccountInfo> accountCache = new ArrayMap<>();

    /**
     * Starts at 0, so a first setCurrentIndex(0) returns early without publishing anything.
     */
    public int currentIndex = 0;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public StoryViewModel(ArrayList<String> storyIds, String sourceId) {
        this.storyIds.addAll(storyIds);
        this.sourceId = sourceId;
        this.storyCount = storyIds.size();
    }

    public void loadAccount(int index) {
        final String accountId = storyIds.get(index);
        if (accountCache.containsKey(accountId)) {
            accountLiveData.setValue(accountCache.get(accountId));
        } else {
            if (!requestedIds.contains(accountId)) {
                String id = storyIds.get(index);
                // indexOf finds the first matching id, so with duplicate ids only the first
                // occurrence raises the loading flag.
                if (currentIndex == storyIds.indexOf(id)) {
                    isLoading.setValue(true);
                }
                SessionManager.BaseSessionMsg request = new ProfileRequest(id, sourceId, 2, null);
                request.callback3 = new StoryFollowCallback(this, id);
                HttpManager.getInstance().send(request);
                // Marked after sending, so repeated loadAccount calls for the same uncached id
                // send only one request.
                requestedIds.add(accountId);
                String t = "start request: " + accountId;
            }
        }
    }

    public void setCurrentIndex(int position) {
        if (currentIndex == position)
            return;
        currentIndex = position;
        String id = storyIds.get(position);
        if (accountCache.containsKey(id)) {
            currentAccountLiveData.setValue(accountCache.get(id));
        } else {
            // Publishing null tells observers that the new current story has no loaded account
            // yet.
            currentAccountLiveData.setValue(null);
        }
    }

    public boolean isSingleStory() {
        // storyCount is fixed at construction from the ids passed in.
        return storyCount == 1;
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        public final ArrayList<String> storyIds;
        public final String sourceId;

        public Factory(@NonNull Application application, ArrayList<String> storyIds, String sourceId) {
            this.storyIds = storyIds;
            this.sourceId = sourceId;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The constructor copies storyIds into its own list, so later changes to the factory's
            // list do not reach the model.
            return (T) new StoryViewModel(storyIds, sourceId);
        }
    }

    public void requestAccount(String accountId) {
        // Follows accountId through FollowManager; on failure a network-unstable message is
        // posted, and postValue, unlike setValue, may be called from any thread.
        FollowManager.follow(accountId, true, new FollowCallback() {
            @Override
            public void onFailure(Object obj, boolean cancel) {
                messageLiveData.postValue(AppState.getAppContext().getString(R.string.network_unstable));
            }

            @Override
            public void onSuccess(Object obj, boolean cancel) {
                // On success the cached account is marked as followed, and currentAccountLiveData
                // is updated only when that account is the story now on screen.
                if (accountCache.containsKey(accountId)) {
                    AccountInfo accountInfo = accountCache.get(accountId);
                    accountInfo.isFollow = true;
                    if (currentIndex == storyIds.indexOf(accountInfo.uid)) {
                        currentAccountLiveData.postValue(accountInfo);
                    }
                }
            }
        });
    }
}
