/*
 * Picks the recharge screen to show and hands the built fragment to the host through Callback2.
 * startRecharge tries its routes in a fixed order and the first that applies wins: an OPPO web
 * page, the native store page when no web page is shown, a remote H5 home page, a third-party
 * channel list, domestic channel or SDK lists, a Huawei HMS list, and finally the native store
 * page. setRechargeParams should run first, because showNativeFragment copies those values into
 * the RechargeFragment. The optional PayReporter session is shared by the list and native
 * fragments and receives launch timing.
 */
package app.recharge2;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.core.CountryUtil;
import app.api.UserSession;
import app.social.facebook.FlavorConfig;
import app.image.AppUtils;

import com.app.LiveMeCommonFlavor;
import com.app.live.activity.fragment.WebViewFragment;
import com.app.live.utils.CommonsSDK;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.money.view.RechargActivity;
import com.torrovex.money.view.RechargeBaseFragment;
import com.torrovex.money.view.RechargeFragment;
import com.torrovex.money.view.RechargeListFragment;

import java.util.ArrayList;

public class RechargeManager2 implements RechargActivity.RechargActivityCallbacks, BillingEventListener {
    /**
     * Set only by the third-party branch of startRecharge, and reset to null at the start of that
     * branch. addChannelItem does nothing while this is null.
     */
    public ArrayList<RechargeListFragment.RechargeChannel> channelItems;
    public Callback2 callback;
    public Intent intent;
    public short channelId;
    public String orderId;
    public int rechargeType;
    public Activity activity;
    /**
     * Timestamp taken in showNativeFragment when a session exists. It is consumed and reset to 0
     * within the same call.
     */
    public long launchTime;
    public String extraInfo;
    public boolean fromLiveRoom;
    public RechargeBaseFragment rechargeFragment;
    public PayReporter session;
    /**
     * Passed to each RechargeFragment; showNativeFragment writes launchBeginTime into it.
     */
    public PayReporter.LaunchInfo sessionInfo = new PayReporter.LaunchInfo();
    public boolean loading = false;
    /**
     * Main-looper handler given to the pay controllers and the fragment; handleMessage only defers
     * to the default Handler behaviour.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 远程配置是否开启充值功能
     */
    public static boolean isRechargeEnabled() {
        // The default of 1 keeps recharge enabled when no config exists. Only exactly 1 enables
        // it, so 0 or 2 both disable it and are logged.
        boolean ret = (1 == AppUtils.getRemoteConfigInt("recharge_function", "recharge_open", 1));

        if (!ret) {
            KewlLiveLogger.log("LiveRechargeManager::canShowRecharge: " + ret);
        }
        return ret;
    }

    /**
     * 渠道类型: 1 默认, 2 华为, 3 三星
     */
    public static int getChannelType() {
        // Huawei is checked first, so a build reporting both flavors maps to 2.
        int channelType = 1;
        if (LiveMeCommonFlavor.isHuawei()) {
            channelType = 2; // 华为渠道
        } else if (LiveMeCommonFlavor.isSamsung()) {
            channelType = 3; // 三星渠道
        }
        return channelType;
    }

    public RechargeManager2(Activity activity, Callback2 callback, boolean fromLiveRoom, Intent intent) {
        this.callback = callback;
        this.intent = intent;
        this.fromLiveRoom = fromLiveRoom;
        this.activity = activity;
    }

    /**
     * Uses the current channelItems, which is null outside the third-party route. When a session
     * exists, its purchase fields are wiped and its step set to 10 before it is attached as the
     * list's payController, so values from an earlier purchase do not carry into this list.
     */
    public final RechargeListFragment createListFragment(int channelType, int regionType) {
        final ArrayList<RechargeListFragment.RechargeChannel> list = channelItems;
        final PayReporter session = this.session;
        RechargeListFragment ret = new RechargeListFragment();
        ret.platform = channelType;
        ret.regionType = regionType;
        ret.channels = list;
        if (null != session) {
            session.reset();
            session.productId = null;
            session.orderId = null;
            session.money = null;
            session.currency = null;
            session.cpayId = null;
            session.serverTransId = null;
            session.transId = null;
            session.coins = null;
            session.setStep(10);
            ret.payController = session;
        }
        ret.setListener(new RechargeListFragment.RechargeListener() {
        });
        return ret;
    }

