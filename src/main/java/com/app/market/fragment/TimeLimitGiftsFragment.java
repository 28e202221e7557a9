/*
 * Time-limited gift package screen. onCreateView finds the views, starts with the buy button
 * disabled and creates a progress dialog. onViewCreated reads the activity and template ids from
 * the arguments and calls loadGifts, whose GiftsLoadCallback posts the result back to the main
 * handler. applyData fills in the banner, countdown, gift rows, coin-icon prices and lock state. A
 * buy click either sends the user to recharge when gold is short or submits the purchase, with
 * results posted back on mainHandler. When the countdown ends, the buy button is disabled.
 */
package com.app.market.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.UserSession;
import app.net.callback.ScreenUtils2;
import app.net.callback.ScreenUtils2;
import app.util.ToastUtils;
import app.share.WeakImageSpan;
import app.market.home.HttpCallback;
import app.market.home.TaskApi;
import app.market.callback.TimeLimitBuyTask;
import app.market.model.BannerItem;
import app.market.model.Prize;
import app.activity.report.ActivityReport;
import app.activity.reward.BuyPackageRequest;
import app.activity.reward.TimePackageRequest;
import app.log2.CommonStrings;

import com.app.BloodEyeApplication;
import com.app.market.view.TimeCountDownView;
import com.app.notification.ActivityAct;
import com.app.user.account.AccountInfo;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;
import com.joyinme.cheezlive.R;
import com.torrovex.money.view.RechargActivity;

public class TimeLimitGiftsFragment extends ActivityFragmentBase implements View.OnClickListener, TimeCountDownView.CountDownListener {

    /**
     * onDestroy cancels the countdown and then nulls this, so no timer callbacks outlive the
     * fragment.
     */
    public TimeCountDownView countDownView;
    public LowMemImageView topBanner;
    public LinearLayout giftsContainer;
    public LayoutInflater inflater;
    public View lockLayout;
    public TextView originalPriceText;
    public View deleteLine;
    public TextView rechargeUnlockText;
    public TextView buyButton;
    /**
     * Null until applyData runs, and a buy click does nothing while it is null. Its gold value is
     * the package price checked against the account balance.
     */
    public TimePackageRequest.TimePackageInfo activityData;
    /**
     * Both ids default to "0". If the arguments bundle exists but lacks a key, Bundle.getString
     * returns null and overwrites the default.
     */
    public String activityId = "0";
    public String templateId = "0";
    /**
     * Shown when a purchase is submitted, dismissed on failure, and dismissed then nulled in
     * onDestroy.
     */
    public ProgressDialog loadingDialog5;

    /**
     * Static entry that runs applyData. Like applyData, it needs the views and inflater to exist.
     */
    public static void bindData(TimeLimitGiftsFragment fragment, TimePackageRequest.TimePackageInfo info, boolean needShowExpire) {
        fragment.applyData(info, needShowExpire);
    }

    /**
     * handlerOf, mainHandlerOf and uiHandlerOf all return the same mainHandler.
     */
    public static Handler handlerOf(TimeLimitGiftsFragment fragment) {
        return fragment.mainHandler;
    }

    public static Handler mainHandlerOf(TimeLimitGiftsFragment fragment) {
        return fragment.mainHandler;
    }

    public static Handler uiHandlerOf(TimeLimitGiftsFragment fragment) {
        return fragment.mainHandler;
    }

