/*
 * Holds the poster list and the loading, error and success flags for the poster screens, and runs
 * the requests that change the list. Each request turns loading off when its result arrives. On
 * success (code 1 with an AccountInfo holder) it saves the account to UserSession, publishes that
 * account's poster list and sets updateSucceeded; otherwise it posts the network_unstable message.
 * Result callbacks use postValue, so they can run on any thread, while methods that call setValue
 * must be called on the main thread. photoCountText is derived from posters and follows every
 * change to it.
 */
package com.app.user.poster.viewmodel;

import android.net.Uri;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.live.request.UpvideoPosterRequest;
import app.user.poster.api.DeletePosterRequest;
import app.user.poster.api.SortPosterRequest;
import app.api.SessionManager;
import app.api.UserSession;
import app.base.stat.report.AppLog;
import app.context.AppState;
import app.net.callback.ResultCallback;
import app.crop.CropHelper;

import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.notification.NotiShowConfig;
import com.app.shortvideo.presenter.NormalVidInfo;
import com.app.shortvideo.presenter.VidInfo;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountPoster;
import com.joyinme.cheezlive.R;

import java.util.List;

public class PosterViewModel extends ViewModel {
    /**
     * Seeded from the session account in the constructor, then replaced by each successful request
     * or by refresh.
     */
    public MutableLiveData<List<AccountPoster>> posters =  new MutableLiveData<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public MutableLiveData<Boolean> sortSaved = new MutableLiveData<>();
    public MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public MutableLiveData<Boolean> updateSucceeded = new MutableLiveData<>();

    /**
     * Transformations.map recomputes the text from the list size on each posters change while it
     * is observed; for example, 4 posters are formatted into profile_photo_video_count with the
     * value 4.
     */
    public LiveData<String> photoCountText = Transformations.map(posters, new Function() {
        @Override
        public Object apply(Object input) {
            List<AccountPoster> posters = (List<AccountPoster>) input;
            return AppState.application.getString(R.string.profile_photo_video_count, Integer.valueOf(posters.size()));
        }
    });

    public PosterViewModel() {
        posters.setValue(UserSession.instance.getCurrentAccount().posterList);
    }

