/*
 * Handles the server's answer to the phone-bind request made with the entered verification code.
 * The work is posted to the activity's delay handler, so it runs on that handler's thread rather
 * than on the thread that delivered the result. Code 1 records the phone as a bound account both
 * locally and through SocialAccountBinder, makes the account current and schedules
 * BindPhoneFinishTask. Code 2 resets the code entry and shows a tip chosen from the server's ret
 * value. Any other code only dismisses the loading tip.
 */
package app.user.login.bindphone.callback;

import app.api.UserSession;
import app.db.DbManager;
import app.hostcheck.AppHelper;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.user.recommend.api.PhoneNumbers;
import com.app.notification.NotiShowConfig;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.account.social.presenter.util.SocialConst;
import com.app.user.account.social.view.BO.SnsAccountBO;
import com.app.user.login.view.activity.bindphone.BindPhoneAct;
import com.joyinme.cheezlive.R;
import social.bind.SocialAccountBinder;

public class BindPhoneSubmitCallback implements ResultCallback {

    public final BindPhoneAct activity;

    public BindPhoneSubmitCallback(BindPhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int code, final Object param) {
        BindPhoneAct.getDelayHandler(activity).post(new Runnable() {
            @Override
            public void run() {
                activity.dismissTip();
                if (code == 1) {
                    BindPhoneAct act = activity;
                    if (act.accountInfo != null) {
                        // fromType is 1 when loginType is 1 and 2 for any other value; the report
                        // is skipped when there is no account.
                        int fromType = 1;
                        if (act.loginType != 1) {
                            fromType = 2;
                        }
                        AppHelper.reportRegisteredBind(1, fromType, AppHelper.loginTypeToCode(act.accountInfo.loginType), 5, "");
                    }
                    String countryCode = activity.accountLayout.getCountryCode();
                    String number = activity.accountLayout.getAccount();
                    SnsAccountBO bindSnsAccount = new SnsAccountBO();
                    SocialConst.SnsName snsName = SocialConst.SnsName.Phone;
                    bindSnsAccount.setSnsName(snsName.name);
                    // The same formatted country code plus number serves as both the id and the
                    // nickname of the phone entry, and the bind state is stored as the string "1".
                    bindSnsAccount.setSnsId(PhoneNumbers.formatNumber(countryCode, number));
                    bindSnsAccount.setSnsNickname(PhoneNumbers.formatNumber(countryCode, number));
                    bindSnsAccount.setBindState("1");
                    bindSnsAccount.setUid(UserSession.instance.getUid());
                    // The entry is written to the local chat database before the server bind call.
                    // The bind call's result is ignored because BindPhoneNoopCallback receives it.
                    DbManager.getChatDbHelper().insert(NotiShowConfig.toDBSnsAcPo(bindSnsAccount));
                    BindPhoneAct act2 = activity;
                    SocialAccountBinder.SingletonHolder.instance.bindSnsAccount(act2.accountInfo, bindSnsAccount, new BindPhoneNoopCallback(act2));
                    UserSession.instance.setCurrentAccount(activity.accountInfo);
                    // Marks the code view as accepted, then waits 500 ms before
                    // BindPhoneFinishTask closes the screen.
                    activity.codeView.setStatus(true);
                    activity.mainHandler.postDelayed(new BindPhoneFinishTask(activity), 500);
                } else if (code == 2) {
                    BindPhoneAct act3 = activity;
                    // Clears the entered digits so the user can type a new code.
                    act3.codeView.resetViews();
                    if (param == null || !(param instanceof GraphRawObject)) {
                        BindPhoneAct.showTip(act3, act3.getString(R.string.login_server_error));
                    } else {
                        int errorCode = -1;
                        // ret may arrive as a String or an Integer; any other type leaves
                        // errorCode at -1, which falls through to the generic server-error tip.
                        // For example, ret "12102" parses to 12102 and shows login_code_error.
                        Object retValue = ((GraphRawObject) param).asMap().get("ret");
                        if (retValue instanceof String) {
                            errorCode = Integer.parseInt((String) retValue);
                        } else if (retValue instanceof Integer) {
                            errorCode = ((Integer) retValue).intValue();
                        }
                        if (act3.accountInfo != null) {
                            int fromType2 = 1;
                            if (act3.loginType != 1) {
                                fromType2 = 2;
                            }
                            AppHelper.reportRegisteredBind(3, fromType2, AppHelper.loginTypeToCode(act3.accountInfo.loginType), 0, CommonStrings.concatInt("", errorCode));
                        }
                        if (errorCode == 12102) {
                            BindPhoneAct.showTip(act3, act3.getString(R.string.login_code_error));
                        } else {
                            BindPhoneAct.showTip(act3, act3.getString(R.string.login_server_error));
                        }
                    }
                    // Runs in both failure branches, after the tip has been shown.
                    activity.codeView.setStatus(false);
                }
            }
        });
    }
}