    public static void enableBuyButton(TimeLimitGiftsFragment fragment, boolean enabled) {
        fragment.setBuyButtonEnabled(enabled);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from XML are not applied.
        View view = inflater.inflate(R.layout.fragment_time_limit_gifts, null);

        topBanner = (LowMemImageView) view.findViewById(R.id.time_limit_top);
        topBanner.setOnClickListener(this);
        giftsContainer = (LinearLayout) view.findViewById(R.id.gifts_container);
        lockLayout = view.findViewById(R.id.time_limit_lock_layout);
        countDownView = (TimeCountDownView) view.findViewById(R.id.time_limit_timer);
        countDownView.setCountDownListener(this);
        originalPriceText = (TextView) view.findViewById(R.id.original_price_textview);
        deleteLine = view.findViewById(R.id.delete_line_view);
        rechargeUnlockText = (TextView) view.findViewById(R.id.time_limit_recharge_to_unlock);
        buyButton = (TextView) view.findViewById(R.id.time_limit_buy_btn);
        buyButton.setOnClickListener(this);

        // setOnClickListener makes a view clickable, so the button is disabled after the listener
        // is attached. It stays gray until applyData decides.
        setBuyButtonEnabled(false);

        loadingDialog5 = new ProgressDialog(getContext());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (countDownView != null) {
            // Cancelling stops the countdown from calling onFinish after destruction.
            countDownView.cancelCountDown();
            countDownView = null;
        }
        if (loadingDialog5 != null) {
            if (loadingDialog5.isShowing()) {
                loadingDialog5.dismiss();
            }
            loadingDialog5 = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // applyData uses this inflater for gift rows, so data must not be applied before
        // onViewCreated.
        inflater = LayoutInflater.from(getContext());

        Bundle bundle = getArguments();
        if (bundle != null) {
            activityId = bundle.getString("extra_activity_id");
            templateId = bundle.getString("extra_template_id");
        }

        loadGifts();
    }

    /**
     * Each call sends a new fetch. Its result reaches the fragment through GiftsLoadCallback.
     */
    public final void loadGifts(){
        TaskApi.fetchDailyTask(activityId, templateId, new GiftsLoadCallback(this));
    }

    @Override
    public String getTitle() {
        // Returns the package introduction that applyData stored, or null before data arrives.
        return title;
    }

    @Override
    public void onFinish() {
        // Posted to the main handler. isAdded guards against the fragment being detached by the
        // time the runnable runs.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                setBuyButtonEnabled(false);
            }
        });
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    /**
     * Enabled means clickable, white text and a pink background. Disabled means not clickable,
     * light gray text and a gray background.
     */
    public final void setBuyButtonEnabled(boolean enabled) {
        if (enabled) {
            buyButton.setClickable(true);
            buyButton.setTextColor(0xffffffff);
            buyButton.setBackgroundResource(R.drawable.pink_button_bg_radius_33);
        } else {
            buyButton.setClickable(false);
            buyButton.setTextColor(0xffd3d3d3);
            buyButton.setBackgroundResource(R.drawable.gray_button_bg_radius_33);
        }
    }

    /**
     * 将文本中的金币占位符替换成真正的金币icon
     */
    public final SpannableString buildPriceText(String text, int consumeSize) {
        // Null or empty text yields an empty span string.
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        SpannableString ss = new SpannableString(text);
        try {
            // The size is in dp and is converted to pixels when the span draws.
            CoinSpan styleSpan = new CoinSpan(BloodEyeApplication.instance, com.ralviria.recordlib.R.drawable.com_coin, consumeSize);
            // Only the first "*##*" gets the icon, for example over characters 4 to 8 of "Buy *##*
            // 100". If it is missing, start is -1, setSpan throws, and the catch returns the text
            // unchanged.
            int start = text.indexOf("*##*");
            ss.setSpan(styleSpan, start, start + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            // Avoid Crash
            ss = new SpannableString(text.replace("*##*", ""));
        }
        return ss;
    }


    @Override
    public void onClick(View v) {
        // The buy button submits a purchase and the top banner opens its tagged URL.
        switch (v.getId()) {
            case R.id.time_limit_buy_btn: {
                // buy
                if (activityData == null) {
                    // Nothing can be bought until package data has loaded.
                    return;
                }

                // A null account skips the balance check. For example, gold 50 against a price of
                // 100 opens recharge and reports click 1, while enough gold reports click 2 and
                // submits the purchase.
                AccountInfo account = UserSession.AccountManagerHolder.getAccount();
                if (account != null
                        && account.gold < activityData.gold) {
                    //余额不足，去充值
                    RechargActivity.start(getActivity(), -1, 8, 100, null);
                    ActivityReport.reportClick(1);
                    return;
                }

                ActivityReport.reportClick(2);
                if (loadingDialog5 != null) {
                    loadingDialog5.show();
                }
                // submit task
                TaskApi.submitTask(String.valueOf(activityData.id), activityId, (new HttpCallback() {
                    @Override
                    public void onFailure() {
                        // The failure path posts to the UI handler, checks that the fragment is
                        // still added, dismisses the progress dialog and shows a failure toast.
                        TimeLimitGiftsFragment.this.uiHandlerOf(TimeLimitGiftsFragment.this)
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!TimeLimitGiftsFragment.this.isAdded()) {
                                            return;
                                        }
                                        if (loadingDialog5 != null) {
                                            loadingDialog5.dismiss();
                                        }
                                        ToastUtils.showToastRes(BloodEyeApplication.instance,
                                                R.string.transaction_failed_toast, 0);
                                    }
                                });
                    }

                    @Override
                    public void onSuccess(Object result) {
                        BuyPackageRequest.BuyPackageResult buyResult = (BuyPackageRequest.BuyPackageResult) result;
                        // Success posts a TimeLimitBuyTask wrapping a GiftBuyCallback that holds
                        // this fragment.
                        TimeLimitGiftsFragment.this.mainHandlerOf(TimeLimitGiftsFragment.this)
                                .post(new TimeLimitBuyTask(new GiftBuyCallback(TimeLimitGiftsFragment.this)));
                    }
                }));
            }
            break;
            case R.id.time_limit_top: {
                // The tag is the banner's targetId set in applyData, and only String tags are
                // treated as URLs.
                if (v.getTag() != null && (v.getTag() instanceof String)) {
                    try {
                        String url = (String) v.getTag();
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        // Any exception from opening the page is swallowed.
                        ActivityAct.openActivity(getContext(), url, false);
                    } catch (Exception e) {
                    }
                }
            }
            break;
        }
    }

    /**
     * Null info is ignored. Otherwise the title and data are stored and every section is rebuilt.
     */
    public final void applyData(TimePackageRequest.TimePackageInfo info, boolean needShowExpire) {
        if (info == null) {
            return;
        }
        this.title = info.introduce;

        this.activityData = info;
        // Only the first banner is used, and only when it has an image URL. Otherwise the banner
        // is hidden.
        if (info.banners != null && info.banners.size() > 0) {
            BannerItem banner = info.banners.get(0);
            if (banner != null && !TextUtils.isEmpty(banner.imageUrl)) {
                topBanner.loadImageWithWidth(banner.imageUrl, 0, ScreenUtils2.getScreenWidth());
                // The target id stored here becomes the URL the banner click opens.
                topBanner.setTag(banner.targetId);
                topBanner.setVisibility(View.VISIBLE);
            } else {
                topBanner.setVisibility(View.GONE);
            }
        } else {
            topBanner.setVisibility(View.GONE);
        }
        // info.showExpire only sets visibility, while needShowExpire decides whether the timer
        // restarts. The two are independent.
        if (info.showExpire) {
            countDownView.setVisibility(View.VISIBLE);
        } else {
            countDownView.setVisibility(View.GONE);
        }
        if (needShowExpire) {
            countDownView.cancelCountDown();
            // Expiration is in seconds and is scaled to milliseconds with a long multiply to avoid
            // int overflow, for example 3600 becomes 3600000.
            countDownView.setTime(info.expiration * 1000L);
            countDownView.startCountDown();
        }
        // Clearing first keeps repeated applyData calls from duplicating gift rows.
        giftsContainer.removeAllViews();
        if (info.items != null && !info.items.isEmpty()) {
            for (Prize gift : info.items) {
                View giftContainer = inflater.inflate(R.layout.time_limit_gift_layout, null);
                ServerFrescoImage image = (ServerFrescoImage) giftContainer
                        .findViewById(R.id.time_limit_gitf_img);
                TextView count = (TextView) giftContainer
                        .findViewById(R.id.time_limit_gitf_count);
                // The gift's name field is parsed as the image URI.
                image.loadUri(Uri.parse(gift.name), null);
                // The count text is built from a builder that already starts with "x".
                CommonStrings.appendCount(new StringBuilder().append("x"), gift.count, count);
                giftsContainer.addView(giftContainer);
            }
        }

        // The localized buy text gets the placeholder and the price. buildPriceText then swaps the
        // placeholder for an 18 dp coin icon.
        String doBuyNow = String.format(BloodEyeApplication.instance.getResources().getString(R.string.time_limit_activity_buy_now),
                "*##*", String.valueOf(info.gold));
        SpannableString ss = buildPriceText(doBuyNow, 18);
        buyButton.setText(ss);

        // limitBuy 0 enables buying and hides the lock. Any other value disables buying. The lock
        // is shown only if expiration is above 0; otherwise it keeps its previous visibility.
        boolean enable = false;
        if (info.limitBuy == 0) {
            enable = true;
            lockLayout.setVisibility(View.GONE);
        } else {
            if (info.expiration > 0) {
                lockLayout.setVisibility(View.VISIBLE);
            }
            enable = false;
        }
        setBuyButtonEnabled(enable);
        String strOldPrice = String.format(BloodEyeApplication.instance.getResources().getString(R.string.time_limit_activity_original_price),
                "*##*", String.valueOf(info.oldGold));
        // The original price uses a 17 dp coin icon, and the delete-line view is made visible each
        // time.
        SpannableString ssOldPrice = buildPriceText(strOldPrice, 17);
        originalPriceText.setText(ssOldPrice);
        deleteLine.setVisibility(View.VISIBLE);

        // The unlock text is formatted with the package's recharge limit.
        String strRecharge = String.format(BloodEyeApplication.instance.getResources().getString(R.string.time_limit_activity_recharge_to_unlock),
                String.valueOf(info.limit));
        rechargeUnlockText.setText(strRecharge);
    }

    /**
     * Coin image span
     */
    public class CoinSpan extends WeakImageSpan {

        /**
         * Icon edge in dp, converted to pixels in getDrawable.
         */
        public int iconSize;

        public CoinSpan(Context context, int resource, int size) {
            super(context, resource);
            iconSize = size;
        }

        @Override
        public Drawable getDrawable() {
            // On each call it converts the dp size to pixels and loads the coin drawable with
            // square bounds, so the icon matches the requested size.
            int size = ScreenUtils2.dpToPx(BloodEyeApplication.instance, iconSize);
            Drawable drawable = BloodEyeApplication.instance.getResources().getDrawable(com.ralviria.recordlib.R.drawable.com_coin);
            drawable.setBounds(0, 0, size, size);
            return drawable;
        }
    }

    /**
     * Result target of a gift package purchase; keeps the fragment TimeLimitBuyTask updates.
     */
    public static class GiftBuyCallback {
        /**
         * Fragment reference that the posted TimeLimitBuyTask reaches through this holder.
         */
        public final TimeLimitGiftsFragment fragment;

        public GiftBuyCallback(TimeLimitGiftsFragment fragment) {
            this.fragment = fragment;
        }
    }
}
