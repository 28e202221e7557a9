/*
 * Handles the outcome of the unbind verification request by posting all the work to the activity's
 * main handler. Result 1 sets the linked social account's bind state to "2", saves and sends it,
 * switches the current account, marks the code view successful and schedules UnbindShowRunnable
 * after 500 ms. Result 2 resets the code view, shows an error tip chosen from the response's ret
 * value and marks failure. Other results only dismiss the tip.
 */
package app.user.login.bindphone.callback;

import app.net.callback.ResultCallback;
import app.api.UserSession;
import social.bind.SocialAccountBinder;
import app.db.DbManager;

import com.app.notification.NotiShowConfig;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.login.view.activity.bindphone.UnbindPhoneAct;
import com.joyinme.cheezlive.R;

public class UnbindRequestCallback implements ResultCallback {

    public final UnbindPhoneAct activity;

    public UnbindRequestCallback(UnbindPhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int result, final Object data) {
        activity.mainHandler.post(new Runnable() {
            public void run() {
                // The tip is dismissed first, whatever the result.
                activity.dismissTip();

                if (result == 1) {
                    if (activity.snsAccount != null) {
                        activity.snsAccount.setBindState("2");
                        // The local database copy is updated before the bind request goes out, and
                        // that request's reply is ignored.
                        DbManager.getChatDbHelper().update(NotiShowConfig.toDBSnsAcPo(activity.snsAccount));
                        SocialAccountBinder.SingletonHolder.instance.bindSnsAccount(activity.snsAccount.getAccountId(), "2", activity.snsAccount, new EmptyRequestCallback(activity));
                    }

                    UserSession.instance.setCurrentAccount(activity.accountInfo);
                    activity.codeView.setStatus(true);
                    activity.mainHandler.postDelayed(new UnbindShowRunnable(activity), 500L);

                } else if (result == 2) {
                    activity.codeView.resetViews();
                    int err = -1;
                    // ret may be a String or an Integer. Any other type leaves err at -1 and shows
                    // the server-error tip. For example, ret "12102" parses to 12102 and shows the
                    // code-error tip, while ret 500 shows the server-error tip.
                    if (data != null && data instanceof GraphRawObject) {
                        GraphRawObject raw = (GraphRawObject) data;
                        Object obj = raw.asMap().get("ret");
                        if (obj instanceof String) {
                            err = Integer.parseInt((String) obj);
                        } else if (obj instanceof Integer) {
                            err = (Integer) obj;
                        }
                        if (err != 12102) {
                            UnbindPhoneAct.showTip(activity, activity.getString(R.string.login_server_error));
                        } else {
                            UnbindPhoneAct.showTip(activity, activity.getString(R.string.login_code_error));
                        }
                    } else {
                        UnbindPhoneAct.showTip(activity, activity.getString(R.string.login_server_error));
                    }
                    activity.codeView.setStatus(false);
                }
            }
        });
    }
}
