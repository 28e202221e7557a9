/*
 * Handles the server reply to a feed delete request started from ShortVideoUIFragment. On the main
 * thread it dismisses the loading indicator. For result code 1 it also marks the feed deleted,
 * publishes it through the shared DynamicLiveData and the activity's DynamicViewModel, and closes
 * the activity.
 */
package app.dynamic.comment;

import androidx.lifecycle.ViewModelProviders;

import app.net.callback.ResultCallback;

import com.app.dynamic.view.fragment.ShortVideoUIFragment;
import com.app.follow.impl.livedata.DynamicLiveData;
import com.app.follow.impl.livedata.DynamicViewModel;

public class DeleteResultCallback implements ResultCallback {
    public final ShortVideoUIFragment fragment;

    public DeleteResultCallback(ShortVideoUIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int resultCode, final Object data) {
        fragment.postOnMain(new Runnable() {
            @Override
            public void run() {
                fragment.cancelLoading();
                // Any code other than 1 only hides the loading indicator; the bean is left
                // unchanged and the screen stays open.
                if (resultCode == 1) {
                    fragment.cancelLoading();
                    fragment.dynamicBean.delete = 1;
                    DynamicViewModel dynamicViewModel = ViewModelProviders.of(fragment.getActivity()).get(DynamicViewModel.class);
                    DynamicLiveData dynamicLiveData = DynamicLiveData.getInstance();
                    // The bean now carries delete = 1 when it reaches observers of the singleton
                    // LiveData.
                    dynamicLiveData.setValue(fragment.dynamicBean);
                    dynamicViewModel.setDynamicLiveData(dynamicLiveData);
                    fragment.getActivity().finish();
                }
            }
        });
    }

}
