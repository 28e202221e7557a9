/*
 * Drives a multi-page interest picker. loadInterests takes categories from the repository, or
 * fetches them from the network when there are none, and decideGaps merges the account's saved
 * selections into them, publishes the list and starts at index 0. selectedInterest is recomputed
 * from interestList and currentIndex through two observers, and selectedTitle maps it to title
 * text. next and back move currentIndex; next on the last page, or a direct saveInterests call,
 * sends the list to the server, stores it on the account on success and posts jumpPosition.
 * message and loading are not created here, so setMessage and setLoading must run before loading
 * or saving.
 */
package com.app.user.interest;

import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.feed.InterestLabelBean;
import app.api.UserSession;
import app.interest.InterestRepository;
import app.interest.InterestResultListener;
import app.interest.SelectedIndexObserver;
import app.interest.SelectedInterestObserver;
import app.interest.request.FetchInterestsRequest;
import app.interest.request.UpdateInterestsRequest;
import app.config.AlgDataReporter;
import app.log2.CommonStrings;
import app.image.AppUtils;

import com.app.common.http.HttpManager;
import com.app.user.InterestBean;
import com.app.user.account.AccountInfo;
import com.joyinme.cheezlive.R;

import java.util.LinkedHashSet;
import java.util.List;

public class InterestViewModel extends ViewModel {
    /**
     * Supplied through setMessage; saveInterests posts the network error text to it.
     */
    public MutableLiveData<String> message;
    /**
     * Supplied through setLoading. It is set true before each request, and the save callback sets
     * it back to false.
     */
    public MutableLiveData<Boolean> loading;
    /**
     * Receives the position passed to saveInterests once a save succeeds: 1 from next() and 2 from
     * the edit screen's save button.
     */
    public MutableLiveData<Integer> jumpPosition = new MutableLiveData<>();

    public MutableLiveData<List<InterestBean>> interestList = new MutableLiveData<>();

    public MutableLiveData<Integer> currentIndex = new MutableLiveData<>();

    public MutableLiveData<Boolean> submitting = new MutableLiveData<>();

    /**
     * Recomputed whenever either source changes, through SelectedInterestObserver and
     * SelectedIndexObserver.
     */
    public MediatorLiveData<InterestBean> selectedInterest = new MediatorLiveData<>();

    public LiveData<String> selectedTitle = Transformations.map(selectedInterest, new Function<InterestBean, String>() {

        @Override
        public String apply(InterestBean input) {
            // A null selection, such as after reset, gives an empty title instead of failing.
            if (input == null) {
                return "";
            }
            return CommonStrings.appendTwoReturn(new StringBuilder(), input.name, ":");
        }
    });


    public InterestViewModel() {
        selectedInterest.addSource(interestList, new SelectedInterestObserver(this));
        selectedInterest.addSource(currentIndex, new SelectedIndexObserver(this));
    }


    /**
     * Uses the cached categories when the repository already has some. Otherwise it shows loading
     * and sends a fetch whose reply is handled by InterestResultListener.
     */
    public void loadInterests() {
        List<InterestBean> interestBeans = InterestRepository.getInstance().getInterests();
        String logText = "initData: " + interestBeans;
        if (interestBeans.size() == 0) {
            loading.setValue(true);
            InterestResultListener listener = new InterestResultListener(this);
            FetchInterestsRequest request = new FetchInterestsRequest(listener);
            HttpManager.getInstance().send(request);
        } else {
            decideGaps(interestBeans);
        }
    }

