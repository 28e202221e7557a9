/*
 * Handles a contribution-info reply for the live host screen. Only status 1 with a non-empty
 * string is parsed, and a successful result updates the chat fragment's reward privilege and hot
 * value.
 */
package app.live.uplive;

import android.text.TextUtils;

import app.net.callback.ResultCallback;

import com.torrovex.video.chat.request.result.ContributeInfoResult;
import com.app.live.activity.UpLiveActivity;

import de.greenrobot.event.EventBus;

public class ContributeResultListener implements ResultCallback {
    public final UpLiveActivity activity;

    public ContributeResultListener(UpLiveActivity activity) { this.activity = activity; }

    @Override
    public void onResult(int status, Object obj) {
        if (status == 1) {
            String value = (String) obj;
            if (!TextUtils.isEmpty(value)) {
                ContributeInfoResult res = ContributeInfoResult.parse(value);
                if (res != null && res.isSuccess()) {
                    if (activity.chatFragment != null) {
                        activity.chatFragment.setRewardPrivilege(res.data.rewardPrivilege);
                        activity.chatFragment.setHotValue(res.data.hotValue);
                    }
                    // Posted even when chatFragment is null, so EventBus subscribers still receive
                    // every successful result.
                    EventBus.getDefault().post(res);
                }
            }
        }
    }
}
