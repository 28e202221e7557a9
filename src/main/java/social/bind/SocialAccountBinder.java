/*
 * Keeps a local table of social-account bind rows in step with the server's bind info for the
 * signed-in user. The three network methods (fetchBindInfo and both bindSnsAccount overloads) send
 * a request through HttpManager and report status 3 to the caller once it is sent. On a status-1
 * response they pass the JSON string to parseBindInfo, which rewrites the matching table rows and
 * answers the caller with status 1 and the whole table, or 2 on failure. initBindTable and
 * syncBindAccounts seed the table with six empty rows, one per name from
 * SocialConst.getSnsNameByIndex(0..5), and parseBindInfo only writes rows for those same six
 * names.
 */
package social.bind;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.api.UserSession;
import app.db.DbManager;
import app.login.flow.LoginFlow;
import app.live.errortoast.LoginConfig;
import app.net.callback.ResultCallback;
import app.user.recommend.api.PhoneNumbers;
import app.sns.account.db.SocialAccountDao;
import app.sns.account.bind.SocialBindRequests;

import com.app.common.http.HttpManager;
import com.app.live.utils.CommonsSDK;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.account.social.model.db.DBSnsAcPo;
import com.app.user.account.social.presenter.util.SocialConst;
import com.app.user.account.social.view.BO.SnsAccountBO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与其它社交账号的绑定信息管理
 */

public class SocialAccountBinder {

    /** Every instance behaves the same; SingletonHolder keeps the shared one. */
    public SocialAccountBinder() {
    }

    /** 获取绑定信息 **/
    public void fetchBindInfo(@NonNull AccountInfo account, @NonNull final ResultCallback callback) {
        if (account == null || callback == null) {
            new NullPointerException("null pointer");
        }
        // The inner callback turns the raw response into the caller's result: status 1 goes
        // through parseBindInfo, and every other status becomes 2 with null data, so the caller
        // never sees the raw string.
        SocialBindRequests.FetchBindInfoRequest request =
                new SocialBindRequests.FetchBindInfoRequest(true, account, new ResultCallback() {
                    @Override
                    public void onResult(int resultStatus, Object data) {
                        switch (resultStatus) {
                        case 1:
                            parseBindInfo((String) data, callback);
                            break;
                        default:
                            callback.onResult(2, null);
                            break;
                        }
                    }
                });
        HttpManager.getInstance().send(request);
        // Status 3 is reported right after send returns, and the parsed result (1 or 2) comes
        // through the same callback, so a caller gets more than one call and must tell them apart
        // by status.
        callback.onResult(3, null);
    }

