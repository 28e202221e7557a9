/*
 * Handles the account lookup result for one story user in a StoryViewModel. It clears the loading
 * flag when that user is the one shown, then publishes the AccountInfo (also as the current
 * account when shown) or a network-unstable message. On the view model's main handler it then
 * caches the account and drops the user from requestedIds. LiveData is updated through postValue,
 * so this callback may run off the main thread.
 */
package app.story.follow;

import app.context.AppState;

import app.log2.CommonStrings;

import app.net.callback.ResultCallback;

import com.app.user.account.AccountInfo;
import com.app.user.story.viewmodel.StoryViewModel;
import com.joyinme.cheezlive.R;

public class StoryFollowCallback implements ResultCallback {
    public final String userId;
    public final StoryViewModel viewModel;

    public StoryFollowCallback(StoryViewModel viewModel, String userId) {
        this.viewModel = viewModel;
        this.userId = userId;
    }

    @Override
    public void onResult(int i, Object o) {
        // indexOf gives -1 for a user not in storyIds, so loading is cleared only for a listed
        // user at currentIndex.
        if (viewModel.currentIndex == viewModel.storyIds.indexOf(userId))
            viewModel.isLoading.postValue(false);

        if (i == 1
                && (o instanceof AccountInfo)) {

            CommonStrings.newBuilder("request success: ").append(userId).toString();
            final AccountInfo account = (AccountInfo) o;
            // isFollow is derived from followType through AccountInfo.isBannedCodeA.
            account.isFollow = AccountInfo.isBannedCodeA(account.followType);
            viewModel.accountLiveData.postValue(account);
            if (viewModel.currentIndex == viewModel.storyIds.indexOf(userId)) {
                viewModel.currentAccountLiveData.postValue(account);
            }
            // The cache write and the requestedIds removal are posted to mainHandler rather than
            // done on the calling thread.
            viewModel.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    viewModel.accountCache.put(account.uid, account);
                    viewModel.requestedIds.remove(userId);
                }
            });

        } else {
            CommonStrings.newBuilder("request failed: ").append(userId).toString();
            // The failure message is a string resource read through the application context.
            String text = AppState.getAppContext().getString(R.string.network_unstable);
            viewModel.messageLiveData.postValue(text);
            viewModel.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // requestedIds loses this id on failure too, as on the success path.
                    viewModel.requestedIds.remove(userId);
                }
            });
        }
    }

}//end of StoryFollowCallback
