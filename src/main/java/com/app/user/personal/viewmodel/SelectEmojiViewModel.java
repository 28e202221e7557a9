/*
 * Serves the emoji selection screen. refresh() posts the session's account info, the mapped
 * emojiList pads that account's emoji list to five slots, and setAboutMe sends the chosen items to
 * the repository, which reports status through aboutMeLiveData.
 */
package com.app.user.personal.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.api.UserSession;
import app.emoji.model.StatusResult;
import app.profile.repository.ProfileRepository;

import com.app.user.account.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectEmojiViewModel extends ViewModel {
    public MutableLiveData<AccountInfo> accountInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<StatusResult<String>> aboutMeLiveData = new MutableLiveData<>();
    public ProfileRepository updater = new ProfileRepository();
    public LiveData<List<String>> emojiList = Transformations.map(accountInfoLiveData, new Function<AccountInfo, List<String>>() {
        @Override
        public List<String> apply(AccountInfo info) {
            return padEmojiList(info.emojiList);
        }
    });

    /**
     * Changes and returns the list it is given, so the padding lands in info.emojiList itself.
     * With two entries the loop runs for i = 5, 4 and 3 and adds three empty strings; five or more
     * entries are left as they are.
     */
    public final List<String> padEmojiList(List<String> emojiList) {
        if (emojiList == null) {
            emojiList = new ArrayList<>();
        }
        int size = emojiList.size();
        if (size < 5) {
            for (int i = 5; i > size; i--) {
                emojiList.add("");
            }
        }
        return emojiList;
    }

    public void refresh() {
        // postValue lets this be called off the main thread, and observers receive the value later
        // on the main thread.
        accountInfoLiveData.postValue(UserSession.instance.getAccountInfo());
    }

    public void setAboutMe(String emojiItems) {
        updater.updateEmojiList(aboutMeLiveData, emojiItems);
    }

}
