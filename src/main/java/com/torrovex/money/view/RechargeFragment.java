/*
 * Shows a grid of coin products for purchase, either full screen or as a smaller panel chosen by
 * the fullscreen flag before the view is first built. onCreateView inflates and wires the layout
 * once. onTaskStateChanged then takes the product list response, fills the three-column adapter,
 * builds footer views and starts the bonus countdown. requestCommodityList fetches first-recharge
 * and daily-discount data into the shared recharge info on UserSession.AccountManagerHolder, and
 * refreshBannerState and the adapter's bind read that data to decide banners, item backgrounds and
 * discount labels. Network results are posted to the presenter's handler before views are touched,
 * and most of those posted blocks first check that the activity is still alive.
 */
package com.torrovex.money.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.CountryUtil;

import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.share.ShareSwitches;
import app.share.SupportHelper;
import app.analytics.facebook.FacebookEventTracker;
import app.feed.OptionalInfoRequest;
import app.api.FirstRechargeInfo;
import app.api.UserSession;
import app.live.request.BannerRequest;
import app.feedback.FeedbackManager;
import app.recharge.DiscountRecharge;
import app.recharge.RechargeResultEvent;
import app.config.AlgDataReporter;
import app.config.AppsFlyerHelper;
import app.config.CountdownTimer;
import app.config.EventTracker;
import app.config.RemoteConfig;
import app.recharge2.BannerCallback;
import app.recharge2.BasePayController;
import app.recharge2.OrderListResponse;
import app.recharge2.PayReporter;
import app.recharge.model.IabResult;
import app.recharge.model.ProductInfo;
import app.recharge.model.SkuDetailsProxy;
import app.recharge.ui.ConsumeTouchListener;
import app.recharge.ui.CountdownListener;
import app.recharge.ui.ProductRefreshListener;
import app.log2.CommonStrings;
import app.image.AppUtils;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.utils.CommonsSDK;
import com.app.notification.ActivityAct;
import com.app.view.FrescoImageWarpper;
import com.app.view.HeaderFooterRecyclerView;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;
import com.app.widget.banner.RecyclerViewBanner;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.money.RechargeBaseDialogFragment;
import com.torrovex.tasksystem.banner.BannerData;
import com.torrovex.tasksystem.banner.BannerItemData;

import java.util.ArrayList;
import java.util.List;

public class RechargeFragment extends RechargeBaseFragment {

    public View contentLayout;
    public View vipServiceLayout;
    public View vipServiceShadow;
    public View coinLayout;
    public View coinMiniLayout;
    /**
     * Read while onCreateView builds the layout the first time, so setFullscreen must be called
     * before that. Later changes only take effect where updateContentLayout, refreshBannerState or
     * onTaskStateChanged read the flag again.
     */
    public boolean fullscreen = true;
    public TextView miniCoinsText = null;
    public CommodityListAdapter adapter = null;
    public View contentView3;
    /**
     * refreshBannerState returns without doing anything while this container or
     * discountRechargeContainer is null.
     */
    public ViewGroup firstRechargeContainer;
    public TextView firstRechargeTitle;
    public TextView firstRechargeDesc;
    public FrescoImageWarpper bannerFixImageView;
    public ViewGroup discountRechargeContainer;
    public LowMemImageView discountImageView;
    public TextView discountBanner;
    public RecyclerViewBanner banner;

    /**
     * Time left on the daily discount, in milliseconds. startMiniCountdown sets it, and it is
     * reset to 0 when the discount is inactive, when the mini timer is cancelled or when the
     * fragment is destroyed. An item gets the discount styling only while this is above zero.
     */
    public long discountRemainingMillis = 0L;
    /**
     * Drives the bonus countdown taken from the product response's endAt. miniCountdownTimer
     * drives the daily-discount countdown.
     */
    public CountdownTimer countdownTimer;
    public CountdownTimer miniCountdownTimer;

    public View bonusCountdownLayout;
    public TextView bonusCountdownText;
    public View bonusCountdownLayoutMini;
    public TextView bonusCountdownTextMini;
    /**
     * Height in pixels given to every grid cell, computed once in onCreate.
     */
    public int itemMinHeight;
    /**
     * Shared by the adapter's click debounce; it holds the time of the last click that was
     * accepted.
     */
    public long lastClickTime = 0L;
    /**
     * Set after a retried product load has triggered requestCommodityList, so later retries do not
     * send that request again.
     */
    public boolean inviteRequested;
    /**
     * Vertical container built in code and attached as the product list's footer in full screen
     * only. The banner is inserted at index 0 and the other footers are appended after it.
     */
    public LinearLayout footerContainer;
    public HeaderFooterRecyclerView productList = null;
    public View twContainer;
    public View emptyListView;
    public View inviteLayout;

    /**
     * Shown only in panel mode, where a tap on it runs the same back listener as the title arrow.
     */
    public View windowOutsideView;