    /**
     * startRecharge, 根据远程配置选择充值入口
     * <br> OPPO 充值页面
     * <br> H5 充值首页
     * <br> 三方支付列表
     * <br> 国内支付渠道列表
     * <br> 应用内购
     */
    //充值-首页
    public void startRecharge() {
        // Each route clears loading when it shows something. With a null callback, no route shows
        // anything.
        if (null != callback) {
            callback.setLoading(true);
        }
        boolean isOppo = LiveMeCommonFlavor.getProduct() == LiveMeCommonFlavor.Product.OPPO;
        if (isOppo) {
            ((FlavorConfig) LiveMeCommonFlavor.flavorImpl).getExtraParam();
            if (null != callback) {
                callback.setLoading(false);
                WebViewFragment fragment = WebViewFragment.newInstance("", false, "", false, 0, null);
                callback.showWebFragment(fragment);
            }
            return;
        }

        // When the host reports no web page shown, the native store page opens at once and every
        // remote-config route below is skipped. Those routes therefore run only while a web page
        // is shown, or when callback is null.
        if (null != callback && !callback.isWebPageShown()) {
            showNativeFragment(getChannelType());
            return;
        }

        // Same mapping as getChannelType: 2 for Huawei, 3 for Samsung, 1 otherwise.
        final int channelType = LiveMeCommonFlavor.isHuawei() ? 2 : (LiveMeCommonFlavor.isSamsung() ? 3 : 1);
        // H5 充值首页
        String huaweiFalAll = 2 == channelType ? "recharge_home_channels_huawei" : "recharge_home_channels";
        String huaweiKeyAll = "recharge_home_url";
        // The empty default means the H5 home page is used only when remote config supplies a URL.
        String rechargeUrl = AppUtils.getRemoteConfigString(huaweiFalAll, huaweiKeyAll, "");
        if (!TextUtils.isEmpty(rechargeUrl)) {
            if (null != callback) { // 进入充值首页
                callback.setLoading(false);
                WebViewFragment fragment = WebViewFragment.newInstance(rechargeUrl, false, "", false, 0, null);
                callback.showWebFragment(fragment);
            }
            return;
        }

        boolean flag = CommonsSDK.isPrimaryProduct();
        if (flag) {
            flag = false;
            // Cleared so a list built by an earlier call is not reused.
            channelItems = null;
            String key = 2 == channelType ? "recharge_thirdpart_channels_huawei" : "recharge_thirdpart_channels";
            // The third-party list needs a primary product and "show" equal to 1. Fortumo and
            // Paytm are each added only if their URL is configured. For example, show=1 with both
            // URLs empty leaves an empty list, so flag is false and control falls through.
            boolean isToConfig = AppUtils.getRemoteConfigInt(key, "show", 0) == 1;
            if (isToConfig) {// 是否支持三方充值
                channelItems = new ArrayList<>();
                String key1 = 2 == channelType ? "recharge_fortumo_item_huawei" : "recharge_fortumo_item";
                addChannelItem(key1, "url", "10001");

                String key2 = 2 == channelType ? "recharge_paytm_item_huawei" : "recharge_paytm_item";
                addChannelItem(key2, "url", "10002");
                flag = !channelItems.isEmpty();
            }
        }
        if (flag) {// 三方渠道列表支持
            if (null != callback) {// 充值列表
                callback.setLoading(false);
                // Region type 3 marks the third-party list.
                RechargeListFragment fragment = createListFragment(channelType, 3);
                callback.showListFragment(fragment, 3);
            }
            return;
        }

        boolean isNewChannels = false; // 是否支持国内支付渠道的 新渠道
        if (CommonsSDK.isPrimaryProduct()) {
            String cKey = 2 == channelType ? "recharge_channels_huawei" : "recharge_channels";
            isNewChannels = 1 == AppUtils.getRemoteConfigInt(cKey, "recharge_channels_type", 0);
        }
        boolean isSdkEnabled = false;
        if (CommonsSDK.isPrimaryProduct()) {
            String cKey = 2 == channelType ? "recharge_item_huawei" : "recharge_item";
            int ic = AppUtils.getRemoteConfigInt(cKey, "recharge_item_type", 0);
            // The SDK item route also requires the current account's country code to be Vietnam.
            isSdkEnabled = 1 == ic && CountryUtil.isVietnam(UserSession.instance.getAccount().countryCode);
        }
        // Exactly one flag must be set to choose a list: region 1 for new domestic channels,
        // region 2 for SDK items. When both or neither are set, control continues to the Huawei or
        // native step.
        if (isNewChannels && !isSdkEnabled) {
            showFragment(channelType, 1, callback);
            return;
        }
        if (isSdkEnabled && !isNewChannels) {
            showFragment(channelType, 2, callback);
            return;
        }
        if (null != callback) {
            boolean hmsAvailable = HuaweiBilling.isAvailable();
            // Huawei builds with HMS available get a list with region 0. Everything else,
            // including Huawei without HMS, goes to the native page with getChannelType's value.
            if (2 == channelType && hmsAvailable) {
                showFragment(channelType, 0, callback);
            } else {
                // 应用内购流程
                callback.setLoading(true);
                showNativeFragment(getChannelType());
            }
        }
    }

    /**
     * 充值列表
     */
    public final void showFragment(int channelType, int regionType, Callback2 callback) {
        if (null != callback) {
            callback.setLoading(false);
            RechargeListFragment fragment = createListFragment(channelType, regionType);
            callback.showListFragment(fragment, regionType);
        }
    }