    /**
     * Deletes one poster by its id; the answer's face, big face and posters go into my account.
     */
    public void loadPosters(String posterId) {
        loading.setValue(true);
        SessionManager.BaseSessionMsg baseMessage = new DeletePosterRequest(posterId);
        baseMessage.callback3 = new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object holder) {
                loading.postValue(false);
                int RESULT_OK = 1;
                // Any code other than 1, or a holder that is not an AccountInfo, goes to the error
                // branch.
                if (resultCode == RESULT_OK && holder instanceof AccountInfo) {
                    AccountInfo accountInfo = (AccountInfo) holder;
                    UserSession.instance.saveAccountInfo(accountInfo);
                    posters.postValue(accountInfo.posterList);
                    updateSucceeded.postValue(true);
                } else {
                    errorMessage.postValue(AppState.application.getString(R.string.network_unstable));
                }
            }
        };
        HttpManager.getInstance().send(baseMessage);
    }

    /**
     * Successful requests save their account to the session first, so this re-reads the latest
     * saved list.
     */
    public void refresh() {
        posters.setValue(UserSession.instance.getCurrentAccount().posterList);
    }

    /**
     * Unlike the other requests, this does not set loading to true; uploadVideoPoster sets it
     * before the upload that leads here, and this callback clears it.
     */
    public void addPoster(final String postUrl, final String title, final int position) {
        int REMOTE_TYPE = 2;
        SessionManager.BaseSessionMsg baseMessage = new UpvideoPosterRequest(postUrl, title, REMOTE_TYPE);
        baseMessage.callback3 = new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object holder) {
                loading.postValue(false);
                int RESULT_OK = 1;
                if (resultCode == RESULT_OK && holder instanceof AccountInfo) {
                    AccountInfo accountInfo = (AccountInfo) holder;
                    // The answer holds only the face, big face and posters: they go into my account.
                    UserSession.instance.saveAccountInfo(accountInfo);
                    posters.postValue(accountInfo.posterList);
                    updateSucceeded.postValue(true);
                    // The last argument records the outcome: 0 on success, 1 on failure.
                    AppLog.report(2, title, REMOTE_TYPE, position, 0);
                } else {
                    errorMessage.postValue(AppState.application.getString(R.string.network_unstable));
                    AppLog.report(2, title, REMOTE_TYPE, position, 1);
                }
            }
        };
        HttpManager.getInstance().send(baseMessage);
    }

    public void uploadPosterImage(Uri uri) {
        // postValue rather than setValue, so loading is set without a main-thread requirement.
        loading.postValue(true);
        int POSTER_IMAGE = 2;
        NotiShowConfig.uploadAvatar(CropHelper.loadBitmap(AppState.application, uri), POSTER_IMAGE, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object holder) {
                loading.postValue(false);
                int RESULT_OK = 1;
                if (resultCode == RESULT_OK && holder instanceof AccountInfo) {
                    AccountInfo accountInfo = (AccountInfo) holder;
                    UserSession.instance.saveAccountInfo(accountInfo);
                    posters.postValue(accountInfo.posterList);
                    updateSucceeded.postValue(true);
                    int LOCAL_TYPE = 1;
                    // On success the report carries the account's bigHeadImgUrl; on failure it
                    // carries an empty string.
                    AppLog.report(2, accountInfo.bigHeadImgUrl, LOCAL_TYPE, 0, 0);
                } else {
                    errorMessage.postValue(AppState.application.getString(R.string.network_unstable));
                    int LOCAL_TYPE = 1;
                    AppLog.report(2, "", LOCAL_TYPE, 0, 1);
                }
            }
        });
    }

    public void uploadVideoPoster(final NormalVidInfo normalInfo) {
        // Any other uploadType returns at once, leaving loading and the other LiveData values
        // unchanged.
        if (normalInfo.uploadType != 5) {
            return;
        }
        // Loading stays on through the upload and is cleared by addPoster's callback or by
        // onFailure.
        loading.setValue(true);
        normalInfo.prepareAndUpload(new VidInfo.UploadCallback() {
            @Override
            public void onProgress3(int progress) {

            }

            @Override
            public void onFeedReady(FeedBO bo) {
                // The chained request receives imageUrl as its URL, videoUrl as its title and
                // progress as its position.
                addPoster(normalInfo.imageUrl, normalInfo.videoUrl, normalInfo.progress);
            }

            @Override
            public void onPrepareError(String log) {

            }

            @Override
            public void onFailure(VidInfo.ErrorCode error) {
                // The error text is the network_unstable string followed by the error code, for
                // example ending in " UPLOAD_1:[CODE]".
                loading.postValue(false);
                errorMessage.postValue(AppState.application.getText(R.string
                        .network_unstable) + " UPLOAD_1:[" + error + "]");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The request carries the poster ids in list order, e.g. posters A, B, C become ids ["A", "B",
     * "C"].
     */
    public void saveSortOrder(final List<AccountPoster> posters) {
        loading.setValue(true);
        String[] orderIds = new String[posters.size()];
        for (int i = 0; i < posters.size(); i++) {
            orderIds[i] = posters.get(i).posterId;
        }
        SessionManager.BaseSessionMsg baseMessage = new SortPosterRequest(orderIds);
        baseMessage.callback3 = new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object holder) {
                loading.postValue(false);
                // Posted on every result, success or failure, so sortSaved observers are notified
                // whatever the outcome.
                sortSaved.postValue(true);
                int RESULT_OK = 1;
                if (resultCode == RESULT_OK) {
                    // On success the locally ordered list is published, not the server's list. The
                    // holder is cast straight to AccountInfo here, with no instanceof test. The
                    // answer holds only the face, big face and posters: they go into my account.
                    PosterViewModel.this.posters.postValue(posters);
                    AccountInfo accountInfo = (AccountInfo) holder;
                    UserSession.instance.saveAccountInfo(accountInfo);
                    updateSucceeded.postValue(true);
                } else {
                    errorMessage.postValue(AppState.application.getString(R.string.network_unstable));
                }
            }
        };
        HttpManager.getInstance().send(baseMessage);
    }
}
