/*
 * Keeps the process-wide account state: the current account, a guest fallback, the recharge offers
 * holder and a list of change listeners. The single instance is created when the class loads; its
 * constructor makes the guest account and restores a saved login from ConfigManager, falling back
 * to a guest clone. setCurrentAccount is the central writer: it persists the account under four
 * ConfigManager keys, cleared for guests, and notifies listeners by change type. setGold,
 * updateVip, logout and the AccountManagerHolder setters all go through it. AccountManagerHolder
 * gives static access to the same instance.
 */
package app.api;

import app.api.UserSession.AccountManagerHolder;

import android.text.TextUtils;

import com.app.live.utils.CommonsSDK;
import com.app.user.InterestBean;
import com.app.user.account.AccountInfo;
import com.app.user.login.presenter.ILoginRunner;

import app.config.ChatWindowHost;
import app.context.AppState;
import b.a.a.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

public class UserSession {
    /**
     * Set by the constructor when a saved login is restored.
     */
    public volatile static long loginTimeMillis;// 上次登录成功时间

    public volatile static long logoutTime;

    public volatile static long lastSyncTime;
    /**
     * Created eagerly, so the constructor runs on first use of the class and needs AppState.config
     * and ConfigManager to be ready by then.
     */
    public static UserSession instance = new UserSession();

    public UserSession() {
        listeners = null;
        guestAccount = new AccountInfo();
        // Login type 100 marks the guest; isLogin, saveAccountInfo and setCurrentAccount all test
        // for it.
        guestAccount.loginType.type = 100;
        guestAccount.face = "";
        // The guest uid is "ab__", the current millis, "_" and the device id, as in "ab__123_dev";
        // clones keep it and guestAccount is not reassigned, so the guest id stays the same for
        // the life of the process.
        guestAccount.uid = new StringBuilder("ab__").append(System.currentTimeMillis()).append("_").append(((ChatWindowHost) AppState.config).getDeviceId()).toString();
        ILoginRunner.LOGIN_TYPE t =
                ILoginRunner.LOGIN_TYPE.fromString(ConfigManager.getInstance().getString("acc_login_type", ""));
        // A null t skips restoring, and the guest clone below is used.
        if (t != null) {
            AccountInfo info = AccountInfo.parseFromResponse(
                    ConfigManager.getInstance().getString("acc_login_info_raw", ""), 1);
            if (info != null) {
                // The saved type overrides whatever the parsed info held; a null parse leaves
                // currentAccount null until the guest fallback below.
                info.loginType = t;
            }
            currentAccount = info;
        }

        if (currentAccount == null) {
            currentAccount = guestAccount.clone();
        } else {
            UserSession.loginTimeMillis = System.currentTimeMillis();
        }
        dataHolder = new ProfileState();
    }

    public static UserSession getInstance() {
        return UserSession.instance;
    }

    public ProfileState dataHolder;
    /**
     * Stays null until the first addListener; listeners run in the order they were added.
     */
    public List<AccountListener> listeners;

    public static interface AccountListener {
        void onChanged(int type);
    }

    public void addListener(AccountListener listener) {
        if (listener == null) return;
        if (listeners == null) {
            listeners = new ArrayList<AccountListener>();
        }
        // Duplicates are not filtered, so a listener added twice is called twice per change.
        listeners.add(listener);
    }

    public void removeListener(AccountListener listener) {
        if (listener == null || listeners == null) return;
        listeners.remove(listener);
    }

    public void setGold(int status) {
        // The account is changed in place and passed back, so setCurrentAccount sees the same uid,
        // face and cover and persists the new gold without notifying listeners.
        AccountInfo acc = getCurrentAccount();
        acc.gold = status;
        setCurrentAccount(acc);
    }

    /**
     * Marks the current account as VIP once a subscription has been settled with a positive
     * server code, and persists it as setGold does.
     */
    public void updateVip(int code) {
        AccountInfo acc = getCurrentAccount();
        // Any positive code gives 1, so 3 becomes 1 while 0 or -1 become 0; like setGold this
        // persists but does not notify.
        acc.isVip = code > 0 ? 1 : 0;
        setCurrentAccount(acc);
    }