    /**
     * 内嵌原生充值页面 (Google Play / 华为 / 三星)
     */
    public final void showNativeFragment(int paymentChannel) {
        if (null != callback) {
            callback.setLoading(true);
        }
        // The launch stamp is taken only when a session exists to report it.
        if (null != session) {
            launchTime = System.currentTimeMillis();
        } else {
            launchTime = 0;
        }
        // Without a callback, native is treated as allowed; the value becomes the fragment's
        // fullscreen flag.
        boolean isNativeAllowed = null == callback || callback.isNativeAllowed();
        Activity context = activity;
        int sourceType = rechargeType;
        final PayReporter session = this.session;
        BasePayController controller;
        // Channel 2 uses PayManager.Factory, 3 uses SamsungPayManager.create, and any other value
        // uses GooglePayManager. The shown SamsungPayManager.create returns null when its
        // implementation cannot be loaded.
        if (2 == paymentChannel) {
            // 使用 华为应用商店充值
            controller = PayManager.Factory.create(sourceType, context, handler, session, true, false);
        } else if (3 == paymentChannel) {
            // 使用 三星应用商店充值
            controller = SamsungPayManager.create(sourceType, context, handler, session, true, false);
        } else {
            // 使用 Google Play商城充值
            final boolean finishOnError = false;
            controller = new GooglePayManager(sourceType, context, handler, session, true, finishOnError);
        }
        int sourceType1 = rechargeType;
        short rechargeType1 = channelId;
        String tag = orderId;
        String extra = extraInfo;
        final PayReporter session1 = session;
        PayReporter.LaunchInfo launchInfo = sessionInfo;
        boolean showDialog = fromLiveRoom;
        Handler handler = this.handler;
        Activity activity = this.activity;
        // The fragment receives the values from setRechargeParams: rechargeType as source type,
        // channelId as recharge type, orderId as tag and extraInfo as extra. fromLiveRoom decides
        // showDialog.
        RechargeFragment fragment = new RechargeFragment(activity, controller, launchInfo, handler);
        fragment.setSourceType(sourceType1);
        fragment.setRechargeType(rechargeType1);
        fragment.setListener(session1);
        fragment.setFullscreen(isNativeAllowed);
        fragment.setShowDialog(showDialog);
        fragment.setActivityCallback(this);
        fragment.setTag(tag);
        fragment.setExtra(extra);
        rechargeFragment = fragment;
        // begin is normally the stamp taken above. The guard covers a zero stamp, and launchTime
        // is reset to 0 so a later launch cannot reuse it. The same begin value goes to the intent
        // extra "launchBeginTime", when an intent exists, and to sessionInfo.
        if (null != session) {
            long begin = launchTime;
            if (begin <= 0) {
                begin = System.currentTimeMillis();
            }
            launchTime = 0;
            if (null != intent) {
                intent.putExtra("launchBeginTime", begin);
            }
            sessionInfo.launchBeginTime = begin;
        }
        KewlLiveLogger.log("[Recharge] manager: jumpFragNativeRecharge, rechargeFragment had not inited, add fragment UI");
        if (null != callback) {
            // Loading is cleared only after the fragment has been handed over.
            callback.showRechargeFragment(rechargeFragment);
            callback.setLoading(false);
        }
    }

    /**
     * Reads a URL from remote config under group and keyConfig, and adds a channel built from the
     * URL, group and vendor only when the URL is non-empty.
     */
    public final void addChannelItem(String group, String keyConfig, String vendor) {
        if (channelItems == null) {
            return;
        }

        String url = AppUtils.getRemoteConfigString(group, keyConfig, "");
        if (!TextUtils.isEmpty(url)) {
            RechargeListFragment.RechargeChannel recharge = new RechargeListFragment.RechargeChannel(url, group, vendor);
            channelItems.add(recharge);
        }
    }

    /**
     * Stores the values showNativeFragment later passes to RechargeFragment. Without this call
     * they stay 0 or null.
     */
    public void setRechargeParams(int rechargeType, short rechargeChannelId, String orderId, String extraInfo) {
        this.rechargeType = rechargeType;
        this.channelId = rechargeChannelId;
        this.orderId = orderId;
        this.extraInfo = extraInfo;
    }

    /**
     * Host contract. setLoading brackets each decision, isWebPageShown chooses between the native
     * page and the config routes, and isNativeAllowed becomes the native fragment's fullscreen
     * flag.
     */
    public interface Callback2 {
        void showWebFragment(WebViewFragment fragment);

        void showRechargeFragment(RechargeBaseFragment rechargeFragment);

        void showListFragment(RechargeListFragment fragment, int type);

        void setLoading(boolean show);

        boolean isNativeAllowed();

        boolean isWebPageShown();
    }
}