    /**
     * Merges the account's saved interests into data by category name, then rebuilds each
     * labelList with the selected tags first, marked selected, followed by the rest unselected.
     * Example: allList [a,b,c] with saved selectList [c,a,a] gives selectList [c,a], labels c and
     * a selected, then b unselected, and allList ends as [b,c,a].
     */
    public final void decideGaps(List<InterestBean> data) {

        List<InterestBean> selectList = UserSession.AccountManagerHolder.getAccount().interestList;

        for (int i = 0; i < data.size(); i++) {
            String name = data.get(i).name;
            for (int j = 0; j < selectList.size(); j++) {
                String targetName = selectList.get(j).name;
                if (TextUtils.equals(name, targetName)) {
                    // Only the first saved category with a matching name is used. removeDuplicates
                    // returns the same list object, so the data bean and the account bean end up
                    // sharing one selectList.
                    data.get(i).selectList = removeDuplicates(selectList.get(j).selectList);
                    break;
                }
            }
        }
        for (int i = 0; i < data.size(); i++) {
            InterestBean interestBean = data.get(i);
            // Removing the selected tags first keeps them from being labelled twice. They are
            // added back to allList at the end of this iteration, so allList again holds every
            // tag.
            interestBean.allList.removeAll(interestBean.selectList);
            for (int j = 0; j < interestBean.selectList.size(); j++) {
                InterestLabelBean interestLabelBean = new InterestLabelBean();
                interestLabelBean.labelContent = interestBean.selectList.get(j);
                interestLabelBean.selected = true;
                interestBean.labelList.add(interestLabelBean);
            }
            for (int j = 0; j < interestBean.allList.size(); j++) {
                InterestLabelBean interestLabelBean = new InterestLabelBean();
                interestLabelBean.labelContent = interestBean.allList.get(j);
                interestLabelBean.selected = false;
                interestBean.labelList.add(interestLabelBean);
            }
            String logText = "decideGap: " + interestBean;
            interestBean.allList.addAll(interestBean.selectList);
        }
        if (selectList.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                String name = data.get(i).name;
                for (int j = 0; j < selectList.size(); j++) {
                    String targetName = selectList.get(j).name;
                    if (TextUtils.equals(name, targetName)) {
                        selectList.get(j).selectList.size();
                        break;
                    }
                }
            }
        }
        // postValue allows this to run from a network callback thread. The page index goes back to
        // the first category.
        interestList.postValue(data);
        currentIndex.postValue(0);
    }

    /**
     * Does nothing while the list or the index is missing, or when AppUtils.isRapidClick500
     * reports a repeated tap.
     */
    public void next() {
        if (interestList.getValue() == null || currentIndex.getValue() == null || AppUtils.isRapidClick500()) {
            return;
        }
        // With 3 categories, indices 0 and 1 advance one page and index 2 submits with position 1.
        if (currentIndex.getValue() < interestList.getValue().size() - 1) { // 下一页
            setCurrentIndex(currentIndex.getValue() + 1);
        } else {//提交
            saveInterests(1);
        }
    }

    /**
     * Called from the edit screen's onDestroy so the activity-scoped model starts again from the
     * first page.
     */
    public void reset() {
        interestList.setValue(null);
        currentIndex.setValue(0);
    }


    /**
     * Keeps the first occurrence of each string in its original order and rewrites the given list
     * in place, returning that same object; [x,y,x] becomes [x,y].
     */
    public List<String> removeDuplicates(List<String> list) {
        LinkedHashSet<String> set = new LinkedHashSet<>();

        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }


    /**
     * Sends the whole current list together with the account's stored small and big backgrounds,
     * and returns at once if no list is loaded. position is only echoed through jumpPosition on
     * success.
     */
    public void saveInterests(int position) {
        if (interestList.getValue() == null) {
            return;
        }
        List<InterestBean> list = interestList.getValue();
        AlgDataReporter.postLmFunction(1517);

        loading.setValue(true);
        ResultCallback listener = new ResultCallback() {
            @Override
            public void onResult(int responseCode, Object response) {
                loading.postValue(false);
                // Code 1 counts as success. Any other code shows the network-unstable message and
                // leaves the account unchanged.
                if (responseCode == 1) {
                    AccountInfo accountInfo = UserSession.AccountManagerHolder.getAccount();
                    // Stores on the account the same list instance that the screens are showing.
                    accountInfo.interestList = list;
                    UserSession.AccountManagerHolder.setAccount(accountInfo);
                    jumpPosition.postValue(position);
                } else {
                    message.postValue(AppState.application.getString(R.string.network_unstable));
                }
            }
        };
        UpdateInterestsRequest request = new UpdateInterestsRequest(
                UserSession.AccountManagerHolder.getAccount().interestSmallBackground,
                UserSession.AccountManagerHolder.getAccount().interestBigBackground, list
        );
        request.callback3 = listener;
        HttpManager.getInstance().send(request);
    }

    public void setLoading(MutableLiveData<Boolean> loading) {
        this.loading = loading;
    }

    public void setCurrentIndex(int index) {
        currentIndex.setValue(index);
    }

    /**
     * Returns true when the caller should handle back itself (no data, a rapid tap, or already on
     * the first page). Returns false after stepping back one page.
     */
    public boolean back() {
        if (interestList.getValue() == null || currentIndex.getValue() == null || AppUtils.isRapidClick500()) {
            return true;
        }
        if (currentIndex.getValue() == 0) {
            return true;
        } else {
            currentIndex.setValue(currentIndex.getValue() - 1);
            return false;
        }
    }

    public void setMessage(MutableLiveData<String> message) {
        this.message = message;
    }
}