    /**
     * Loads the signed-in user's account info again and takes its gold, as UserInfoRefreshTask
     * does. A result for another user than the current one is dropped.
     */
    public void refresh() {
        final String uid = getUserId();
        com.app.notification.NotiShowConfig.loadFirstPage(uid, "", new app.net.callback.ResultCallback() {
            @Override
            public void onResult(int resultCode, Object resultObj) {
                // The check uses the uid current at callback time, and a resultCode other than 1
                // is ignored.
                if (resultCode == 1 && resultObj instanceof AccountInfo
                        && getUserId().equals(((AccountInfo) resultObj).uid)) {
                    setGold(((AccountInfo) resultObj).gold);
                }
            }
        });
    }

    public List<InterestBean> getInterestList() {
        if (currentAccount == null) return null;
        return currentAccount.getInterestList();
    }

    public AccountInfo currentAccount;//当前用户账号

    public AccountInfo guestAccount; // 游客账号

    public boolean isLogin() {
        // True only for a held account whose type is not the guest value 100.
        return currentAccount != null && currentAccount.loginType.type != 100;
    }

    public boolean isAccountActive() {
        if (currentAccount == null) return false;
        return currentAccount.isSpecialLogin();
    }

    public void setAutoLogin(boolean auto) {
    }

    public void reset() {
    }

