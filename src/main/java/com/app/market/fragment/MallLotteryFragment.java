/*
 * Mall lottery screen. onViewCreated finds the views, hides the content and error layouts, shows
 * the loading bar, attaches the start and result listeners to the LuckyView, and sends a
 * LuckyDrawInfoRequest whose callback holds this fragment. applyDrawInfo then reveals the content
 * and fills in the prizes, draw options, balance and rules. Coin and record-list views open the
 * recharge screen or a web page. A draw result opens a dialog only while eligibilityChecker grants
 * its lock, and attachCallback releases that lock. Static helpers give code that holds a fragment
 * reference its handler, coin count and coin update.
 */
package com.app.market.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.chat.room.DialogLockHolder;
import app.core.CountryUtil;
import app.api.UserSession;
import app.util.ToastUtils;
import app.share.ShareUrls;
import app.market.callback.ClaimRecord;
import app.market.callback.LotteryDismissListener;
import app.market.callback.LotteryResultCallback;
import app.market.callback.LotteryResultListener;
import app.market.callback.LotteryStartListener;
import app.activity.reward.LuckyDrawInfoRequest;
import app.log2.CommonStrings;
import app.live.lucky.LuckyRefreshTask;

import com.app.LiveMeCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.game.livestar.LuckyView;
import com.app.game.livestar.dialog.DrawResultDia;
import com.app.notification.ActivityAct;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.view.AutoRtlImageView;
import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;
import com.torrovex.money.view.RechargActivity;

import java.util.ArrayList;

public class MallLotteryFragment extends BaseFra implements View.OnClickListener {

