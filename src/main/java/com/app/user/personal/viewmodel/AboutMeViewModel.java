/*
 * Sends an edited self-description to the profile repository, which reports the update's status
 * through aboutMeLiveData for the screen to observe.
 */
package com.app.user.personal.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.emoji.model.StatusResult;
import app.profile.repository.ProfileRepository;

public class AboutMeViewModel extends ViewModel {
    public MutableLiveData<StatusResult<String>> aboutMeLiveData = new MutableLiveData<>();
    public ProfileRepository aboutMeUpdater = new ProfileRepository();

    public void setAboutMe(CharSequence s) {
        // s must be non-null, because toString() is called on it directly.
        aboutMeUpdater.updateSignature(aboutMeLiveData, s.toString());
    }
}