    public TextView coinsText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cell height is 70% of a third of the screen width; for a 1000 px wide screen, 1000 /
        // 3.0f is about 333.33 and times 0.7 is about 233.3, which the int cast truncates to 233.
        itemMinHeight = ((int)(ScreenUtils2.getScreenWidth() / 3.0f * 0.7));
    }

    public RechargeFragment(Activity activity,
                            BasePayController payManager, PayReporter.LaunchInfo launchInfo,
                            Handler handler) {
        super(activity, payManager, launchInfo, handler);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflation and wiring happen only on the first call; later calls return the cached view,
        // so a change to fullscreen after this point does not rebuild these branches.
        if(contentView == null) {
            // Inflated with the application context and no parent, so the root's layout params
            // come from the host rather than from a container.
            contentView = View.inflate(BloodEyeApplication.instance, R.layout.fragment_recharge_new, null);
            ImageView contentView2 = (ImageView) contentView.findViewById(R.id.img_left);
            contentView2.setOnClickListener(backClickListener);
            // This product variant swaps in a black back arrow and black title text.
            if (CommonsSDK.isFrillProduct()) {
                contentView2.setImageResource(R.drawable.black_arrow);
                TextView titleView = (TextView) contentView.findViewById(R.id.title_text);
                titleView.setTextColor(getResources().getColor(R.color.black));
            }
            contentView.findViewById(R.id.recharge_record).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The primary product takes the transaction page from remote config;
                            // other products use the server's turnover page built by
                            // getTurnoverUrl.
                            String url = "";
                            if (CommonsSDK.isPrimaryProduct()) {
                                url = RemoteConfig.getTransactionUrl();
                            } else {
                                url = getTurnoverUrl();
                            }
                            ActivityAct.openActivity(getContext(), url, true);
                            AlgDataReporter.postLmFunction(1533);
                        }
            });
            windowOutsideView = contentView.findViewById(R.id.recharge_window_outside);
            contentView3 = contentView.findViewById(R.id.fragment_recharge_content);
            // White background when full screen, transparent in panel mode so the area around the
            // panel shows through.
            contentView3.setBackgroundColor(fullscreen ? Color.WHITE : Color.TRANSPARENT);
            // Must run after contentView3 and windowOutsideView are assigned, because
            // updateContentLayout returns early while either is null.
            updateContentLayout();
            coinMiniLayout = contentView.findViewById(R.id.layout_coin_mini);
            // The full-size and mini coin headers are mutually exclusive. The footer is hidden in
            // panel mode, which makes updateFooterVisibility treat it as having no content there.
            coinMiniLayout.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
            coinLayout = contentView.findViewById(R.id.layout_coin);
            coinLayout.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
            footerContainer = new LinearLayout(getContext());
            footerContainer.setOrientation(LinearLayout.VERTICAL);
            footerContainer.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
            messageContainer = contentView.findViewById(R.id.layout_recharge_progress);
            messageContainer.setOnTouchListener(new ConsumeTouchListener(this));
            messageView = (TextView) contentView.findViewById(com.ralviria.recordlib.R.id.tv_under_title);
            coinsText = (TextView) contentView.findViewById(R.id.txt_coins);
            miniCoinsText = (TextView) contentView.findViewById(R.id.mini_top_txt_coins);
            productList = contentView.findViewById(R.id.list_recharge_prod);
            emptyListView = contentView.findViewById(R.id.empty_list_recharge);
            // Three columns, which matches the cell height derived from a third of the screen
            // width.
            GridLayoutManager gblm = new GridLayoutManager(getContext(), 3);
            productList.setLayoutManager(gblm);

            inviteLayout = contentView.findViewById(R.id.charge_invite_layout);
            // The invite entry shows only when the remote value is exactly 1 and the screen is
            // full size; the default of 0 hides it.
            int modeValue = AppUtils.getRemoteConfigInt("invitation", "charge", 0);
            if (modeValue == 1 && fullscreen) {
                inviteLayout.setVisibility(View.VISIBLE);
                inviteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityAct.openActivity(getContext(), SupportHelper.getInviteDetailsUrl(), false);
                    }
                });
            } else {
                inviteLayout.setVisibility(View.GONE);
            }

            vipServiceShadow = contentView.findViewById(R.id.vipservice_layout_shadow);
            vipServiceLayout = contentView.findViewById(R.id.vipservice_layout);
            // The VIP service bar needs full screen plus one of the three modes checked here.
            boolean vipShow = fullscreen && (RechargeBaseDialogFragment.isMode1Or3()
                    || RechargeBaseDialogFragment.isMode4() || RechargeBaseDialogFragment.isMode5());
            vipServiceShadow.setVisibility(vipShow ? View.VISIBLE : View.GONE);
            vipServiceLayout.setVisibility(vipShow ? View.VISIBLE : View.GONE);
            // Mode 5 opens the feedback message screen; every other mode opens the VIP service
            // chat. The listener is attached even when the bar is hidden.
            vipServiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isActivityAlive()) {
                        return;
                    }

                    if(RechargeBaseDialogFragment.isMode5()) {
                        FeedbackManager.INSTANCE.startPostMessage(getActivityOfFragment(RechargeFragment.this), 2, false);
                    } else {
                        LetterChatAct.startVipServiceChat(getActivityOf(RechargeFragment.this), 7);
                    }
                }
            });
            contentLayout = contentView.findViewById(R.id.layout_content);
            // The content gets an 82 dp bottom margin while the VIP bar shows, so the bar does not
            // cover it. The instanceof check guards the cast, because only LinearLayout params
            // carry this margin field here.
            if (contentLayout.getLayoutParams() != null &&
                    contentLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) contentLayout.getLayoutParams()).bottomMargin = vipShow ? ScreenUtils2.dpToPx(82.0F) : 0;
            }

            // Only the countdown views for the current mode are looked up; the other pair stays
            // null, which is why the countdown code null-checks both layouts.
            if (fullscreen) {
                bonusCountdownLayout = contentView.findViewById(R.id.bonus_countdown_layout);
                bonusCountdownText = bonusCountdownLayout.findViewById(R.id.bonus_countdown);
            } else {
                bonusCountdownLayoutMini = contentView.findViewById(R.id.bonus_countdown_layout_mini);
                bonusCountdownTextMini = bonusCountdownLayoutMini.findViewById(R.id.bonus_countdown);
            }
            // Fills both coin labels from the cached gold balance, then calls the base onLoading
            // with true and an empty message while products are fetched.
            onBannerHide();
            onLoading(true, "");
        }

        return contentView;
    }

    /**
     * Prefixes the server host onto the turnover page path through CommonStrings.appendServerHost.
     */
    public static String getTurnoverUrl() {
        StringBuilder builder = new StringBuilder();
        return CommonStrings.appendServerHost(builder,"/user/turnover.html");
    }

    /**
     * Stops banner autoplay and tears down both timers. Each timer's listener is cleared before it
     * is cancelled, so the timer no longer holds a listener bound to this fragment. The discount
     * time is zeroed last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            banner.setPlaying(false);
        }
        if(countdownTimer != null) {
            countdownTimer.listener = null;
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if(miniCountdownTimer != null) {
            miniCountdownTimer.listener = null;
            miniCountdownTimer.cancel();
            miniCountdownTimer = null;
        }
        discountRemainingMillis = 0L;
    }

    /**
     * Stops only the bonus timer; discountRemainingMillis is left as it is.
     */
    public final void cancelCountdown() {
        if(countdownTimer != null) {
            countdownTimer.listener = null;
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Stops the discount timer and zeroes the remaining time, so the next bind no longer gives the
     * discount item its discount styling.
     */
    public final void cancelMiniCountdown() {
        if(miniCountdownTimer != null) {
            miniCountdownTimer.listener = null;
            miniCountdownTimer.cancel();
            miniCountdownTimer = null;
        }

        discountRemainingMillis = 0L;
    }

    /**
     * Adds the common parameters to the remote payment URL, then opens it only when the activity
     * exists, is neither finishing nor destroyed, and the URL is not empty.
     */
    public final void openRechargeWebPage() {
        String url = SupportHelper.appendCommonParams(RemoteConfig.getPaymentUrl());
        if (getActivity() != null
                && !getActivity().isFinishing()
                && !getActivity().isDestroyed()
                && !TextUtils.isEmpty(url)) {
            ActivityAct.openActivity(getActivity(), url, false);
        }
    }

    // Shows the empty view only when there are no commodities and no footer content.
    public final void updateFooterVisibility() {
        // When the presenter exists and has commodities, the result is false and the list shows.
        // Otherwise the footer decides: with 0 commodities and a visible footer holding two
        // children, the list stays visible, but in panel mode the footer is GONE, so the empty
        // view shows.
        boolean isFooterHidden = presenter == null
                || (presenter != null && presenter.getCommodityCount() == 0)
                ? (footerContainer == null
                || footerContainer.getVisibility() == View.GONE
                || footerContainer.getChildCount() == 0) : false;
        if (productList != null) {
            productList.setVisibility(isFooterHidden ? View.GONE : View.VISIBLE);
        }
        if (emptyListView != null) {
            emptyListView.setVisibility(isFooterHidden ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Despite its name, sends an OptionalInfoRequest whose result carries first-recharge and
     * daily-discount data rather than the product list. The fragment's tag is passed along with
     * the request.
     */
    public final void requestCommodityList() {
        final String fetchUserRechargeStateTag = this.tag;
        ResultCallback resultCallback = new ResultCallback() {

            @Override
            public void onResult(final int type, final Object data) {
                // Only a type 1 result holding an OptionalInfoResult is handled; any other
                // callback is ignored.
                if (type == 1
                        && data != null
                        && data instanceof OptionalInfoRequest.OptionalInfoResult) {
                    // Moves the work onto the presenter's handler so views are touched there.
                    // Activity liveness is checked again because the response can arrive after the
                    // screen has closed.
                    presenter.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!isActivityAlive()) {
                                return;
                            }
                            final OptionalInfoRequest.OptionalInfoResult dataResult = (OptionalInfoRequest.OptionalInfoResult)data;
                            if (dataResult != null) {
                                // Writes into the shared recharge info, which refreshBannerState
                                // and the adapter bind read afterwards.
                                UserSession.AccountManagerHolder.getRechargeInfo().setFirstRechargeInfo(dataResult.firstData);
                                UserSession.AccountManagerHolder.getRechargeInfo().dailyDiscount = dataResult.dailyDiscountData;
                                // An activeStatus of 1 marks the discount active. Its
                                // activeCountdown is in seconds, so 3600 becomes a 3,600,000 ms
                                // timer in startMiniCountdown.
                                final boolean hasDiscount = UserSession.AccountManagerHolder.getRechargeInfo().dailyDiscount.activeStatus == 1 ? true : false;
                                if (hasDiscount) {
                                    //开启倒计时
                                    startMiniCountdown(RechargeFragment.this, dataResult.dailyDiscountData.activeCountdown);
                                } else {
                                    //不显示倒计时
                                    discountRemainingMillis = 0L;
                                    // Redraws the items so the discount cell falls back to its
                                    // plain styling now that the remaining time is 0.
                                    if (productList != null && productList.getAdapter() != null) {
                                        productList.getAdapter().notifyDataSetChanged();
                                    }
                                }
                            }
                            // Runs even when the result was null, so banner visibility is
                            // recomputed from whatever recharge info is already stored.
                            refreshBannerState(false);
                        }
                    });
                }
            }
        };

        OptionalInfoRequest tr = new OptionalInfoRequest(resultCallback, "", fetchUserRechargeStateTag);
        HttpManager.getInstance().send(tr);
    }

    /**
     * Only stores the flag; nothing is re-laid out until onCreateView or updateContentLayout runs.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /**
     * Does nothing until both views exist. Full screen stretches the content to MATCH_PARENT and
     * hides the outside area. Panel mode wraps the content and shows the outside area as a
     * tap-to-close region. Without layout params the outside area is simply hidden.
     */
    public final void updateContentLayout() {
        if(contentView3 == null || windowOutsideView == null) {
            return;
        }

        if(contentView3.getLayoutParams() != null) {
            if(fullscreen) {
                contentView3.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                windowOutsideView.setVisibility(View.GONE);
            } else {
                contentView3.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                windowOutsideView.setVisibility(View.VISIBLE);
                windowOutsideView.setOnClickListener(backClickListener);
            }
        } else {
            windowOutsideView.setVisibility(View.GONE);
        }
    }

    /**
     * The hasDiscount argument affects only the small discount text banner, where true always
     * hides it. For the image banners, the current user's own tag gives the discount image
     * priority over the first-recharge banner, and any other tag gives the first-recharge banner
     * priority.
     */
    public final void refreshBannerState(final boolean hasDiscount) {
        if(firstRechargeContainer == null
                || discountRechargeContainer == null) {
            return;
        }

        // The first-recharge banner needs both the server flag equal to 1 and the remote check
        // returning true.
        final boolean hasFirst = UserSession.AccountManagerHolder.getRechargeInfo().firstRecharge.firstRecharge == 1
                && RemoteConfig.isCheckShown();
        final String discountImageUrl = UserSession.AccountManagerHolder.getRechargeInfo().dailyDiscount.bannerUrlLarge;
        final String discountImageUrlMini = UserSession.AccountManagerHolder.getRechargeInfo().dailyDiscount.bannerUrlSmall;

        // Full screen needs the large discount image URL and panel mode the small one; an empty
        // URL counts as having no discount image.
        final boolean hasDiscountImage = fullscreen ? !TextUtils.isEmpty(discountImageUrl) : !TextUtils.isEmpty(discountImageUrlMini);

        // Compares the fragment's tag with the logged-in user's id to pick which banner wins.
        if(TextUtils.equals(tag, UserSession.AccountManagerHolder.getUserId())) {
            if(hasDiscountImage) {
                firstRechargeContainer.setVisibility(View.GONE);
                discountRechargeContainer.setVisibility(View.VISIBLE);
                discountImageView.setVisibility(View.VISIBLE);
            } else if(hasFirst) {
                firstRechargeContainer.setVisibility(View.VISIBLE);
                discountRechargeContainer.setVisibility(View.GONE);
            } else {
                firstRechargeContainer.setVisibility(View.GONE);
                discountRechargeContainer.setVisibility(View.GONE);
            }
        } else {
            if(hasFirst) {
                firstRechargeContainer.setVisibility(View.VISIBLE);
                discountRechargeContainer.setVisibility(View.GONE);
            } else if(hasDiscountImage) {
                firstRechargeContainer.setVisibility(View.GONE);
                discountRechargeContainer.setVisibility(View.VISIBLE);
                discountImageView.setVisibility(View.VISIBLE);
            } else {
                firstRechargeContainer.setVisibility(View.GONE);
                discountRechargeContainer.setVisibility(View.GONE);
            }
        }

        // Images load only for the container that ended up visible, using the matching large or
        // small URL with a default banner drawable as the placeholder.
        if(discountRechargeContainer.getVisibility() == View.VISIBLE
                && discountImageView != null) {
            discountImageView.loadImage(fullscreen ? discountImageUrl : discountImageUrlMini, R.drawable.img_banner_default);
        }

        if(firstRechargeContainer.getVisibility() == View.VISIBLE
                && bannerFixImageView != null) {
            bannerFixImageView.loadImage(UserSession.AccountManagerHolder.getRechargeInfo().firstRecharge.bannerUrlLarge, 0);
        }

        // The discount text banner needs the discount flag to equal 1 in both branches below.
        final boolean discountEnable = UserSession.AccountManagerHolder.getRechargeInfo().dailyDiscount.discount == 1 ? true : false;
        if(TextUtils.equals(tag, UserSession.AccountManagerHolder.getUserId())) {
            if (discountBanner != null) {
                try {
                    String discountBannerFormat = UserSession.AccountManagerHolder.getRechargeInfo().dailyDiscount.bannerText;
                    String log = "RecharegeFragment, fullscreen:" + fullscreen;
                    String discountSkuId = DiscountRecharge.getDiscountSkuId();
                    // The server's banner text is a format string given the discount SKU id as its
                    // one argument; for example, "Buy %s" with "sku1" gives "Buy sku1". A null or
                    // bad format throws before setText, so the exception is logged and the banner
                    // keeps its previous text and visibility.
                    String text = String.format(discountBannerFormat, discountSkuId);
                    discountBanner.setText(text);
                    // For the current user, the text banner shows only in panel mode, with
                    // hasDiscount false, the discount enabled and non-empty text.
                    boolean bannerValid = !hasDiscount && !fullscreen && discountEnable && !TextUtils.isEmpty(text);
                    discountBanner.setVisibility(bannerValid ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    String log = "refresh discount banner, fullscreen?" + fullscreen + "\r\n" +
                            e.toString();
                    KewlLiveLogger.log(log);
                }
            }
        } else {
            if (discountBanner != null) {
                try {
                    String discountBannerFormat = UserSession.AccountManagerHolder.getRechargeInfo().dailyDiscount.bannerText;
                    String log = "RecharegeFragment, fullscreen:" + fullscreen;
                    String discountSkuId = DiscountRecharge.getDiscountSkuId();
                    String text = String.format(discountBannerFormat, discountSkuId);
                    discountBanner.setText(text);
                    // For any other tag the same rule applies, plus the daily discount's
                    // activeStatus must be 1.
                    boolean bannerValid = !hasDiscount && !fullscreen && discountEnable && UserSession.AccountManagerHolder.getRechargeInfo().dailyDiscount.activeStatus == 1 && !TextUtils.isEmpty(text);
                    discountBanner.setVisibility(bannerValid ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    String log = "refresh discount banner, fullscreen?" + fullscreen + "\r\n" +
                            e.toString();
                    KewlLiveLogger.log(log);
                }
            }
        }

        // Reapplies the full-screen or panel layout after the visibility changes above.
        updateContentLayout();

        // The title and rule text are filled in only when the first-recharge banner is showing. A
        // format failure is logged instead of thrown.
        if(firstRechargeContainer.getVisibility() == View.VISIBLE) {
            try {
                if (firstRechargeTitle != null) {
                    String title = UserSession.AccountManagerHolder.getRechargeInfo().firstRecharge.bannerTextShort;
                    FirstRechargeInfo firstRecharge = UserSession.AccountManagerHolder.getRechargeInfo().firstRecharge;
                    String money = firstRecharge.money;
                    // A non-empty displayMoney replaces money in the title. For example, format
                    // "Pay %s" with money "0.99" gives "Pay 0.99". A bad format is caught and
                    // logged below.
                    if (!TextUtils.isEmpty(firstRecharge.displayMoney)) {
                        money = firstRecharge.displayMoney;
                    }
                    String log = "FirstRechargeInfo, getFirstMoney: " + money;
                    String desc = String.format(title, money);
                    firstRechargeTitle.setText(desc);
                }
                if (firstRechargeDesc != null) {
                    String text = UserSession.AccountManagerHolder.getRechargeInfo().firstRecharge.bannerTextRule;
                    firstRechargeDesc.setText(text);
                }
            } catch (Exception e) {
                String log = "RechargeFragment exception, set first recharge title. message = " + e.toString();
                KewlLiveLogger.log(log);
            }
        }
    }

    /**
     * Adds a help footer unless debug is on or the mode is 1, 3 or 5. Each call inflates and
     * appends a separate footer view.
     */
    public final void addDefaultFooter() {
        if(!ShareSwitches.debug
                && !RechargeBaseDialogFragment.isMode1Or3()
                && !RechargeBaseDialogFragment.isMode5()) {
            View footerView = View.inflate(BloodEyeApplication.instance, R.layout.footer_recharge_layout, null);
            int titleResid;
            // The primary product with an Arabic-locale country uses the email contact string;
            // every other case uses the number string. Either one follows the common title after a
            // space.
            if (CommonsSDK.isPrimaryProduct() && CommonsSDK.isArabicLocale(UserSession.AccountManagerHolder.getUserInfo().countryCode)) {
                titleResid = R.string.email_ar;
            } else {
                titleResid = R.string.recharge_bottom_title_number;
            }
            TextView textView = footerView.findViewById(R.id.txt_recharge_tip);
            textView.setText(BloodEyeApplication.instance.getString(R.string.recharge_bottom_title)
                    + " " + BloodEyeApplication.instance.getString(titleResid));
            if (footerContainer != null) {
                footerContainer.addView(footerView);
                // Recomputes list versus empty-view visibility now that the footer has more
                // children.
                updateFooterVisibility();
            }
        }
    }

    /**
     * The message is not used. Only the coin count is posted to the handler and written to both
     * the full-size and mini labels.
     */
    @Override
    public void onStatus(final String message, final int coins) {
        presenter.handler.post(new Runnable() {
            @Override
            public void run() {
                if (coinsText != null) {
                    coinsText.setText(String.valueOf(coins));
                }
                if (miniCoinsText != null) {
                    miniCoinsText.setText(String.valueOf(coins));
                }
            }
        });
    }

    @Override
    public void onServerResult(boolean hostSwitchNeeded, int statusCode1, int statusCode2, String message) {
    }

    /**
     * Banners are refreshed only when a grant finished successfully and the activity is still
     * alive.
     */
    @Override
    public void onFinished(final boolean isGranting, final boolean successful, final String message) {
        presenter.handler.post(new Runnable() {
            @Override
            public void run() {
                if (isActivityAlive() && isGranting && successful) {
                    refreshBannerState(false);
                }
            }
        });
    }

    /**
     * After the base class handles the payment, a success refreshes the banners from cached data
     * and then refetches the first-recharge and discount state from the server.
     */
    @Override
    public void onPaymentResult(boolean success, IabResult result, int code, String message,
                                 BasePayController.OrderState info) {
        super.onPaymentResult(success, result, code, message, info);
        if (success) {
            refreshBannerState(false);
            requestCommodityList();
        }
    }

    /**
     * The first call that flips resultSent from false to true builds the banner request, footers
     * and gateway-specific views. Every call, including later ones, updates the coins, adapter,
     * countdown and retry request below.
     */
    @Override
    public void onTaskStateChanged(OrderListResponse result, boolean isRetry) {
        if ((resultSent.compareAndSet(false, true))) {
            // The banner is requested only in full screen. bannerLoading is set before sending so
            // a second call cannot start another request while one is pending.
            if (fullscreen && presenter != null && !presenter.bannerLoading) {
                presenter.bannerLoading = true;
                BannerRequest bannerRequest = new BannerRequest(8,
                        new BannerCallback(presenter));
                HttpManager.getInstance().send(bannerRequest);
            }
            // Passes true, so the small discount text banner is hidden at this point whatever the
            // discount settings.
            refreshBannerState(true);
            if (fullscreen) {
                // The footer is attached only in full screen; productList must already exist, so
                // onCreateView has to have run first.
                productList.addFooterView(footerContainer);
            }
            // A repair footer is always appended. Its button calls the pay controller's
            // onVisibilityChanged with false when the presenter, its activity and the pay
            // controller are available.
            View view = View.inflate(BloodEyeApplication.instance, R.layout.footer_recharge_repair, null);
            TextView repairBtn = (TextView) view.findViewById(R.id.repair_btn);
            repairBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (presenter != null && presenter.isActivityAlive()
                            && presenter.payManager != null) {
                        presenter.payManager.onVisibilityChanged(false);
                    }
                }
            });
            if (footerContainer != null) {
                footerContainer.addView(view);
                updateFooterVisibility();
            }

            // showGateway picks the extra footer. 0 adds the default footer, 1 can add a Taiwan
            // text link, 2 can show a Taiwan card in the main layout, and any other value adds
            // nothing. Where a gateway's country, remote switch or text checks fail, the default
            // footer is used instead.
            if (result != null && getActivity() != null && !getActivity().isFinishing()
                    && !getActivity().isDestroyed()) {
                switch (result.showGateway) {
                    case 0:
                        addDefaultFooter();
                        break;
                    case 1:
                        String countryCode = UserSession.AccountManagerHolder.getUserInfo().countryCode;
                        // The low-user link needs a Taiwan country code and the remote switch set
                        // to 1, then both the link text and the payment URL must be non-empty.
                        if (CountryUtil.isTaiwan(countryCode) &&
                                AppUtils.getRemoteConfigInt("Payment_TW",
                                        "lowuser_show1", 0) == 1) {
                            if (!TextUtils.isEmpty(RemoteConfig.getLowUserChargeText()) &&
                                    !TextUtils.isEmpty(RemoteConfig.getPaymentUrl())) {
                                View lowView = View.inflate(BloodEyeApplication.instance, R.layout.footer_recharge_layout_tw, null);
                                String text = RemoteConfig.getLowUserChargeText();
                                SpannableString s1 = new SpannableString(text);
                                // Underlines the whole text, from index 0 to its length.
                                s1.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                TextView descView = (TextView) lowView.findViewById(R.id.txt_recharge_tip);
                                descView.setText(s1);
                                descView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openRechargeWebPage();
                                    }
                                });

                                if (footerContainer != null) {
                                    footerContainer.addView(lowView);
                                    updateFooterVisibility();
                                }
                            } else {
                                addDefaultFooter();
                            }
                        } else {
                            addDefaultFooter();
                        }
                        break;
                    case 2:
                        // Reassigned here because a variable declared in an earlier case shares
                        // the switch's scope but is not initialized when control jumps straight to
                        // this case.
                        countryCode = UserSession.AccountManagerHolder.getUserInfo().countryCode;
                        if (CountryUtil.isTaiwan(countryCode) &&
                                AppUtils.getRemoteConfigInt("Payment_TW",
                                        "highuser_show1", 0) == 1) {
                            if (!TextUtils.isEmpty(RemoteConfig.getHighUserChargeTitle()) &&
                                    !TextUtils.isEmpty(RemoteConfig.getHighUserChargeDesc()) &&
                                    !TextUtils.isEmpty(RemoteConfig.getPaymentUrl())) {
                                // With all checks passed but panel mode active, this case shows
                                // nothing and adds no footer.
                                if (fullscreen) {
                                    String titleStr = RemoteConfig.getHighUserChargeTitle();
                                    String descStr = RemoteConfig.getHighUserChargeDesc();
                                    // The Taiwan card lives in the main layout, not in the footer,
                                    // and tapping it opens the payment web page.
                                    twContainer = contentView.findViewById(R.id.recharge_tw_container);
                                    twContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            openRechargeWebPage();
                                        }
                                    });
                                    TextView titleTv = ((TextView) contentView.findViewById(R.id.recharge_tw_title));
                                    TextView descTv = ((TextView)contentView.findViewById(R.id.recharge_tw_desc));
                                    titleTv.setText(titleStr);
                                    descTv.setText(descStr);
                                    twContainer.setVisibility(View.VISIBLE);
                                }
                            } else {
                                addDefaultFooter();
                            }
                        } else {
                            addDefaultFooter();
                        }
                        break;
                }
            }
        }

        // Both coin labels are refreshed from the cached gold balance on every call, through
        // CommonStrings.appendTimestamp with an empty string.
        final int coins = UserSession.AccountManagerHolder.getUserInfo().gold;
        if(coinsText != null) {
            CommonStrings.appendTimestamp(coins, "", coinsText);
        }

        if (miniCoinsText != null) {
            CommonStrings.appendTimestamp(coins, "", miniCoinsText);
        }
        // The adapter is created once and reused, so later responses only swap its items.
        if (adapter == null) {
            adapter = new CommodityListAdapter();
            productList.setAdapter(adapter);
        }
        // Runs even with a null result, so the list and empty view reflect the current footer.
        updateFooterVisibility();
        if (result != null) {
            // endAt is taken as seconds: 90 becomes a 90,000 ms timer ticking every 1000 ms. The
            // previous bonus timer is cancelled first, so only one runs. A value of 0 or less
            // hides both countdown layouts.
            long countdownMillis = result.endAt;
            cancelCountdown();
            if(countdownMillis * 1000 > 0) {
                countdownTimer = new CountdownTimer(countdownMillis * 1000
                        , 1000);
                countdownTimer.listener = new CountdownListener(this);
                countdownTimer.start();
                if (bonusCountdownLayout != null) {
                    bonusCountdownLayout.setVisibility(View.VISIBLE);
                }
                if (bonusCountdownLayoutMini != null) {
                    bonusCountdownLayoutMini.setVisibility(View.VISIBLE);
                }
            } else {
                if(bonusCountdownLayoutMini != null) {
                    bonusCountdownLayoutMini.setVisibility(View.GONE);
                }
                if (bonusCountdownLayout != null) {
                    bonusCountdownLayout.setVisibility(View.GONE);
                }
            }
            if (presenter != null) {
                presenter.reportPageShow();
            }
            AppsFlyerHelper.getInstance().setHost(result);
            FacebookEventTracker.getInstance().setConfig(result);
            CommodityListAdapter adapter = this.adapter;
            // setItems ignores a null or empty list, so an empty response keeps the products
            // already shown.
            adapter.setItems(result);
            if (productList.getAdapter() != null) {
                productList.getAdapter().notifyDataSetChanged();
            }
        }
        // A retried load triggers one requestCommodityList for the lifetime of this fragment.
        if (isRetry && !inviteRequested) {
            requestCommodityList();
            inviteRequested = true;
        }
    }

    /**
     * Binds ProductInfo items into grid cells and handles taps on them. It also applies
     * first-recharge and daily-discount styling from the shared recharge info and the outer
     * discountRemainingMillis.
     */
    public class CommodityListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        public List<ProductInfo> items = new ArrayList<>();
        public LayoutInflater inflater = LayoutInflater.from(BloodEyeApplication.instance);

        /**
         * Replaces the items and redraws only when the response has at least one item; otherwise
         * the current list stays.
         */
        public void setItems(OrderListResponse response) {
            if (response != null && response.items != null && !response.items.isEmpty()) {
                items.clear();
                items.addAll(response.items);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Delegates to the typed overload. The cast holds because onCreateViewHolder only
            // creates RechargeItemViewHolder.
            onBindViewHolder((RechargeItemViewHolder) holder, position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it changes whenever an item moves.
            return (long) position;
        }

        /**
         * Debounces taps with the outer lastClickTime. Taps at 1000 ms and 1400 ms accept only the
         * first, because the 400 ms gap is not greater than 400, while a tap at 1401 ms would be
         * accepted.
         */
        @Override
        public void onClick(final View view) {

            if (view == null) {
                return;
            }

            if (System.currentTimeMillis() - lastClickTime > 400) {
                lastClickTime = System.currentTimeMillis();
            } else {
                return;
            }

            // A purchase starts only for the item root. The analytics below run for any view that
            // passes the debounce and needs the Integer position tag that onBindViewHolder stores.
            if (view.getId() == R.id.recharge_item_layout) {
                int position = (Integer) view.getTag();
                ProductInfo info = items.get(position);
                presenter.startPurchase(info);
            }
            int position = (Integer) view.getTag();
            ProductInfo info = items.get(position);
            FacebookEventTracker.getInstance().logInitiatedCheckout(info);
            EventTracker.getInstance(BloodEyeApplication.instance.getApplicationContext()).trackEvent("select_recharge_grade", null);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the grid's layout params apply;
            // the minimum height keeps cells uniform.
            View view = inflater.inflate(R.layout.recharge_9_gear, parent, false);
            view.setMinimumHeight(itemMinHeight);
            return new RechargeItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                     int position, @NonNull List payloads) {
            // With no payloads the whole cell is rebound. A first payload of "refresh_item"
            // updates only the discount countdown text, from whole seconds, so 3,725,000 ms
            // formats 3725 seconds. Any other payload changes nothing.
            if (payloads == null || payloads.isEmpty()) {
                onBindViewHolder((RechargeItemViewHolder)holder, position);
            } else {
                Object obj = (payloads.get(0));
                if (obj instanceof String && "refresh_item".equals((String) obj)) {
                    ((RechargeItemViewHolder)holder).discountCountdownText.setText(CountdownTimer.formatHms(discountRemainingMillis / 1000));
                }
            }
        }

        /**
         * Binds one cell fully. Every visibility is set explicitly on each path because holders
         * are recycled between positions.
         */
        public void onBindViewHolder(RechargeItemViewHolder holder, int position) {
            ProductInfo info = items.get(position);

            // The position stored here is read back by onClick to find the tapped item.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);

            if (holder.itemView.getLayoutParams() != null) {
                holder.itemView.getLayoutParams().height = itemMinHeight;
                holder.itemView.setMinimumHeight(itemMinHeight);
            }

            if (holder.firstRechargeBgImage.getLayoutParams() != null) {
                holder.firstRechargeBgImage.getLayoutParams().height = itemMinHeight;
                holder.firstRechargeBgImage.setMinimumHeight(itemMinHeight);
            }

            // Tag image and tag text are shown independently, each only when its value is
            // non-empty; with no tag info both are hidden.
            if(info.tagInfo != null) {
                if(!TextUtils.isEmpty(info.tagInfo.tagUrl)) {
                    holder.tagImage.setVisibility(View.VISIBLE);
                    holder.tagImage.loadImage(info.tagInfo.tagUrl, 0);
                } else {
                    holder.tagImage.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(info.tagInfo.tagText)) {
                    holder.tagText.setVisibility(View.VISIBLE);
                    holder.tagText.setText(info.tagInfo.tagText);
                } else {
                    holder.tagText.setVisibility(View.GONE);
                }
            } else {
                holder.tagImage.setVisibility(View.GONE);
                holder.tagText.setVisibility(View.GONE);
            }

            // These SKU ids from the shared recharge info decide which item gets first-recharge or
            // discount styling.
            final String firstSku = UserSession.AccountManagerHolder.getRechargeInfo().firstRecharge.itemId;
            final String discSku = UserSession.AccountManagerHolder.getRechargeInfo().dailyDiscount.itemId;

            // When containFree is empty the full gold amount is shown. Otherwise gold includes the
            // bonus: gold "120" with containFree "20" shows 100 coins and a bonus label of 20. A
            // parse failure is printed, and the coin and bonus views keep whatever they last
            // showed.
            if (TextUtils.isEmpty(info.containFree)) {
                holder.bonusText.setVisibility(View.GONE);
                holder.coinText.setText(String.valueOf(info.gold));
            } else {
                try {
                    int gold = Integer.parseInt(info.gold);
                    int bonus = Integer.parseInt(info.containFree);
                    int coin = gold - bonus;

                    holder.coinText.setText(String.valueOf(coin));

                    if (bonus == 0) {
                        holder.bonusText.setVisibility(View.GONE);
                    } else {
                        holder.bonusText.setVisibility(View.VISIBLE);
                        holder.bonusText.setText(getString(R.string.recharge_bonus,
                                String.valueOf(bonus)));

                        // The first-recharge item's bonus label is white on its own background;
                        // other items use the standard bonus color on a transparent background.
                        if(TextUtils.equals(firstSku, info.skuId)) {
                            holder.bonusText.setTextColor(getResources().getColor(R.color.white));
                            holder.bonusText.setBackgroundResource(R.drawable.frill_recharge_bonus);
                        } else {
                            holder.bonusText.setTextColor(BloodEyeApplication.instance.getResources().getColor(
                                    R.color.recharge_bonus_text));
                            holder.bonusText.setBackgroundResource(R.drawable.transparent_drawable);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Discount views and info.present are reset on every bind, then turned on only for the
            // item that qualifies below.
            holder.discountCountdownText.setVisibility(View.GONE);
            holder.discountCoinText.setVisibility(View.GONE);
            holder.discountCoinHeadText.setVisibility(View.GONE);
            info.present = false;
            // First-recharge styling is checked first, so it wins if the same SKU is also the
            // discount SKU.
            if(TextUtils.equals(firstSku, info.skuId)) {
                if (CommonsSDK.isFrillProduct()) {
                    holder.firstRechargeBgImage.loadImage("frill_first_recharge_item_bg.png");
                } else {
                    holder.firstRechargeBgImage.loadImage("first_recharge_item_bg.png");
                }
                holder.firstRechargeBgImage.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundResource(R.color.transparent);
            } else if(TextUtils.equals(discSku, info.skuId)
                    && UserSession.AccountManagerHolder.getRechargeInfo().dailyDiscount.activeStatus == 1
                    && discountRemainingMillis > 0) {
                info.present = true;
                holder.firstRechargeBgImage.setImageResource(R.drawable.discount_bg);
                holder.firstRechargeBgImage.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundResource(R.color.transparent);
                holder.discountCountdownText.setVisibility(View.VISIBLE);
                String countdownFormat = CountdownTimer.formatHms(discountRemainingMillis / 1000);
                holder.discountCountdownText.setText(countdownFormat);

                holder.discountCoinText.setVisibility(View.VISIBLE);
                holder.discountCoinHeadText.setVisibility(View.VISIBLE);

                String from = UserSession.AccountManagerHolder.getRechargeInfo().dailyDiscount.itemCoin;
                String to = UserSession.AccountManagerHolder.getRechargeInfo().dailyDiscount.itemCoinPlus;
                try {
                    // The extra coins are the plus amount minus the base, so 150 and 100 show 50;
                    // a parse failure leaves the previous text.
                    int discount = Integer.parseInt(to) - Integer.parseInt(from);
                    holder.discountCoinText.setText(discount + "");
                } catch (Exception e) {

                }

                // The discount background replaces the product's own tag image and text.
                if(holder.tagImage.getVisibility() == View.VISIBLE) {
                    holder.tagImage.setVisibility(View.GONE);
                }
                if(holder.tagText.getVisibility() == View.VISIBLE) {
                    holder.tagText.setVisibility(View.GONE);
                }
            } else {
                holder.firstRechargeBgImage.setVisibility(View.GONE);
                holder.itemView.setBackgroundResource(R.drawable.recharge_9_gear_shape);
            }

            // The store's localized price is used when the presenter has SKU details for this
            // item; otherwise the server's moneyDesc string is shown.
            if (presenter != null
                    && presenter.getSkuDetail(info.skuId) != null) {
                SkuDetailsProxy skuDetailsProxy = presenter.getSkuDetail(info.skuId);
                holder.valueText.setText(skuDetailsProxy.price);
            } else {
                String moneyDesc = info.moneyDesc;
                holder.valueText.setText(moneyDesc);
            }
        }

        public class RechargeItemViewHolder extends RecyclerView.ViewHolder {
            public TextView coinText;

            public TextView valueText;

            public TextView bonusText;

            public ServerFrescoImage tagImage;

            public ServerFrescoImage firstRechargeBgImage;

            public TextView tagText;

            public TextView discountCountdownText;

            public TextView discountCoinText;

            public TextView discountCoinHeadText;

            public RechargeItemViewHolder(View itemView) {
                super(itemView);
                coinText = (TextView) itemView.findViewById(R.id.recharge_coin);

                valueText = (TextView) itemView.findViewById(R.id.recharge_value);

                bonusText = (TextView) itemView.findViewById(R.id.recharge_bonus);

                tagImage = (ServerFrescoImage) itemView.findViewById(R.id.tag_img);

                firstRechargeBgImage = (ServerFrescoImage) itemView.findViewById(R.id.firstRechargeBg);

                tagText = (TextView) itemView.findViewById(R.id.tag_text);

                discountCountdownText = (TextView) itemView.findViewById(R.id.discount_countdown);

                discountCoinText = (TextView) itemView.findViewById(R.id.recharge_discount_coin);
                discountCoinHeadText = (TextView) itemView.findViewById(R.id.recharge_discount_coin_head);
            }
        }
    }

    /**
     * A successful recharge event refetches the first-recharge and discount data.
     */
    public void onEventMainThread(final RechargeResultEvent event) {
        if (event != null && event.success) {
            requestCommodityList();
        }
    }

    /**
     * An event with non-empty text triggers a banner refresh from the cached recharge info.
     */
    public void onEventMainThread(final FirstRechargeInfo.RechargeEvent event) {
        if (event != null && !TextUtils.isEmpty(event.text)) {
            refreshBannerState(false);
        }
    }

    /**
     * Takes seconds and always cancels the old discount timer first. 1800 seconds becomes
     * 1,800,000 ms and starts a 1000 ms-interval timer with a ProductRefreshListener. Zero or
     * negative input leaves no timer running and the remaining time at 0.
     */
    public static void startMiniCountdown(final RechargeFragment rechargeFragment, long countdownSecond) {
        rechargeFragment.cancelMiniCountdown();
        long countdownMillis = countdownSecond * 1000;
        if(countdownMillis > 0) {
            if (rechargeFragment.productList != null && rechargeFragment.productList.getAdapter() != null) {
                rechargeFragment.productList.getAdapter().notifyDataSetChanged();
            }
            // Set in the same call as the redraw request, so the items rebound afterwards already
            // see the new remaining time.
            rechargeFragment.discountRemainingMillis = countdownMillis;
            rechargeFragment.miniCountdownTimer = new CountdownTimer(countdownMillis, 1000);
            rechargeFragment.miniCountdownTimer.listener = new ProductRefreshListener(rechargeFragment);
            rechargeFragment.miniCountdownTimer.start();
        }
    }

    /**
     * Banner autoplay stops while the fragment is paused and restarts in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (banner != null) {
            banner.setPlaying(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (banner != null) {
            banner.setPlaying(true);
        }
    }

    /**
     * Skipped in debug builds and after the activity has gone. Each call inflates a new banner and
     * inserts it at the top of the footer, and the banner field then points at that newest one for
     * pause and resume.
     */
    @Override
    public void onBannerUpdated(BannerData data) {
        if(ShareSwitches.debug) {
            return;
        }

        if(!isActivityAlive()) {
            return;
        }

        View view = View.inflate(getActivity(), R.layout.footer_recharge_banner, null);
        banner = (RecyclerViewBanner) view.findViewById(R.id.recharge_banner);

        // Each item's bannertype is set to 11 before the data is handed to the banner. The banner
        // is made visible only when the list has items; otherwise it keeps the layout's own
        // visibility.
        if(data.data != null && !data.data.isEmpty()) {
            for(Object itemData : data.data) {
                ((BannerItemData) itemData).bannertype = 11;
            }

            banner.setVisibility(View.VISIBLE);
        }

        banner.setAutoPlaying(true);
        banner.setBannerData(data);

        if (footerContainer != null) {
            footerContainer.addView(view, 0);
            updateFooterVisibility();
        }
        RecyclerViewBanner.reportBannerEvent(8, 1, "");
    }

    /**
     * After the base class handles the hide, both coin labels are reset to the cached gold
     * balance.
     */
    @Override
    public void onBannerHide() {
        super.onBannerHide();
        if(coinsText != null) {
            coinsText.setText(String.valueOf(UserSession.AccountManagerHolder.getUserInfo().gold));
        }
        if(miniCoinsText != null) {
            miniCoinsText.setText(String.valueOf(UserSession.AccountManagerHolder.getUserInfo().gold));
        }
    }

    /**
     * Static accessors let code holding a fragment reference reach its activity, handler and UI
     * methods; getHandlerOf needs a non-null presenter.
     */
    public static Activity getActivityOfFragment(RechargeFragment rechargeFragment) {
        return rechargeFragment.activity;
    }

    public static Activity getActivityOf(RechargeFragment rechargeFragment) {
        return rechargeFragment.activity;
    }

    public static Handler getHandlerOf(RechargeFragment rechargeFragment) {
        return rechargeFragment.presenter.handler;
    }

    public static void openRechargeWebPageOf(RechargeFragment rechargeFragment) {
        rechargeFragment.openRechargeWebPage();
    }

    public static void refreshBannerStateOf(RechargeFragment rechargeFragment,
                                      final boolean hasDiscount) {
        rechargeFragment.refreshBannerState(hasDiscount);
    }
}