    /**
     * Draw wheel. onResume reads its activityId and stopIndex to decide whether to refresh it, and
     * onDestroy releases it.
     */
    public LuckyView luckyView;
    public TextView rulesText;
    /**
     * showDrawResult opens a dialog only when lock(fragment) returns true, so a second result
     * cannot stack a dialog while the lock is held. attachCallback unlocks it.
     */
    public DialogLockHolder.DialogLock eligibilityChecker = new DialogLockHolder.DialogLock();
    public ProgressBar loadingBar;
    /**
     * When non-null, refreshCoin casts this to LotteryResultListener and passes it the new
     * balance. onDestroy clears it.
     */
    public LuckyView.DrawClickListener drawListener;
    private static final String RECORD_URL = ShareUrls.getServerHost() + "/app/recordlist/index.html";
    public TextView coinText;
    /**
     * Set from drawInfo.actId in applyDrawInfo and sent as the actid parameter of the record-list
     * URL.
     */
    public String activityId;
    public ViewGroup errorLayout;
    public ViewGroup contentLayout;
    public ViewFlipper announceFlipper;
    public AutoRtlImageView detailIcon;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call. Later calls return the same root, so a recreated view
        // keeps its widgets. attachToRoot is false because the framework adds the view itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_market_lottery, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The content and error layouts stay hidden until the draw info arrives, and the loading
        // bar (shown below) covers the wait.
        contentLayout = (ViewGroup) view.findViewById(R.id.lottery_content);
        contentLayout.setVisibility(View.GONE);
        loadingBar = (ProgressBar) view.findViewById(R.id.lottery_loading);
        errorLayout = (ViewGroup) view.findViewById(R.id.network_err);
        errorLayout.setVisibility(View.GONE);
        coinText = (TextView) view.findViewById(R.id.my_coin_tv);
        ImageView coinImg = (LowMemImageView) view.findViewById(R.id.my_coin_iv);
        coinText.setOnClickListener(this);
        coinImg.setOnClickListener(this);
        announceFlipper = (ViewFlipper) view.findViewById(R.id.lottery_announce);
        announceFlipper.setInAnimation(getContext(), R.anim.voice_vote_in);
        announceFlipper.setOutAnimation(getContext(), R.anim.voice_vote_out);
        // The announcement flipper advances every 12000 ms, which is 12 seconds.
        announceFlipper.setFlipInterval(12000);
        TextView detailText = (TextView) view.findViewById(R.id.detail_tv);
        Paint paint = detailText.getPaint();
        // setFlags replaces every existing paint flag with just the underline, so anti-aliasing
        // has to be turned back on in the next line.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        paint.setAntiAlias(true);
        detailIcon = (AutoRtlImageView) view.findViewById(R.id.detail_iv);
        detailIcon.setOnClickListener(this);
        detailText.setOnClickListener(this);
        rulesText = (TextView) view.findViewById(R.id.lottery_rules);
        luckyView = (LuckyView) view.findViewById(R.id.draw_view);
        // The wheel's layout is set before its listeners so they attach to the inflated wheel.
        luckyView.setLayout(R.layout.market_luck_view);
        luckyView.setAwardInteface(new LotteryStartListener(this));
        luckyView.setDrawClickListener(new LotteryResultListener(this));
        loadingBar.setVisibility(View.VISIBLE);
        // The request goes out on every onViewCreated. Its callback keeps this fragment so it can
        // reach the view later.
        LuckyDrawInfoRequest drawInfoRequest = new LuckyDrawInfoRequest(new LotteryResultCallback(this));
        HttpManager.getInstance().send(drawInfoRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // coinText is null if onResume runs before onViewCreated, so the balance text is refreshed
        // only once the views exist.
        if (coinText != null) {
            CommonStrings.appendText(new StringBuilder(), UserSession.AccountManagerHolder.getAccount().gold, "", coinText);
        }
        // The draw buttons follow that balance too, once the draw info has set them and while no
        // draw runs; the last draw's prizes, shown already, are not shown again.
        if (luckyView != null && luckyView.activityId != null && luckyView.stopIndex == -1) {
            luckyView.prizeList = null;
            luckyView.handler.post(new LuckyRefreshTask(luckyView));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (luckyView != null)
            luckyView.release();
        if (drawListener != null) {
            drawListener = null;
        }
        // Stops the flipper's timer as well as hiding it.
        hideAnnounce();
    }

    public final void showAnnounce(ArrayList<ClaimRecord> records) {
        // Null or empty records, or a missing flipper, hide the announcement strip.
        if (records != null && !records.isEmpty() && announceFlipper != null) {
            LiveMeCommonFlavor.isBlocked();
        } else {
            hideAnnounce();
        }
    }

    public final void hideAnnounce() {
        if (announceFlipper != null) {
            announceFlipper.stopFlipping();
            announceFlipper.setVisibility(View.GONE);
        }
    }

    /**
     * A null drawInfo returns early and leaves the loading bar showing. Otherwise the order is:
     * store the id, swap loading for content, show the balance, set the prizes, then init the
     * draw.
     */
    public final void applyDrawInfo(LuckyDrawInfoRequest.LuckyDrawInfo drawInfo) {
        if (drawInfo == null) {
            return;
        }
        activityId = drawInfo.actId;

        //提示要加载完成
        loadingBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        AccountInfo account = UserSession.AccountManagerHolder.getAccount();
        CommonStrings.appendText(new StringBuilder(), account.gold, "", coinText);

        // The prize list is set before initDraw so the draw starts with its prizes in place.
        luckyView.setPrizeList(drawInfo.prizeList);//初始化list
        // initDraw gets both chance/value pairs, the account's current gold and the activity id.
        // onResume later checks that id to know the wheel was set up.
        luckyView.initDraw(drawInfo.firstChance, drawInfo.firstValue, drawInfo.secondChance, drawInfo.secondValue, UserSession.AccountManagerHolder.getAccount().gold, activityId);

        rulesText.setText(drawInfo.drawDescription);
    }


    @Override
    public void onClick(View v) {
        // Both coin views open recharge and both detail views open the record page.
        switch (v.getId()) {
            case R.id.my_coin_tv:
            case R.id.my_coin_iv: {
                // Skips navigation once the host activity is gone, since getActivity would be
                // unusable.
                if (!isActivityAlive()) {
                    break;
                }
                // Opens recharge with fixed numeric arguments and a source label naming this mall
                // lottery page.
                RechargActivity.start(getActivity(), -1, 8, 208, "个人页-商城-转盘抽奖");
                break;
            }
            case R.id.detail_tv:
            case R.id.detail_iv: {
                if (!isActivityAlive()) {
                    break;
                }
                // The record page is opened with the device's ISO country code and the current
                // activity id as query parameters.
                String url = ShareUrls.getServerHost() + "/app/recordlist/index.html?country_code=" + CountryUtil.getIsoCode() + "&actid=" + activityId;
                ActivityAct.openActivity(getContext(), url, false);
                break;
            }
            default:
                break;
        }
    }

    /**
     * A negative balance is clamped to zero (for example -5 becomes 0) before it is stored in the
     * session and shown. The drawListener, if any, then gets the same clamped value.
     */
    public final void refreshCoin(int coins) {
        if (coins < 0)
            coins = 0;
        UserSession.instance.setGold(coins);
        CommonStrings.setNumberText(coins, "", coinText);
        if (drawListener != null) {
            ((LotteryResultListener) drawListener).onLotteryFinished(coins);
        }
    }

    /**
     * Releases eligibilityChecker-style locks held for this fragment so a later result dialog can
     * open. A null lock is ignored.
     */
    public final void attachCallback(DialogLockHolder.DialogLock lock) {
        if (lock != null) {
            lock.unlock(this);
        }
    }

    /**
     * Returns quietly if the activity is gone or models is null. A first item with status -1 shows
     * a "try later" toast instead of the dialog.
     */
    public static void showDrawResult(MallLotteryFragment fragment, final ArrayList<LuckyView.AwardItem> models) {
        if (!fragment.isActivityAlive() || models == null) {
            return;
        }
        if (models.get(0).status == -1) {
            ToastUtils.showToastRes(fragment.getContext(), R.string.try_later, 0);
            return;
        }
        // A null checker, or a lock already held, means no dialog opens for this result.
        if (fragment.eligibilityChecker == null ? false : fragment.eligibilityChecker.lock(fragment)) {
            DrawResultDia drawResultDia = new DrawResultDia(fragment.getActivity());
            drawResultDia.results = models;

            drawResultDia.setCanceledOnTouchOutside(true);
            // The no-title window feature is requested before show, because a dialog accepts
            // window features only before its content is set.
            drawResultDia.requestWindowFeature(Window.FEATURE_NO_TITLE);
            drawResultDia.dismissListener = new LotteryDismissListener(fragment);
            drawResultDia.show();
        }
    }

    /**
     * Reads the live account gold on each call rather than a cached copy.
     */
    public final int getCoinCount() {
        AccountInfo account = UserSession.AccountManagerHolder.getAccount();
        return account.gold;
    }

    public static int coinCountOf(MallLotteryFragment fragment) {
        return fragment.getCoinCount();
    }

    /**
     * handlerOf and uiHandlerOf both return the same mainHandler.
     */
    public static Handler handlerOf(MallLotteryFragment fragment) {
        return fragment.mainHandler;
    }

    public static Handler uiHandlerOf(MallLotteryFragment fragment) {
        return fragment.mainHandler;
    }

    /**
     * Routes to refreshCoin, so the same clamping and listener notification apply.
     */
    public static void updateCoin(MallLotteryFragment fragment, int coins) {
        fragment.refreshCoin(coins);
    }
}
