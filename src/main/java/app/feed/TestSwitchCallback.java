/*
 * Handles a result callback on the test screen by hopping to the activity's main handler,
 * dismissing the tip and reporting the outcome in a toast.
 */
package app.feed;

import app.live.uplive.CampaignAdMessage;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.share.DeepLinkRouter;

import com.app.user.TestSwitchAct;

public class TestSwitchCallback implements ResultCallback {
    public final TestSwitchAct activity;

    public TestSwitchCallback(TestSwitchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int i, Object obj) {
        TestSwitchAct.getMainHandler(activity).post(new Runnable() {
            @Override
            public void run() {
                // A finishing or destroyed activity gets no UI updates at all.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.dismissTip();
                    // Code 1 with a CampaignAdInfo shows its uri and navigates there through
                    // DeepLinkRouter; code 1 with another non-null object only dismisses the tip;
                    // any other code, or a null object, shows for example failed code = 0.
                    if (i == 1 && obj != null) {
                        if (obj instanceof CampaignAdMessage.CampaignAdInfo) {
                            CampaignAdMessage.CampaignAdInfo adInfo = (CampaignAdMessage.CampaignAdInfo) obj;
                            String toastMsg = CommonStrings.newBuilder("success uri = ").append(adInfo.uri).toString();
                            activity.showToast(toastMsg);
                            DeepLinkRouter.Holder.INSTANCE.navigate(activity, adInfo.uri);
                        }
                    } else {
                        String toastMsg =
                                CommonStrings.newBuilder("failed code = ").append(i).toString();
                        activity.showToast(toastMsg);
                    }
                }
            }
        });
    }
}
