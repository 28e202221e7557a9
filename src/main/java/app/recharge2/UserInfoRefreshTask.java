/*
 * Runnable posted 1500 ms after a successful payment. It reloads the current user's account and
 * updates the stored gold. When the reply is an AccountInfo for the same user id, it sets the gold
 * on UserSession and then, on the manager's handler, hides the recharge banner if the activity is
 * still alive.
 */
package app.recharge2;

import app.api.UserSession;
import app.core.net.callback.RequestCallback;

import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;

public class UserInfoRefreshTask implements Runnable {
    public final RechargeManager manager;

    public UserInfoRefreshTask(RechargeManager rechargeManager) {
        this.manager = rechargeManager;
    }

    @Override
    public void run() {
        NotiShowConfig.loadFirstPage(UserSession.instance.getUserId(), "", new RequestCallback() {
            @Override
            public void onEvent(int i, Object obj) {
                if (i == 1 && obj != null && (obj instanceof AccountInfo)) {
                    AccountInfo accountInfo = (AccountInfo) obj;
                    // A reply whose uid differs from the current user id is dropped, and the gold
                    // and banner stay unchanged.
                    if (UserSession.instance.getUserId().equals(accountInfo.uid)) {
                        UserSession.instance.setGold(accountInfo.gold);
                        UserInfoRefreshTask.this.manager.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (UserInfoRefreshTask.this.manager.isActivityAlive() && UserInfoRefreshTask.this.manager.rechargeView != null) {
                                    UserInfoRefreshTask.this.manager.rechargeView.onBannerHide();
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