    public void logout() {
        synchronized (this) {
            // Clearing the field first makes setCurrentAccount see no old account, so listeners
            // always get type 1 and the saved login keys are emptied.
            currentAccount = null;
            try {
                setCurrentAccount(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The guest clone is installed directly, without persisting or another notification.
            currentAccount = guestAccount.clone();
        }
    }

    public void saveAccountInfo(AccountInfo info) {
        if (info != null) {
            // Images are copied only when non-empty, but posterList is copied as is, null
            // included.
            if (!TextUtils.isEmpty(info.face))
                currentAccount.face = info.face;
            if (!TextUtils.isEmpty(info.bigHeadImgUrl))
                currentAccount.bigHeadImgUrl = info.bigHeadImgUrl;
            currentAccount.posterList = info.posterList;
        }
        // Same persistence as setCurrentAccount, without comparing accounts or notifying
        // listeners.
        if (currentAccount == null || currentAccount.loginType.type == 100) {
            ConfigManager.getInstance().setString("acc_login_type", "");
            ConfigManager.getInstance().setString("acc_login_head", "");
            ConfigManager.getInstance().setString("acc_login_head_url", "");
            ConfigManager.getInstance().setString("acc_login_info_raw", "");
        } else {
            ConfigManager.getInstance().setString("acc_login_type", "" + currentAccount.loginType.type);
            ConfigManager.getInstance().setString("acc_login_head", currentAccount.face);
            ConfigManager.getInstance().setString("acc_login_head_url", currentAccount.face);
            ConfigManager.getInstance().setString("acc_login_info_raw", currentAccount.toJsonString());
        }
    }

    /**
     * Runs on the caller's thread; when called from setCurrentAccount, listeners run while the
     * session lock is held.
     */
    public final void notifyListeners(int type) {
        if (listeners == null) return;
        for (AccountListener listener : listeners) {
            listener.onChanged(type);
        }
    }

    /**
     * 返回充值界面所需要的数据
     */
    public ProfileState getDataHolder() {
        synchronized (this) {
            return dataHolder;
        }
    }

    public synchronized void setCurrentAccount(AccountInfo info) {
        AccountInfo old = null;
        // old is cloned before the field changes, but edits made on the same object before this
        // call are already in it.
        if (currentAccount != null) old = currentAccount.clone();
        currentAccount = info;

        if (currentAccount == null || currentAccount.loginType.type == 100) {
            ConfigManager.getInstance().setString("acc_login_type", "");
            ConfigManager.getInstance().setString("acc_login_head", "");
            ConfigManager.getInstance().setString("acc_login_head_url", "");
            ConfigManager.getInstance().setString("acc_login_info_raw", "");
        } else {
            ConfigManager.getInstance().setString("acc_login_type", "" + currentAccount.loginType.type);
            ConfigManager.getInstance().setString("acc_login_head", currentAccount.face);
            ConfigManager.getInstance().setString("acc_login_head_url", currentAccount.face);
            ConfigManager.getInstance().setString("acc_login_info_raw", currentAccount.toJsonString());
        }

        // 1: 账号变化, 2: 头像变化, 3: 封面变化
        if (old == null || info == null) {
            notifyListeners(1);
        } else {
            // Checks run in order, so a changed uid reports 1 even if the face also changed.
            if (!old.uid.equals(info.uid)) {
                notifyListeners(1);
            } else if (!old.face.equals(info.face)) {
                notifyListeners(2);
            } else if (!TextUtils.equals(old.bigCover, info.bigCover)) {
                notifyListeners(3);
            }
        }
    }

    /**
     * 返回用户id，包括游客id
     */
    public String getUserId() {
        // Falls back from the current uid to the guest uid, then to "", so the result is never
        // null.
        String uid = currentAccount == null ? null : currentAccount.uid;
        if (TextUtils.isEmpty(uid) && guestAccount != null) {
            uid = guestAccount.uid;
        }
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        return uid;
    }

    public void applyDataState(int state) {
        synchronized (this) {
            // Stores the first-recharge flag on the recharge holder under the session lock.
            dataHolder.firstRecharge.setFirstRecharge(state);
        }
    }

    public AccountInfo getCurrentAccount() {
        synchronized (this) {
            return currentAccount;
        }
    }

    public AccountInfo getAccount() {
        return getCurrentAccount();
    }

    public AccountInfo getAccountInfo() {
        return getCurrentAccount();
    }

    public AccountInfo getUserInfo() {
        return getCurrentAccount();
    }

    public String getUid() {
        return getUserId();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /**
     * A guest is a session without a signed-in account.
     */
    public boolean isGuest() {
        return !isLogin();
    }

    public String getToken() {
        return SessionManager.INSTANCE.getToken();
    }

    /** Whether the device key can be built yet: it reads the system settings through the application. */
    public boolean isDeviceKeyReady() {
        return AppState.application != null;
    }

    /** The device key sent with requests as "xd". */
    public String getDeviceKey() {
        return CommonsSDK.getEncodedDeviceKey();
    }

    /**
     * Static shortcuts to the current session, for callers that hold no UserSession.
     */
    public static class AccountManagerHolder {
        public static String getUserId() {
            return instance.getUserId();
        }

        public static String getUid() {
            return instance.getUserId();
        }

        public static boolean isLoggedIn() {
            return instance.isLogin();
        }

        public static AccountInfo getAccount() {
            return instance.getCurrentAccount();
        }

        /** Whether an account object is held (a guest's or a user's). */
        public static boolean hasAccount() {
            return instance.getCurrentAccount() != null;
        }

        public static AccountInfo getAccountInfo() {
            return instance.getCurrentAccount();
        }

        public static AccountInfo getInstance() {
            return instance.getCurrentAccount();
        }

        public static AccountInfo getUserInfo() {
            return instance.getCurrentAccount();
        }

        /**
         * The first-recharge and daily-discount offers shown by the recharge screens.
         */
        public static ProfileState getRechargeInfo() {
            return instance.getDataHolder();
        }

        public static List<InterestBean> getInterestList() {
            return instance.getInterestList();
        }

        /** Keeps an edited copy of the account (onboarding steps, a refreshed level) as the current account. */
        public static void saveAccountInfo(AccountInfo info) {
            // Goes to setCurrentAccount, not instance.saveAccountInfo, so the object replaces the
            // current account and listeners are notified.
            instance.setCurrentAccount(info);
        }

        /** The id of the last bonus (coin drop) the user won in a room; nothing reads it yet. */
        public static String recordId;

        public static void setRecordId(String id) {
            recordId = id;
        }

        public static void setAccount(AccountInfo info) {
            instance.setCurrentAccount(info);
        }

        public static String getOpenId() {
            // Read from the app config rather than from the current account.
            return ((ChatWindowHost) AppState.config).getOpenId();
        }

        /** Whether the current account is the guest one (no one signed in). */
        public static boolean isVisitor() {
            return instance.isGuest();
        }

        public static void setGold(int gold) {
            instance.setGold(gold);
        }

        /** Whether the user closed the particle chest a web page showed. */
        public static boolean particleChestClosed;

        public static void setParticleChestClosed(boolean closed) {
            particleChestClosed = closed;
        }
    }
}
