/*
 * Shows the VIP subscription screen, loads the user's VIP state from the server, and lets the user
 * subscribe or collect a daily coin reward. onCreate binds the views and then sends a
 * VipStateRequest. A successful result travels as a GET_PRODUCT message through MessageHandler,
 * which stores vipInfo, syncs the session account's VIP flag and calls updateViewState with a
 * screen mode. Purchases go either through a coin-paid SubscribeBuyRequest or through the
 * GooglePayManager in payHelper, whose PayCallback results arrive in onPaymentResult and
 * onServerResult and end in handlePayResult. The first product of vipInfo supplies the price, coin
 * cost and product id, and an intent flag swaps in a privacy-entry panel.
 */
package com.app.user.vip;

import com.app.user.view.MyScrollView;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.context.AppState;
import app.util.ToastUtils;
import app.billing.BillingManager;
import app.config.AlgDataReporter;
import app.config.RemoteConfig;
import app.api.UserSession;
import app.dialog.support.CashDialog;
import app.common.dialog.TwoButtonDialog;
import app.user.vip.callback.BooleanHolder;
import app.user.vip.callback.VipDialogHolder;
import app.user.vip.callback.VipMessageCallback;
import app.user.vip.callback.VipOperationCallback;
import app.user.vip.callback.VipPayDialogListener;
import app.user.vip.callback.VipProgressDialogListener;
import app.user.vip.callback.VipScrollCallback;
import app.user.vip.dialog.VipPurchaseDialog;
import app.core.main.vip.dialog.VipSuccessDialog;
import app.user.vip.task.DailyCoinRequest;
import app.user.vip.task.SubscribeBuyRequest;
import app.user.vip.task.VipStateInfo;
import app.user.vip.task.VipStateRequest;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.share.WeakImageSpan;
import app.recharge2.BasePayController;
import app.recharge2.GooglePayManager;
import app.recharge2.PayReporter;
import app.recharge2.RechargeManager2;
import app.recharge.model.IabResult;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.privacy.PrivacyListAct;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.ServerFrescoImage;
import com.joyinme.cheezlive.R;
import com.torrovex.money.view.RechargActivity;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * \brief VIP开通界面。
 *
 */
public class VipActivity extends BaseActivity implements View.OnClickListener, BasePayController.PayCallback {

    // 支付相关
    public BasePayController payHelper = null;

    /**
     * Server-reported VIP state, replaced by each GET_PRODUCT message. Every read in this class
     * takes products.get(0) for price, coin cost, title or product id.
     */
    public VipStateInfo vipInfo;

    /**
     * Regular purchase panel. It is hidden when entering from privacy and shown again in modes 2
     * and 3.
     */
    public View unrechargeLayout;
    /**
     * Inflated from privacyStub only when enterFromPrivacy is true. It stays null otherwise, so
     * each later use checks for null.
     */
    public View privacyLayout;

    /**
     * Pay-init-failure dialog created in purchase. onDestroy dismisses it if it is still showing.
     */
    public CashDialog payDialog;

    /** 支付跟踪信息 */
    public PayReporter.LaunchInfo intentHelper;

    /**
     * Set to the first product on each GET_PRODUCT message when the list is non-empty; otherwise
     * it keeps its previous value.
     */
    public VipStateInfo.VipProduct selectedProduct;

    public ImageView bigCoinImage;
    public RoundImageView faceImage;
    public ImageView backButton;
    public TextView titleText;
    public TextView nicknameText;
    public ServerFrescoImage faceModificationImage;
    public ImageView userLevelImage;
    public ImageView vipSmallCoinImage;
    public TextView hasOpenedDescText;
    public RelativeLayout getDailyGoldLayout;
    public LinearLayout subscribeLayout;
    public TextView outOfDateDescText;
    public TextView subscribeButton;
    public TextView priceText;
    public RelativeLayout rechargeProgressLayout;
    public TextView dailyGoldButton;
    public MyScrollView  scrollView;
    public ViewStub privacyStub;
    public View buttonGroupView;
    public TextView privacyUpdateText;
    public TextView privacyPriceText;

    // 此变量用来保存，从隐私设置过来进入VipActivity的状态
    public boolean enterFromPrivacy = false;

    /**
     * What codes for MessageHandler: GET_PRODUCT carries a VipStateInfo and DAILY_GOLD_ACTION a
     * DailyCoinRequest.DailyCoinResult. Any other code is ignored.
     */
    private static final int GET_PRODUCT = 1, DAILY_GOLD_ACTION = 2;

