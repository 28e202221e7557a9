/*
 * Applies a like toggle on the dynamic shown by the detail screen. On code 1 the returned Integer
 * becomes is_liked, and like_count moves one down for 0 or one up otherwise. A stats action and an
 * AlgDataReporter impression are then sent, the bean is published through DynamicLiveData, and the
 * header at position 0 is redrawn. Code 10 shows the forbid_state toast.
 */
package app.dynamic.detail.callback;

import androidx.lifecycle.ViewModelProviders;

import app.config.AlgDataReporter;
import app.net.callback.ResultCallback;

import com.app.dynamic.view.activity.DynamicDetailsActivity;
import com.app.follow.impl.livedata.DynamicLiveData;
import com.app.follow.impl.livedata.DynamicViewModel;
import com.joyinme.cheezlive.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.follow.ui.MomentsStats;

public class DynamicLikeCallback implements ResultCallback {
    public final DynamicDetailsActivity activity;

    public DynamicLikeCallback(DynamicDetailsActivity dynamicDetailsActivity) {
        activity = dynamicDetailsActivity;
    }

    @Override
    public void onResult(final int resultCode, final Object obj) {
        // loadingMore is cleared on the calling thread for every result code.
        activity.loadingMore = false;
        String json = obj.toString();
        try {
            JSONObject jSONObject = new JSONObject(json);
            if (jSONObject.optInt("status") == 200) {
                jSONObject.getJSONObject("data").optInt("is_like");
            } else {
                jSONObject.optInt("code");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every bean, adapter and toast change happens inside this main-thread runnable.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 1) {
                    // is_liked is written first because the branch below reads it back to choose
                    // the direction of the count change.
                    activity.dynamicBean.is_liked = ((Integer) obj).intValue();
                    if (activity.dynamicBean.is_liked == 0) {
                        // like_count is a decimal string; e.g. "12" with a new state of 0 becomes
                        // "11", and a value that does not parse throws.
                        activity.dynamicBean.like_count = String.valueOf(Integer.valueOf(activity.dynamicBean.like_count).intValue() - 1);
                    } else {
                        activity.dynamicBean.like_count = String.valueOf(Integer.valueOf(activity.dynamicBean.like_count).intValue() + 1);
                    }
                    MomentsStats.Holder.instance.trackMomentAction(activity.dynamicBean, 4, 4);
                    // The impression carries the feed id, both feed source fields, the activity's
                    // class name and the fixed action value 16.
                    AlgDataReporter.addAndPostImpressionWithAct(activity.dynamicBean.feed_id, activity.feedSource, activity.feedSourceCopy, activity.className, 16);
                    // Publishing through the singleton DynamicLiveData lets observers of
                    // DynamicViewModel see the new like state.
                    DynamicViewModel dynamicViewModel = ViewModelProviders.of(activity).get(DynamicViewModel.class);
                    DynamicLiveData dynamicLiveData = DynamicLiveData.getInstance();
                    dynamicLiveData.setValue(activity.dynamicBean);
                    dynamicViewModel.setDynamicLiveData(dynamicLiveData);
                    // The dynamic is drawn at position 0, so only that row is refreshed.
                    activity.adapter.notifyItemChanged(0);
                } else if (resultCode == 10) {
                    activity.showToast(activity.getResources().getString(R.string.forbid_state));
                }
            }
        });
    }
}