    /** 同步绑定账号列表 */
    public void syncBindAccounts() {

        // The table is cleared and reseeded so that rows left from an earlier account or an
        // earlier response don't survive; the server's answer then fills them in through
        // parseBindInfo.
        SocialAccountDao db = DbManager.getChatDbHelper();

        //先删除所有的数据
        ArrayList<DBSnsAcPo> socialAccounts = db.getAccounts();
        // A null list from getAccounts is treated as an empty table; the size is read once because
        // deleting rows doesn't shrink this in-memory list.
        if (socialAccounts != null) {
            final int len = socialAccounts.size();
            for (int i = 0; i < len; ++i) {
                db.delete(socialAccounts.get(i));
            }
        }

        //如果账号表中数据不存在就初始化
        socialAccounts = db.getAccounts();
        // After the deletes the table is normally empty, so six rows with the current uid and
        // empty fields are inserted; if any row survived, no seeding happens.
        if (socialAccounts == null || socialAccounts.size() == 0) {
            final String uid = UserSession.AccountManagerHolder.getAccount().uid;
            //如果之前绑定表不存在数据，初始化,压入6条空记录
            for (int i = 0; i < 6; i++) {
                DBSnsAcPo po = new DBSnsAcPo(SocialConst.getSnsNameByIndex(i), uid, "", "", "", "", "", "");
                db.insert(po);
            }
        }

        //拉去服务器上的绑定信息,然后更新本地数据库
        final AccountInfo account = UserSession.AccountManagerHolder.getAccount().clone();
        // Acts only on status 1 with list data, as parseBindInfo delivers it; status 3 and
        // failures are ignored. For the server entry whose name matches the current login type it
        // re-binds LoginFlow.pendingSnsAccount: a phone login builds that account from the
        // formatted number and the stored access token, an email login clears it, and any other
        // login keeps whatever is already pending.
        final ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int resultStatus, Object data) {
                //如果获取服务器端绑定信息成功
                if (resultStatus == 1) {
                    if (data != null && data instanceof List) {
                        List<SnsAccountBO> accounts = (List<SnsAccountBO>) data;

                        // The login type number is turned into a string code and mapped to the
                        // same names the table rows use, so it can be compared with getSnsName.
                        String curLogInSnsName = NotiShowConfig.snsCodeToName(account.loginType.type + "");
                        for (SnsAccountBO snsAccountBO : accounts) {
                            if (snsAccountBO.getSnsName().equals(curLogInSnsName)) {
                                //如果是手机登录
                                if (curLogInSnsName.equals(SocialConst.SnsName.Phone.name)) {
                                    SnsAccountBO pendingSnsAccount = new SnsAccountBO();
                                    pendingSnsAccount.setSnsName(SocialConst.SnsName.Phone.name);
                                    pendingSnsAccount.setSnsUid(PhoneNumbers.formatNumber(account.countryCode, account.phone));
                                    pendingSnsAccount.setUserName(PhoneNumbers.formatNumber(account.countryCode, account.phone));
                                    pendingSnsAccount.setAccessToken(LoginConfig.CredentialStore.getInstance().accessToken);
                                    LoginFlow.pendingSnsAccount = pendingSnsAccount;
                                } else if (curLogInSnsName.equals(SocialConst.SnsName.Email.name)) {//如果是邮箱登录
                                    LoginFlow.pendingSnsAccount = null;
                                }
                                final SnsAccountBO actBO = LoginFlow.pendingSnsAccount;
                                // Nothing is bound when no account is pending, as after an email
                                // login.
                                if (actBO != null) {
                                    try {
                                        final AccountInfo curAct = UserSession.AccountManagerHolder.getAccount().clone();
                                        // The bind result is ignored here; parseBindInfo still
                                        // rewrites the table when that bind succeeds.
                                        bindSnsAccount(curAct, actBO, new ResultCallback() {
                                            @Override
                                            public void onResult(int resultStatus, Object data) {
                                            }
                                        });
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                        }
                    }
                }
            }
        };

        fetchBindInfo(account, callback);
    }

    /** 初始化绑定表 */
    public void initBindTable() {
        // Unlike syncBindAccounts, this keeps existing rows and seeds only when the table is null
        // or empty, so repeated calls don't add duplicate rows.
        SocialAccountDao db = DbManager.getChatDbHelper();
        //如果本地绑定表不存在数据，初始化
        ArrayList<DBSnsAcPo> socialAccounts = db.getAccounts();
        if (socialAccounts == null || socialAccounts.size() == 0) {
            final String uid = UserSession.AccountManagerHolder.getAccount().uid;

            //如果之前绑定表不存在数据，初始化,压入6条空记录
            for (int i = 0; i < 6; i++) {
                DBSnsAcPo po = new DBSnsAcPo(SocialConst.getSnsNameByIndex(i), uid, "", "", "", "", "", "");
                String s = "initTable... i = " + i;
                db.insert(po);
            }
        }
    }

    /** 绑定某个社交账号 */
    public void bindSnsAccount(
            @NonNull AccountInfo account, @NonNull SnsAccountBO snsAccount, @NonNull final ResultCallback callback) {
        if (account == null || snsAccount == null || callback == null) {
            new NullPointerException("null pointer");
        }
        SocialBindRequests.SnsBindRequest request = new SocialBindRequests.SnsBindRequest(true, account, snsAccount,
                new ResultCallback() {
                    @Override
                    public void onResult(int resultStatus, Object data) {
                        switch (resultStatus) {
                        case 1:
                            // On success a report is made keyed on the current account's login
                            // type, not on the type being bound: 101 to 105 each map to a report
                            // code and other types report nothing. The response is then parsed as
                            // in fetchBindInfo.
                            int bindAccountType = account.loginType.type;
                            //按登录类型上报绑定
                            switch (bindAccountType) {
                            case 101:
                                BindHandler.report(4, 1);
                                break;
                            case 102:
                                BindHandler.report(2, 1);
                                break;
                            case 103:
                                BindHandler.report(1, 1);
                                break;
                            case 104:
                                BindHandler.report(5, 1);
                                break;
                            case 105:
                                BindHandler.report(3, 1);
                                break;
                            default:
                                break;
                            }
                            parseBindInfo((String) data, callback);
                            break;
                        default:
                            callback.onResult(2, null);
                            break;
                        }
                    }
                });

        HttpManager.getInstance().send(request);
        callback.onResult(3, null);
    }

    /** 按指定uid绑定某个社交账号 */
    public void bindSnsAccount(
            @NonNull String uid, @NonNull String bindCode, @NonNull SnsAccountBO snsAccount,
            @NonNull final ResultCallback callback) {
        // Here uid and bindCode go straight into the request, so the bind is made for the given
        // uid rather than for an AccountInfo as in the other overload.
        if (snsAccount == null || callback == null) {
            new NullPointerException("null pointer");
        }
        SocialBindRequests.SnsBindWithCodeRequest request = new SocialBindRequests.SnsBindWithCodeRequest(true, uid,
                bindCode, snsAccount, new ResultCallback() {
                    @Override
                    public void onResult(int resultStatus, Object data) {
                        switch (resultStatus) {
                        case 1:
                            parseBindInfo((String) data, callback);
                            break;
                        default:
                            callback.onResult(2, null);
                            break;
                        }
                    }
                });
        HttpManager.getInstance().send(request);
        callback.onResult(3, null);
    }

    /** 获取所有绑定的列表 */
    public ArrayList<SnsAccountBO> getBoundAccounts() {
        // One SnsAccountBO is built per stored row whatever its bind status, so six seeded rows
        // give six entries, or five when Facebook is skipped. An empty list, never null, is
        // returned when the table has no rows.
        SocialAccountDao db = DbManager.getChatDbHelper();
        ArrayList<DBSnsAcPo> ac = db.getAccounts();
        ArrayList<SnsAccountBO> boundAccounts = new ArrayList<>();
        if (ac != null) {
            for (int i = 0; i < ac.size(); i++) {
                // In the primary product, Facebook rows are left out of the returned list; the
                // table itself is unchanged.
                if (CommonsSDK.isPrimaryProduct()) {
                    if (TextUtils.equals(ac.get(i).getSnsName(), SocialConst.SnsName.Facebook.name)) {
                        continue;
                    }
                }
                // Fields are copied one to one from the row, and the last constructor argument is
                // always an empty string.
                boundAccounts.add(new SnsAccountBO(ac.get(i).getSnsName(), ac.get(i).getUid(), ac.get(i).getSnsUid(),
                        ac.get(i).getUserName(), ac.get(i).getSnsLink(), ac.get(i).getSnsAccessToken(),
                        ac.get(i).getBindStatus(), ac.get(i).getIsPublic(), ""));
            }
        }
        return boundAccounts;
    }

    /**
     * Set from the "level" field of the response data each time parseBindInfo gets past the JSON
     * parsing; it is 0 when the field is absent and stays unchanged when parsing fails.
     */
    public int level;

    /**
     * Parses the bind response, sorts out the phone entries, writes the known names into the table
     * and answers the callback with every table row as an SnsAccountBO. "data" and "data.bindInfo"
     * must be present, and a missing one or malformed JSON gives status 2 with null. Fields read
     * with optString become empty strings when absent, and is_real_mobile defaults to 0.
     */
    public final void parseBindInfo(String jsonString, ResultCallback callback) {
        try {

            List<SnsAccountBO> snsAccounts = new ArrayList<>();
            List<SnsAccountBO> boundAccounts = new ArrayList<>();
            JSONObject resp = new JSONObject(jsonString);
            JSONObject data = resp.getJSONObject("data");
            JSONArray binds = data.getJSONArray("bindInfo");

            for (int i = 0; i < binds.length(); i++) {
                JSONObject bindItemJson = binds.getJSONObject(i);
                String uid = bindItemJson.optString("uid");
                String snsUid = bindItemJson.optString("bind_uid");
                String userName = bindItemJson.optString("bind_uname");
                String snsLink = bindItemJson.optString("bind_url");
                String snsName = bindItemJson.optString("bind_type");
                String bindStatus = bindItemJson.optString("bind_status");
                String bindToken = bindItemJson.optString("bind_token");
                String isPublic = bindItemJson.optString("isshow");
                int isRealMobile = bindItemJson.optInt("is_real_mobile");
                SnsAccountBO account = new SnsAccountBO();
                account.setUid(uid);
                account.setSnsUid(snsUid);
                account.setUserName(userName);
                account.setSnsLink(snsLink);
                // bind_type holds a code; it is mapped to the name the table rows use, so it can
                // match the names from getSnsNameByIndex below.
                account.setSnsName(NotiShowConfig.snsCodeToName(snsName));
                account.setBindStatus(bindStatus);
                account.setAccessToken(bindToken);
                account.setIsPublic(isPublic);
                account.setIsRealMobile(isRealMobile);
                snsAccounts.add(account);
            }
            JSONObject dataJsonObj = resp.optJSONObject("data");
            if (dataJsonObj != null) {
                level = dataJsonObj.optInt("level");
            }


            // Only phone entries are touched here. Example: entries phone(is_real_mobile=1) and
            // phone(is_real_mobile=0) leave just the first, and a lone phone(0) stays but with
            // bind status set to "3". With several entries of one kind, the last one seen is the
            // one kept or changed.
            SnsAccountBO accountInvalidPhone = null, accountValidPhone = null;
            for (int i = 0; i < snsAccounts.size(); i++) {
                SnsAccountBO account = snsAccounts.get(i);
                if (TextUtils.equals(SocialConst.SnsName.Phone.name, account.getSnsName())) {
                    if (account.getIsRealMobile() == 1) {//绑定手机优先
                        accountValidPhone = account;
                    } else {//非真实手机号
                        accountInvalidPhone = account;
                    }
                }
            }

            if (accountValidPhone != null) {//先移除掉脏数据
                if (accountInvalidPhone != null) {
                    snsAccounts.remove(accountInvalidPhone);
                }
            } else {//没有绑定手机
                if (accountInvalidPhone != null) {//转换成未绑定手机的状态
                    accountInvalidPhone.setBindStatus("3");
                }
            }


            // These are the six names the table was seeded with; parsed entries with any other
            // name are not written to the table.
            ArrayList<String> snsNames = new ArrayList<>();
            for (int k = 0; k < 6; k++) {
                String snsNn = SocialConst.getSnsNameByIndex(k);
                snsNames.add(snsNn);
            }
            //更新本地数据库
            for (int i = 0; i < snsAccounts.size(); i++) {
                SnsAccountBO account = snsAccounts.get(i);
                if (snsNames.contains(account.getSnsName())) {
                    DbManager.getChatDbHelper().update(NotiShowConfig.toDBSnsAcPo(account));
                }
            }

            // The answer is read back from the table, not taken from the parsed list, so it also
            // holds rows the response didn't mention, with whatever they held before.
            ArrayList<DBSnsAcPo> boundAccountsDBData = DbManager.getChatDbHelper().getAccounts();
            if (boundAccountsDBData != null) {
                for (int i = 0; i < boundAccountsDBData.size(); i++) {
                    boundAccounts.add(NotiShowConfig.toSnsAccountBO(boundAccountsDBData.get(i)));
                }
            }

            callback.onResult(1, boundAccounts);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(2, null);
        }

    }

    /**
     * The instance is created when this holder class is first used, which the JVM does once, so
     * all callers share one binder.
     */
    public static final class SingletonHolder {
        public static final SocialAccountBinder instance = new SocialAccountBinder();
    }

    public static class BindCallbackStub {
    }

}