    /**
     * Created in onCreate before loadProductInfo sends its request, because that request's
     * callback posts to this handler.
     */
    public MessageHandler messageHandler;

    /**
     * \breif 消息处理器Handler
     *
     */
    public class MessageHandler extends Handler {

        /**
         * Weak reference to the activity; handleMessage drops any message once it has been
         * cleared.
         */
        public WeakReference activityRef;

        public MessageHandler(VipActivity vipAct) {
            activityRef = new WeakReference<VipActivity>(vipAct);
        }

        /**
         * The handler is built with the no-argument Handler constructor inside onCreate, so it
         * runs on that thread's looper. Both handled codes dismiss the loading tip first and stop
         * quietly on a null payload.
         */
        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }

            final VipActivity activity = (VipActivity)activityRef.get();

            switch (msg.what) {
            case GET_PRODUCT: {
                dismissTip();
                VipStateInfo vipInfo = (VipStateInfo)msg.obj;
                if (vipInfo == null) {
                    return;
                }

                // Stored before the account update, so getProductType and the view helpers below
                // read the new state.
                VipActivity.this.vipInfo = vipInfo;

                // The cloned account's isVip mirrors vipState: 1 stays 1 and any other value
                // becomes 0. It is pushed back to the session only when its uid matches the
                // logged-in user id.
                AccountInfo accountInfo = UserSession.instance.getAccount().clone();
                if (VipActivity.this.vipInfo.vipState == 1) {
                    accountInfo.isVip = 1;
                } else {
                    accountInfo.isVip = 0;
                }

                if (UserSession.instance.getUserId().equals(accountInfo.uid)) {
                    UserSession.instance.setCurrentAccount(accountInfo);
                }

                if (vipInfo.products != null && vipInfo.products.size() > 0) {
                    selectedProduct = vipInfo.products.get(0);
                }

                // For example, vipState 2 yields mode 4, the expired layout, while vipState 1
                // yields mode 1.
                int productType = getProductType(VipActivity.this.vipInfo);
                activity.updateViewState(productType);
                break;
            }
            case DAILY_GOLD_ACTION:{
                dismissTip();
                DailyCoinRequest.DailyCoinResult ret = (DailyCoinRequest.DailyCoinResult)msg.obj;
                if (ret == null) {
                    return;
                }

                // Only a result with isGet 1 triggers the follow-up request. Any other value just
                // leaves the tip dismissed and the view unchanged.
                if (ret.isGet == 1) {
                    showLoadingMessage();
                    NotiShowConfig.requestIfLoggedIn(new ResultCallback() {
                        @Override
                        public void onResult(int rc, Object data) {
                            // The follow-up result is posted through the activity's mainHandler,
                            // so the tip dismissal and view change run on that handler's thread
                            // rather than on the callback's.
                            Handler uiHandler = getUiHandler(VipActivity.this);
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissTip();
                                    // rc 1 switches the screen to mode 2, the VIP layout with
                                    // today's coin marked as received and its button disabled.
                                    if (rc == 1) {
                                        // 金币已领取
                                        refreshState(activity, 2);
                                    }
                                }
                            });
                        }
                    }, null);
                }
                break;
            }
            default: {
                break;
            }
            }
        }
    }

    /**
     * Static wrappers over activity members. MessageHandler uses getUiHandler and refreshState to
     * reach the activity from its callbacks.
     */
    public static Handler getUiHandler(VipActivity vipActivity) {
        return vipActivity.mainHandler;
    }

    public static void refreshState(VipActivity activity, int productType) {
        activity.updateViewState(productType);
    }

    public static String getStringOf(VipActivity activity, int id) {
        return activity.getResources().getString(id);
    }

    /**
     * \breif 构造函数
     */
    public VipActivity() {

    }

    /**
     * Order matters here. Views are bound first. messageHandler must exist before loadProductInfo
     * sends the request whose callback uses it. payHelper is created last, so purchase and the
     * PayCallback methods rely on onCreate having finished.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intentHelper = new PayReporter.LaunchInfo();
        // Reads launch tracking data from the starting intent. onServerResult later stamps its
        // launchEndTime and hands it to the pay helper.
        intentHelper.loadFromIntent(getIntent());

        setContentView(R.layout.act_vip);
        findViewById(R.id.vip_user_layout);
        unrechargeLayout = findViewById(R.id.layout_unrecharge);

        backButton = (ImageView)findViewById(R.id.vip_title_back);
        backButton.setOnClickListener(this);
        faceImage = (RoundImageView)findViewById(R.id.vip_face);
        bigCoinImage = (ImageView)findViewById(R.id.vip_big_coin);
        faceModificationImage = (ServerFrescoImage)findViewById(R.id.vip_face_modification);
        nicknameText = (TextView)findViewById(R.id.vip_nickname);
        userLevelImage = (ImageView)findViewById(R.id.vip_user_level);
        vipSmallCoinImage = (ImageView)findViewById(R.id.vip_vip_small_cion);
        hasOpenedDescText = (TextView)findViewById(R.id.vip_has_been_opend_dsc);
        getDailyGoldLayout = (RelativeLayout)findViewById(R.id.vip_get_daily_gold_layout);
        subscribeLayout = (LinearLayout)findViewById(R.id.vip_suscribe_layout);
        outOfDateDescText = (TextView)findViewById(R.id.vip_out_of_date_desc);
        subscribeButton = (TextView)findViewById(R.id.vip_subscribe_button);
        subscribeButton.setOnClickListener(this);
        priceText = (TextView)findViewById(R.id.vip_price);
        rechargeProgressLayout = (RelativeLayout)findViewById(R.id.vip_recharge_progress);
        dailyGoldButton = (TextView)findViewById(R.id.vip_get_daily_gold_button);
        titleText = (TextView)findViewById(R.id.vip_title);
        // The title is laid out but fully transparent, so titleText.getHeight is real when
        // getScrollAlpha divides by it.
        titleText.setVisibility(View.VISIBLE);
        titleText.setAlpha(0);
        LinearLayout vipHead = (LinearLayout)findViewById(R.id.vip_head);
        scrollView = (MyScrollView)findViewById(R.id.vip_scroll_view);
        scrollView.setOnMyScrollChangedListener(new VipScrollCallback(this));
        // Defaults to false, so a launch through start, which never sets enter_source, gets the
        // regular layout.
        enterFromPrivacy = getIntent().getBooleanExtra("enter_source", false);
        if (enterFromPrivacy) {
            unrechargeLayout.setVisibility(View.GONE);
            privacyStub = (ViewStub)findViewById(R.id.layout_privacy);
            // The privacy views are looked up inside the inflated layout rather than the activity,
            // and they remain null when the stub is absent.
            if (privacyStub != null) {
                privacyLayout = privacyStub.inflate();
                buttonGroupView = privacyLayout.findViewById(R.id.button_group);
                privacyUpdateText = (TextView)privacyLayout.findViewById(R.id.privacy_update);
                privacyPriceText = (TextView)privacyLayout.findViewById(R.id.privacy_price);
                // Reuses the regular subscribe flow by calling performClick on subscribeButton, so
                // onClick handles both entries the same way.
                privacyUpdateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (subscribeButton != null) {
                            /**
                             * 统计：用户通过隐私界面进入VIP后，点击立即开通的按钮。
                             */
                            AlgDataReporter.postLmFunction(1417);
                            subscribeButton.performClick();
                        }
                    }
                });
            }
        }

        messageHandler = new MessageHandler(this);

        vipInfo = new VipStateInfo();

        // The loading tip is dismissed by MessageHandler when the GET_PRODUCT message arrives.
        showLoadingMessage();
        loadProductInfo();

        // 初始化支付
        payHelper = new GooglePayManager(4, this, new Handler(), true, false);
        // With callback set to this activity, the helper reports back through the PayCallback
        // methods below.
        payHelper.callback = this;
        payHelper.onClose();

        // 上报VIP页面展示
        ReportEvent event = new KewlReport("kewl_vip_show");
        String uid = UserSession.instance.getUserId();
        if (uid == null) {
            uid = "";
        }
        event.putSanitizedString("userid2", uid);
        event.params.put("kid", 1);
        event.flush();
    }

    /**
     * Static entry used by the success callback in handlePayResult to reload the VIP state, which
     * redraws the screen through GET_PRODUCT.
     */
    public static void loadProducts(VipActivity activity) {
        activity.loadProductInfo();
    }

    /**
     * The subscribe button shows when either remote flag allows a payment type and hides when
     * neither does. This matches onClick, which does nothing in that case.
     */
    public final void updateSubscribeState() {
        boolean officialEnabled = RemoteConfig.isVipOfficialType();
        boolean coinEnabled = RemoteConfig.isVipCoinType();
        if (subscribeButton != null) {
            subscribeButton.setVisibility((officialEnabled || coinEnabled) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * There are two paths. If the pay channel check fails or checkPlayServices returns true, an
     * init-failure dialog is shown (when the helper is null or not destroyed), and, with a loaded
     * product, the first product's id goes to payHelper.onMessage. Otherwise the first product's
     * id goes to the order info's startPay with the fixed value 7901 and a message carrying the
     * Play Services error code.
     */
    public static void purchase(VipActivity vipActivity) {
        // Recharge Process
        if (!BasePayController.isSuccess(vipActivity.payHelper.getPayChannel())
            || BillingManager.checkPlayServices(vipActivity, true)) {
            if (null == vipActivity.payHelper || !vipActivity.payHelper.destroyed) {
                CashDialog payDialog = new CashDialog(vipActivity);
                payDialog.inflateContent(R.layout.dlg_pay_init_failed);
                ((TextView)payDialog.findViewById(R.id.cash_title)).setText(R.string.init_pay_failed_title);
                final View v1 = payDialog.findViewById(R.id.area_reason);
                final TextView dlgMsg = (TextView)payDialog.findViewById(R.id.id_withdraw_reason);

                v1.setVisibility(View.VISIBLE);
                dlgMsg.setText(R.string.init_pay_failed_explainion);

                vipActivity.payDialog = payDialog;
                // The listener receives the activity so the dialog's buttons can act on it.
                vipActivity.payDialog.setListener(new VipProgressDialogListener(vipActivity));
                vipActivity.payDialog.show();
            }

            if (null != vipActivity.payHelper) {
                // Skipped when no products have loaded, so no purchase starts before GET_PRODUCT
                // arrives.
                if (vipActivity.vipInfo != null && vipActivity.vipInfo.products != null && vipActivity.vipInfo.products.size() > 0) {
                    VipStateInfo.VipProduct mProduct = vipActivity.vipInfo.products.get(0);
                    StringBuilder stringBuilder = new StringBuilder("VipActivity :: onClick() params: mProductId = [");
                    stringBuilder.append(mProduct.productId);
                    stringBuilder.append("]");
                    vipActivity.payHelper.onMessage(mProduct.productId);
                }
            }
        } else {
            // Google service is unavailable.
            if (null != vipActivity.payHelper && vipActivity.vipInfo != null && vipActivity.vipInfo.products != null && vipActivity.vipInfo.products.size() > 0) {
                VipStateInfo.VipProduct mProduct = vipActivity.vipInfo.products.get(0);
                if (mProduct != null) {
                    // The error code goes into the failure text. For example, code 2 gives "Google
                    // service is unavailable! ECODE(2) " followed by this class's canonical name.
                    int code = BillingManager.getPlayServicesErrorCode(vipActivity);
                    ((GooglePayManager)vipActivity.payHelper).orderInfo.startPay(mProduct.productId, null, null, null, 7901L,
                                                    vipActivity.payHelper.statusCode,
                            new StringBuilder("Google service is unavailable! ECODE(").append(code).append(") ").append(VipActivity.class.getCanonicalName()).toString());
                }
            }
        }
    }

    /**
     * Coin cost of the first product, or 0 when vipInfo is null or its products list is null or
     * empty.
     */
    public final int getCoinAmount() {
        int coinCount = 0;
        if (vipInfo != null) {
            if (vipInfo.products != null && vipInfo.products.size() > 0) {
                coinCount = vipInfo.products.get(0).coinCast;
            }
        }
        return coinCount;
    }

    /**
     * Coin path: a cost above the session balance opens the recharge prompt. Otherwise the
     * progress overlay is shown and a SubscribeBuyRequest is sent with VipMessageCallback. For a
     * cost of 300, a balance of 250 prompts recharge, while a balance of exactly 300 buys, since
     * the check is strict.
     */
    public static void checkCoinsAndBuy(VipActivity activity) {
        int coinCount = activity.getCoinAmount();
        int currentBalance = UserSession.instance.getAccount().gold;
        if (coinCount > currentBalance) {
            // Dilog pop
            activity.showRechargeDialog();

        } else {

            activity.rechargeProgressLayout.setVisibility(View.VISIBLE);

            SubscribeBuyRequest request = new SubscribeBuyRequest(new VipMessageCallback(activity));
            HttpManager.getInstance().send(request);
        }
    }

    /**
     * Price text from the first product's getDescription, or an empty string when none has loaded,
     * which leaves the price labels blank.
     */
    public final String getProductPrice() {
        String productPrice = "";
        if (vipInfo != null) {
            if (vipInfo.products != null && vipInfo.products.size() > 0) {
                productPrice = vipInfo.products.get(0).getDescription();
            }
        }
        return productPrice;
    }

    public final String getResString(int id) {
        return getResources().getString(id);
    }

    /**
     * Only the content and cancel text are set; title and confirm text are left null for
     * TwoButtonDialog to handle. Confirm dismisses the dialog and opens the recharge screen with
     * fixed source values, and cancel does nothing.
     */
    public final void showRechargeDialog() {
        final String content = getResString(R.string.market_buy_content_money);
        final String cancelText = getResString(R.string.bagproduct_btn_delay);

        TwoButtonDialog.ButtonListener listener = new TwoButtonDialog.ButtonListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                RechargActivity.startWithSensorKey(VipActivity.this, 0, 111, (short)45,
                                                   1002, null);
            }

            @Override
            public void onCancel(Dialog dialog) {
            }
        };

        TwoButtonDialog dialog = new TwoButtonDialog(this, null);
        dialog.content = content;
        dialog.title = null;
        dialog.confirmText = null;
        dialog.cancelText = cancelText;
        dialog.listener = listener;
        dialog.show();
    }

    /**
     * Sends the VIP state request. Only rc 1 forwards the VipStateInfo to messageHandler as
     * GET_PRODUCT; every other code is dropped, so the view keeps its previous state.
     */
    public final void loadProductInfo() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int rc, Object vipInfo) {
                switch (rc) {
                case 1: {
                    Message msg = new Message();
                    msg.what = GET_PRODUCT;
                    msg.obj = (VipStateInfo)vipInfo;
                    messageHandler.sendMessage(msg);
                    break;
                }

                default:
                    break;
                }
            }
        };

        VipStateRequest request = new VipStateRequest(callback);
        request.reportV2Enabled = true;
        request.tag = null;

        HttpManager.getInstance().send(request);
    }

    /**
     * Mode 1 is a non-VIP user with price and subscribe button, 2 is VIP with today's coin already
     * received, 3 is VIP with the coin available, and 4 is expired VIP with the vip_next_subscribe
     * label. Any other value changes nothing. Modes 1 and 4 keep the purchase controls and copy
     * the price into the privacy panel, while 2 and 3 restore the regular panel and hide the
     * privacy one.
     */
    public final void updateViewState(int productType) {

        switch (productType) {
            case 1: {
                // 普通用户
                faceImage.setVisibility(View.GONE);
                faceModificationImage.setVisibility(View.GONE);
                bigCoinImage.setVisibility(View.VISIBLE);
                nicknameText.setText(R.string.vip_live_me_vip);
                userLevelImage.setVisibility(View.GONE);
                vipSmallCoinImage.setVisibility(View.GONE);
                hasOpenedDescText.setVisibility(View.GONE);
                getDailyGoldLayout.setVisibility(View.GONE);
                if (subscribeLayout != null) {
                    subscribeLayout.setVisibility(View.GONE);
                }
                if (buttonGroupView != null) {
                    buttonGroupView.setVisibility(View.GONE);
                }
                // updateSubscribeState runs after the label is set, so the remote flags alone
                // decide whether the button shows.
                subscribeButton.setText(R.string.vip_subscribe);
                updateSubscribeState();
                priceText.setText(getProductPrice());
                if (enterFromPrivacy) {
                    if (privacyPriceText != null) {
                        privacyPriceText.setText(getProductPrice());
                    }
                }
                break;
            }

            case 2: {
                // VIP，今日金币已领取
                unrechargeLayout.setVisibility(View.VISIBLE);
                if (privacyLayout != null) {
                    privacyLayout.setVisibility(View.GONE);
                }
                faceImage.setVisibility(View.VISIBLE);
                faceImage.loadImageSized(UserSession.instance.getAccount().face, com.ralviria.recordlib.R.drawable.default_icon);
                faceModificationImage.setVisibility(View.VISIBLE);
                nicknameText.setText(UserSession.instance.getAccount().nickname);
                userLevelImage.setVisibility(View.VISIBLE);
                int index = Integer.parseInt(String.valueOf(UserSession.instance.getAccount().level));
                UserUtils.hideImageView(userLevelImage, index);
                vipSmallCoinImage.setVisibility(View.VISIBLE);
                vipSmallCoinImage.setImageResource(R.drawable.vip_icon_s);
                getDailyGoldLayout.setVisibility(View.VISIBLE);
                hasOpenedDescText.setVisibility(View.VISIBLE);
                hasOpenedDescText.setTextColor(Color.parseColor("#99FFFFFF"));
                hasOpenedDescText.setText(R.string.vip_has_opend);
                subscribeLayout.setVisibility(View.GONE);
                dailyGoldButton.setBackground(getResources().getDrawable(R.drawable.btn_vip_get_coin_disable));
                dailyGoldButton.setText(R.string.vip_have_received_button);
                // With the listener cleared, taps on the disabled-looking button no longer send a
                // DailyCoinRequest.
                dailyGoldButton.setOnClickListener(null);
                outOfDateDescText.setVisibility(View.GONE);
                // A user who is already VIP and came from the privacy screen is sent straight to
                // PrivacyListAct after this activity finishes.
                if (enterFromPrivacy) {
                    finish();
                    PrivacyListAct.start(this);
                }
                break;
            }

            case 3: {
                // VIP，今日金币可领取
                unrechargeLayout.setVisibility(View.VISIBLE);
                if (privacyLayout != null) {
                    privacyLayout.setVisibility(View.GONE);
                }

                faceImage.setVisibility(View.VISIBLE);
                faceImage.loadImageSized(UserSession.instance.getAccount().face, com.ralviria.recordlib.R.drawable.default_icon);
                faceModificationImage.setVisibility(View.VISIBLE);
                nicknameText.setText(UserSession.instance.getAccount().nickname);
                userLevelImage.setVisibility(View.VISIBLE);
                int index = Integer.parseInt(String.valueOf(UserSession.instance.getAccount().level));
                UserUtils.hideImageView(userLevelImage, index);
                vipSmallCoinImage.setVisibility(View.VISIBLE);
                vipSmallCoinImage.setImageResource(R.drawable.vip_icon_s);
                getDailyGoldLayout.setVisibility(View.VISIBLE);
                hasOpenedDescText.setVisibility(View.VISIBLE);
                hasOpenedDescText.setTextColor(Color.parseColor("#99FFFFFF"));
                hasOpenedDescText.setText(R.string.vip_has_opend);
                subscribeLayout.setVisibility(View.GONE);
                // Re-attaching this activity as listener routes taps to onClick, which sends the
                // DailyCoinRequest.
                dailyGoldButton.setOnClickListener(this);
                dailyGoldButton.setBackground(getResources().getDrawable(R.drawable.btn_vip_get_coin_enable));
                dailyGoldButton.setText(R.string.vip_receive_button);
                outOfDateDescText.setVisibility(View.GONE);
                if (enterFromPrivacy) {
                    finish();
                    PrivacyListAct.start(this);
                }
                break;
            }

            case 4: {
                // VIP已过期
                faceImage.setVisibility(View.VISIBLE);
                faceImage.loadImageSized(UserSession.instance.getAccount().face, com.ralviria.recordlib.R.drawable.default_icon);
                // Unlike modes 2 and 3, the expired layout hides the face decoration and uses the
                // non-shining VIP icon.
                faceModificationImage.setVisibility(View.GONE);
                nicknameText.setText(UserSession.instance.getAccount().nickname);
                userLevelImage.setVisibility(View.VISIBLE);
                int index = Integer.parseInt(String.valueOf(UserSession.instance.getAccount().level));
                UserUtils.hideImageView(userLevelImage, index);
                vipSmallCoinImage.setVisibility(View.VISIBLE);
                vipSmallCoinImage.setImageResource(R.drawable.vip_icon_s_not_shine);
                getDailyGoldLayout.setVisibility(View.GONE);
                hasOpenedDescText.setVisibility(View.GONE);
                outOfDateDescText.setVisibility(View.GONE);
                outOfDateDescText.setText(R.string.vip_out_of_date_des);
                if (subscribeLayout != null) {
                    subscribeLayout.setVisibility(View.GONE);
                }

                if (buttonGroupView != null) {
                    buttonGroupView.setVisibility(View.GONE);
                }
                subscribeButton.setText(R.string.vip_next_subscribe);
                updateSubscribeState();
                priceText.setText(getProductPrice());
                if (enterFromPrivacy) {
                    if (privacyPriceText != null) {
                        privacyPriceText.setText(getProductPrice());
                    }
                }
                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // payHelper is set unconditionally in onCreate, so billing results are forwarded without a
        // null check.
        payHelper.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the back arrow, the subscribe button and the daily-coin button; other ids are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_title_back: {
                finishWithTransition();
                break;
            }

            case R.id.vip_subscribe_button: {
                boolean officialEnabled = RemoteConfig.isVipOfficialType();
                boolean coinEnabled = RemoteConfig.isVipCoinType();
                // With both payment types enabled, the custom coin dialog opens. With exactly one,
                // a plain confirm dialog opens whose listener is told which type is enabled. With
                // neither, nothing happens.
                if (officialEnabled && coinEnabled) {
                    // 金币支付
                    VipPurchaseDialog vipCoinDialog = new VipPurchaseDialog(this);
                    // The title is the first product's moneyCast, or an empty string before
                    // products load.
                    vipCoinDialog.setTitle((vipInfo != null) && (vipInfo.products != null) && (vipInfo.products.size() > 0) ? vipInfo.products.get(0).moneyCast : "");

                    String coinStr = " " + getCoinAmount();
                    final String labelCoin = "[:coin]";
                    // The text is the placeholder, a space and the cost; for example, a cost of
                    // 300 gives "[:coin] 300". The image span below replaces the seven placeholder
                    // characters.
                    String contentStr = labelCoin + coinStr;
                    final SpannableStringBuilder sp = new SpannableStringBuilder(contentStr);
                    int frontStartIndex = sp.toString().indexOf(labelCoin);

                    // set coin icon
                    int iconSize = ScreenUtils2.dpToPx(18.0f);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(getResources(), R.drawable.coin, options);
                    options.inJustDecodeBounds = false;
                    int sampleSize = options.outWidth / iconSize;
                    options.inSampleSize = sampleSize;
                    Bitmap coinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.coin, options);
                    WeakImageSpan span = new WeakImageSpan(AppState.application, coinBitmap, 0);
                    sp.setSpan(span, frontStartIndex, frontStartIndex + labelCoin.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The colour span covers the whole text, the icon included.
                    sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 0, sp.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    vipCoinDialog.setContent(sp);

                    // VipDialogHolder receives both the activity and the dialog for the confirm
                    // action.
                    vipCoinDialog.confirmListener = new VipDialogHolder(this, vipCoinDialog);
                    vipCoinDialog.show();
                } else if (officialEnabled || coinEnabled) {
                    final String confirmText = getResString(R.string.mall_purchase_confirm);
                    VipPayDialogListener l = new VipPayDialogListener(this, officialEnabled, coinEnabled);
                    TwoButtonDialog dialog = new TwoButtonDialog(this, null);
                    dialog.content = confirmText;
                    dialog.title = null;
                    dialog.confirmText = null;
                    dialog.cancelText = null;
                    dialog.listener = l;
                    dialog.show();
                }
                break;
            }

            case R.id.vip_get_daily_gold_button: {
                // The tip is shown before sending, and VipOperationCallback receives this activity
                // to handle the claim result.
                showLoadingMessage();
                VipOperationCallback callback = new VipOperationCallback(this);
                DailyCoinRequest request = new DailyCoinRequest(callback);
                HttpManager.getInstance().send(request);
                break;
            }

            default:
                break;
        }
    }

    /**
     * The pay dialog is dismissed only if its inner dialog exists and is showing.
     * payHelper.onCancel is called whenever the helper exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != payDialog) {
            if (null != payDialog.dialog && payDialog.dialog.isShowing()) {
                payDialog.dismiss();
            }
        }

        if (null != payHelper) {
            payHelper.onCancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Maps scroll distance to title alpha: 0 with no scroll, |distance| / title height while
     * within the title's height, and 1 beyond it. With a 120 px title, -60 gives 0.5 and 200 gives
     * 1. A zero height cannot cause a division by zero, because any non-zero distance then fails
     * the height check and yields 1.
     */
    public final float getScrollAlpha(int distance) {
        float alpha = 1;
        int abslouteValue = Math.abs(distance);
        if (abslouteValue == 0) {
            alpha = 0.0f;
            return alpha;
        }
        if (abslouteValue <= titleText.getHeight()) {
            alpha = (1.0f * Math.abs(distance)) / titleText.getHeight();
        }
        return alpha;
    }

    /**
     * Returns without launching when the context is null or recharge is disabled. srcType, srcName
     * and launchBeginTime go into the intent that onCreate passes to LaunchInfo.loadFromIntent.
     */
    public static void start(Context context, int srcType, String srcName) {
        if (context == null) {
            return;
        }

        if (!RechargeManager2.isRechargeEnabled()) {
            return;
        }

        Intent intent = new Intent(context, VipActivity.class);
        intent.putExtra("srcType", srcType);
        intent.putExtra("srcName", srcName);
        intent.putExtra("launchBeginTime", System.currentTimeMillis());

        if (!(context instanceof Activity)) {
            // If context is not instance of Activity, add new task flag for intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * nResult 1 is success, 0 is failure, 2 opens the recharge prompt, and any other value is
     * treated as failure. Failure toasts appear only when isServerSide is true; onPaymentResult
     * passes false because it has already shown its own toast.
     */
    public final void handlePayResult(int nResult, boolean isServerSide) {
        if (1 == nResult) {
            // EventBus change success
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The success event is posted before the destroyed check, so subscribers hear
                    // of the purchase even when the activity is closing; only the dialog is
                    // skipped.
                    EventBus.getDefault().post(new BooleanHolder(true));
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    VipSuccessDialog vipSuccessDialog = new VipSuccessDialog(VipActivity.this);
                    vipSuccessDialog.show();
                }
            });
            // When this follow-up request returns rc 1, the VIP state is reloaded.
            NotiShowConfig.requestIfLoggedIn(new ResultCallback() {
                @Override
                public void onResult(int rc, Object data) {
                    switch (rc) {
                        case 1: {
                            loadProducts(VipActivity.this);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }, null);

            // The subscribe event is sent right away, without waiting for the posted dialog task
            // or the reload.
            ReportEvent event = new KewlReport("kewl_vip_subscribe");
            String uid = UserSession.instance.getUserId();
            if (uid == null) {
                uid = "";
            }
            event.putSanitizedString("userid2", uid);
            event.params.put("source", 1);
            event.flush();

        } else if (0 == nResult) {
            if (isServerSide) {
                ToastUtils.showToast(BloodEyeApplication.instance, getString(R.string.recharge_failed), Toast.LENGTH_LONG);
            }
        } else if (2 == nResult) {
            showRechargeDialog();
        } else {
            if (isServerSide) {
                ToastUtils.showToast(BloodEyeApplication.instance, getString(R.string.recharge_failed), Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onLoading(boolean isDefault, String text) {
        // Only the default loading state shows the progress overlay; any other call hides it, and
        // the text is ignored.
        rechargeProgressLayout.setVisibility(isDefault ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFinished(boolean isDefault, boolean isSuccess, String errMsg) {

    }

    @Override
    public void onStatus(String col, int msg) {

    }

    /**
     * On failure, a toast is chosen from the order state: paidAmount 60 is checked before
     * totalAmount -12, and any other case, or a null state, gets the generic failure text. On
     * success, applyDataState(0) runs first. Either way, handlePayResult follows with isServerSide
     * false.
     */
    @Override
    public void onPaymentResult(boolean succ, IabResult errCode, int balance, String pid,
                                BasePayController.OrderState extra) {
        int nResult = succ ? 1 : 0;
        if (!succ) {
            if (null != extra) {
                if (extra.paidAmount == 60) {
                    // repeat order
                    ToastUtils.showToast(BloodEyeApplication.instance, getString(R.string.subs_repeat_order), Toast.LENGTH_LONG);
                } else if (extra.totalAmount == -12) {
                    // paid by a different uid
                    ToastUtils.showToast(BloodEyeApplication.instance, getString(R.string.subs_diff_uid), Toast.LENGTH_LONG);
                } else {
                    ToastUtils.showToast(BloodEyeApplication.instance, getString(R.string.recharge_failed), Toast.LENGTH_LONG);
                }
            } else {
                ToastUtils.showToast(BloodEyeApplication.instance, getString(R.string.recharge_failed), Toast.LENGTH_LONG);
            }

        } else {
            // The first-recharge state is cleared before handlePayResult runs its success handling.
            UserSession.instance.applyDataState(0);
        }

        handlePayResult(nResult, false);
    }

    /**
     * vipState 0 and every unrecognised state give mode 1, and 2 gives mode 4. State 1 also falls
     * to mode 1, and modes 2 and 3 never come from here.
     */
    public final int getProductType(VipStateInfo vipInfo) {
        int productType = 1;

        if (vipInfo.vipState == 0) {
            productType = 1;
        } else if (vipInfo.vipState == 2) {
            productType = 4;
        }
        return productType;
    }

    @Override
    public void onServerResult(boolean succ, int errCode, int balance, String pid) {
        // The end time is stamped before onOrderResult, so the launch info handed to the helper
        // carries it.
        intentHelper.launchEndTime = System.currentTimeMillis();

        // Failure passes code 10001 and the product id; success passes zeros and no id.
        if (succ) {
            // 按成功处理结果
            payHelper.onOrderResult(true, intentHelper, 0, 0, 0, 0, null, null);
        } else {
            // 上报服务器下单失败
            payHelper.onOrderResult(false, intentHelper, 10001, 0, 0, 0, pid, null);
        }
    }
}
