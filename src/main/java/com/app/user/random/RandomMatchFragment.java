/*
 * Runs a random-match waiting screen. It asks the server for a match, shows progress while a
 * looping animation plays, and opens a letter chat with the matched user once a result is ready.
 * Network callbacks never touch views directly: they post messages to the single handler, which
 * applies every match, report and purchase result. A 5000 ms timeout message drives the flow. With
 * no match yet it retries and re-arms itself; otherwise it acts on the stored matchInfo. When
 * chances run out, the user can share (a finished share sends a report) or buy, and both paths end
 * with either the rematch button or the buy panel shown.
 */
package com.app.user.random;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.api.UserSession;
import app.match.request.MatchInfo;
import app.match.request.PurchaseRequest;
import app.match.request.RandomMatchRequest;
import app.match.request.RandomMatchEventSender;
import app.match.request.RandomMatchRetrySender;
import app.match.request.ReportRequest;
import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.config.AppNavigator;
import app.context.AppState;
import app.live.fragment.listener.ShareDialog2;
import app.navigation.AudioQueue;
import app.navigation.ServiceLocator;
import app.net.callback.ResultCallback;
import app.util.ToastUtils;
import app.image.AppUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.app.common.http.HttpManager;
import com.app.letter.data.UserInfo;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;

/**
 * Also receives share-dialog outcomes through onResult, because it implements
 * ShareDialog2.ResultCallback.
 */
public class RandomMatchFragment extends Fragment implements ShareDialog2.ResultCallback {

    public LottieAnimationView animationView;

    public TextView buyPriceText;
    public FrameLayout rematchLayout;
    /**
     * Latest MatchInfo applied by the handler. It stays null until the first type-1 reply, and the
     * timeout and onStart use that null to choose between retrying and acting.
     */
    public MatchInfo matchInfo;
    public TextView statusText;
    public FrameLayout buyLayout;
    public FrameLayout shareLayout;
    public String statusMessage;
    public TextView shareLabel;
    public TextView buyLabel;

    public ImageView backButton;

    /**
     * Created in onCreateView with request code 212. onActivityResult forwards results to it so
     * the share flow can finish.
     */
    public ShareMgr shareMgr = null;
    /**
     * Filled by bindMatchInfo and read by startShare. It stays empty until a match reply is bound.
     */
    public String shareUrl = "";
    public String shareId = "";

    /**
     * Set only by handleMatchState when a state-0 match arrives. onStart clears it after opening
     * the chat.
     */
    public boolean resultPending = false; // 是否有等待展示的结果
    /**
     * True from onStop until the next onStart. While set, a ready match is held back instead of
     * opening the chat over a hidden screen.
     */
    public boolean stopped = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareMgr is assigned in onCreateView, so results that arrive before the view exists are
        // not forwarded.
        if (shareMgr != null) {
            shareMgr.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_random_match, container, false);

        this.backButton = view.findViewById(R.id.iv_back);
        this.animationView = view.findViewById(R.id.img_animation);
        this.buyPriceText = view.findViewById(R.id.tv_match_random_buy);
        // setFlags replaces the whole flag set, so anti-aliasing is listed together with the
        // underline.
        this.buyPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
        this.statusText = view.findViewById(R.id.tv_match_status);
        this.rematchLayout = view.findViewById(R.id.fl_rematch_random);
        this.buyLayout = view.findViewById(R.id.fl_Match_buy);
        this.shareLabel = view.findViewById(R.id.tv_content_share);
        this.buyLabel = view.findViewById(R.id.tv_content_buy);

        RoundImageView headImg = view.findViewById(R.id.lov_headimg);
        // Shows the signed-in account's avatar, taken from UserSession, as the local side of the
        // match.
        headImg.loadImageSized(UserSession.AccountManagerHolder.getAccount().face, 0);

        buyLayout.setOnClickListener(new BuyClickListener(this));
        buyPriceText.setOnClickListener(new PriceClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));

        shareLayout = (FrameLayout) view.findViewById(R.id.fl_match_random_share);
        shareLayout.setOnClickListener(new ShareClickListener(this));
        rematchLayout.setOnClickListener(new RematchClickListener(this));

        // Request code 212 lets onActivityResult route share results back through shareMgr.
        shareMgr = new ShareMgr(this, 212);

        if (animationView != null) {
            animationView.setVisibility(View.VISIBLE);
            animationView.setAnimation("random_match.zip");
            animationView.setRepeatCount(ValueAnimator.INFINITE);
            animationView.playAnimation();
        }

        // The first timeout is armed before the request goes out, so a request that never answers
        // still leads to a retry after TIME_OUT_MS.
        Message msg = handler.obtainMessage();
        msg.what = MSG_TIME_OUT;
        handler.sendMessageDelayed(msg, TIME_OUT_MS);

        requestMatching();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also clears queued handler messages, so no timeout or result is handled after the
        // fragment is destroyed.
        releaseAndFinish();

    }

    @Override
    public void onStart() {
        super.onStart();

        // A match that arrived while the screen was stopped is acted on here. If matchInfo is
        // still null, stopped is cleared and this returns.
        if (stopped) {
            MatchInfo info = matchInfo;
            if (info == null) {
                stopped = false;
                return;
            }

            // Only a state-0 match sets resultPending, so other stored states just fall through
            // and clear stopped.
            if (resultPending) {
                openChat(info);
                releaseAndFinish();
                resultPending = false;
            }

            stopped = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * Shared teardown for the back button, chat opening and onDestroy. Removing every queued
     * message stops further timeouts and retries; then the animation is cancelled and the host
     * activity finishes.
     */
    public final void releaseAndFinish() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (animationView != null) {
            animationView.cancelAnimation();
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public final void requestMatching() {
        // kid 1 step 1 logs that a match request was sent, with empty partner fields.
        trackEvent("", "", (byte) 1, (byte) 1);
        RandomMatchRequest request = new RandomMatchRequest(new ResultCallback() {
            @Override
            public void onResult(int type, Object result) {
                // Only type 1 replies are posted to the handler. Any other type is dropped, and
                // the pending timeout later retries because matchInfo is still null.
                if (type == 1) {
                    Message msg = RandomMatchFragment.this.handler.obtainMessage();
                    msg.obj = result;
                    msg.what = MSG_REQUEST_MATCH_RESULT;
                    RandomMatchFragment.this.handler.sendMessage(msg);
                }
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Re-arms the same delayed MSG_TIME_OUT that onCreateView posts. The timeout handler calls it
     * after a retry, and RematchClickListener calls it after a rematch request.
     */
    public static void scheduleTimeout(RandomMatchFragment fragment) {
        Message msg = fragment.handler.obtainMessage();
        msg.what = MSG_TIME_OUT;
        fragment.handler.sendMessageDelayed(msg, TIME_OUT_MS);
    }

    /**
     * Copies a match reply into the share fields and views. A null reply changes nothing, not even
     * status visibility.
     */
    public final void bindMatchInfo(MatchInfo info) {
        if (info == null) {
            return;
        }

        shareUrl = info.shareUrl;
        shareId = info.shareId;

        shareLabel.setText(info.shareText);
        buyPriceText.setText(info.buyText);
        buyLabel.setText(info.buyText);

        final int matchState = info.state;
        // State 0 shows progress such as matchCount 3 and matchTotal 10, which becomes "3/10" in
        // sayhi_matching. The chat itself opens only when the timeout reaches handleMatchState.
        if (matchState == 0) {
            trackEvent(info.uid, String.valueOf(info.userType), (byte) 1, (byte) 2);
            statusMessage = AppState.getAppContext().getResources().getString(R.string.sayhi_matching,String.valueOf(info.matchCount + "/" + String.valueOf(info.matchTotal)));
            statusText.setText(statusMessage);
        } else if (matchState == 1) {
            trackEvent("", "", (byte) 1, (byte) 3);
            handler.removeCallbacksAndMessages(null);
            statusText.setText(R.string.sayhi_match_used);
            // With chanceLimit 3 and chanceCount 3 only the buy panel appears. Any other pair
            // shows the share panel and the price link instead.
            if (info.chanceLimit == info.chanceCount) {
                buyLayout.setVisibility(View.VISIBLE);
            } else {
                shareLayout.setVisibility(View.VISIBLE);
                buyPriceText.setVisibility(View.VISIBLE);
            }
        } else if (matchState == 2) {
            trackEvent("", "", (byte) 1, (byte) 3);
            // In state 2, a matchCount of 0 shows the failure text. Any other count shows the same
            // progress text as state 0.
            if (info.matchCount == 0) {
                statusText.setText(R.string.sayhi_match_failed);
            } else {
                statusMessage = AppState.getAppContext().getResources().getString(R.string.sayhi_matching,String.valueOf(info.matchCount + "/" + String.valueOf(info.matchTotal)));
                statusText.setText(statusMessage);
            }
        }

        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Decides the follow-up control after a report. For example, chanceLimit 5 with chanceCount 5
     * shows buy, while chanceCount 4 shows rematch.
     */
    public final void showMatchResult(MatchInfo info) {
        if (info.chanceLimit == info.chanceCount) {
            buyLayout.setVisibility(View.VISIBLE);
        } else {
            rematchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created during field initialisation, so it uses the looper of the thread that constructs the
     * fragment. Every view update driven by a network reply runs here.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REQUEST_MATCH_RESULT: {
                    // Stored before binding so that a later timeout or onStart sees the same
                    // result.
                    matchInfo = (MatchInfo) msg.obj;
                    bindMatchInfo(matchInfo);

                    break;
                }
                case MSG_TIME_OUT: {
                    // 等待超时：还没有匹配信息就重试，否则按匹配状态处理
                    handler.removeCallbacksAndMessages(null);
                    // Because the queue was just cleared, exactly one timeout is pending after
                    // scheduleTimeout re-arms it on the retry path.
                    MatchInfo info = matchInfo;
                    if (info == null) {
                        // 重试
                        requestMatching();
                        scheduleTimeout(RandomMatchFragment.this);
                    } else {
                        handleMatchState(info);
                    }
                    break;
                }
                case MSG_REQUEST_REPORT_RESULT: {
                    // Hides the share panel and price link in both branches. The non-1003 branch
                    // expects matchInfo to be set by an earlier match reply and takes num as the
                    // new chanceCount.
                    ReportRequest.ReportResult reportResult = (ReportRequest.ReportResult) msg.obj;
                    buyPriceText.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.GONE);
                    if (reportResult.status == 1003) {
                        buyLayout.setVisibility(View.VISIBLE);
                    } else {
                        MatchInfo info = matchInfo;
                        info.chanceCount = reportResult.num;
                        showMatchResult(info);
                    }
                    break;
                }
                case MSG_PURCHASE_REQUEST_RESULT: {
                    PurchaseRequest.PurchaseResult purchaseResult = (PurchaseRequest.PurchaseResult) msg.obj;
                    // Code 1001 logs kid 3 step 3 and opens recharge. Every other code counts as a
                    // successful purchase and offers a rematch.
                    if (purchaseResult.code == 1001) {
                        trackEvent("", "", (byte) 3, (byte) 3);
                        AudioQueue navigator = ServiceLocator.getInstance().navigator;
                        FragmentActivity activity = getActivity();
                        ((AppNavigator) navigator).openRecharge(activity, -1, 12, 207, null);
                    } else {
                        trackEvent("", "", (byte) 3, (byte) 2);
                        ToastUtils.showToastRes(getContext(), R.string.buy_success, Toast.LENGTH_SHORT);
                        buyLayout.setVisibility(View.GONE);
                        shareLayout.setVisibility(View.GONE);
                        buyPriceText.setVisibility(View.GONE);
                        rematchLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Runs when the timeout fires with a stored match. State 1 is not handled here, because
     * binding state 1 already removed the timeout.
     */
    public final void handleMatchState(MatchInfo info) {
        int matchState = info.state;
        if (matchState == 0) { // 获取到匹配结果
            resultPending = true;
            // When stopped, the chat is deferred; onStart opens it and finishes the screen on
            // return.
            if (!stopped) {
                // 打开聊天界面
                openChat(info);
                releaseAndFinish();
            }
        } else if (matchState == 2) {
            statusText.setText(R.string.sayhi_match_failed);
            rematchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a UserInfo from the match's uid, nickname and avatar, with userType forced to 1. It
     * then asks AppNavigator to open a letter chat, passing the literal 2 and
     * USER_PROFILE_REQ_CODE.
     */
    public final void openChat(MatchInfo info) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.uid = info.uid;
        accountInfo.nickname = info.nickname;
        accountInfo.face = info.avatar;
        UserInfo user = UserInfo.fromAccountInfo(accountInfo);
        user.userType = 1;
        AudioQueue navigator = ServiceLocator.getInstance().navigator;
        FragmentActivity activity = getActivity();
        ((AppNavigator) navigator).openLetterChat(activity, 2, user, USER_PROFILE_REQ_CODE);
    }


    /**
     * Request code passed to openLetterChat.
     */
    private static final int USER_PROFILE_REQ_CODE = 12;

    private static final int MSG_TIME_OUT = 3; // 倒计时到结果，要关闭本界面，跳转到聊天界面
    private static final int MSG_REQUEST_MATCH_RESULT = 4; // 获取到匹配结果
    private static final int MSG_REQUEST_REPORT_RESULT = 5; // 获取到上报结果
    private static final int MSG_PURCHASE_REQUEST_RESULT = 6; // 获取到购买结果

    private static final int TIME_OUT_MS = 5000; // 倒计时到结果，要关闭本界面，跳转到聊天界面

    @Override
    public void onResult(boolean isFinish, int shareType) {
        // shareType 100 equals the shareFrom that startShare sets, so only a finished share
        // started from this screen sends a ReportRequest. Every other outcome logs kid 2 step 1.
        if (isFinish && shareType == 100) {
            trackEvent("", "", (byte) 2, (byte) 2);
            ReportRequest request = new ReportRequest(new RandomMatchEventSender(this));
            HttpManager.getInstance().send(request);
        } else {
            trackEvent("", "", (byte) 2, (byte) 1);
        }
    }

    /**
     * Logs a "cheez_random_match" event. The kid values are 1 for matching, 2 for sharing and 3
     * for buying. Steps follow each flow: for matching, 1 is a request, 2 a state-0 reply and 3 a
     * state 1 or 2 reply. Null ids are sent as empty strings.
     */
    public final void trackEvent(String buid, String btype, byte kid, byte step) {
        ReportEvent event = HiveReport.createHiveReportQuiet("cheez_random_match");
        String uid = UserSession.AccountManagerHolder.getUid();
        if (uid == null) {
            uid = "";
        }
        event.putSanitizedString("uid", uid);
        if (buid == null) {
            buid = "";
        }
        event.putSanitizedString("b_uid", buid);
        if (btype == null) {
            btype = "";
        }
        event.putSanitizedString("b_type", btype);

        // kid and step go straight into event.values as Byte objects, while the string fields go
        // through putSanitizedString.
        event.values.put("kid", Byte.valueOf(kid));
        event.values.put("step", Byte.valueOf(step));
        event.flush();
    }

    /**
     * Logs kid 2 step 1 and hands shareMgr a VideoDataInfo whose only set data is shareUrl.
     */
    public static void startShare(RandomMatchFragment fragment) {
        fragment.trackEvent("", "", (byte) 2, (byte) 1);
        ShareDialog2.ShareData data = new ShareDialog2.ShareData();
        VideoDataInfo shareInfo = new VideoDataInfo("");
        shareInfo.proxy.access_shareurl(fragment.shareUrl,2);
        shareInfo.reload();
        data.videoInfo = shareInfo;
        // The match reply's share text goes with the link.
        data.desc = fragment.shareId;
        // shareFrom 100 is the value onResult checks to recognise this screen's share. sourceType
        // 221 is passed through as is.
        data.shareFrom = 100;
        data.sourceType = 221;
        fragment.shareMgr.shareVideo(data);
    }

    public static void finishFragment(RandomMatchFragment fragment) {
        fragment.releaseAndFinish();
    }

    /**
     * Logs kid 3 step 1 and sends a PurchaseRequest. Both the buy panel and the underlined price
     * link lead here.
     */
    public static void requestMatch(RandomMatchFragment fragment) {
        fragment.trackEvent("", "", (byte) 3, (byte) 1);

        PurchaseRequest request = new PurchaseRequest(new RandomMatchRetrySender(fragment));
        HttpManager.getInstance().send(request);
    }

    /**
     * Click handler for the buy panel. Like the other listeners, it ignores a click when
     * AppUtils.isRapidClick800() reports a rapid repeat.
     */
    public static class BuyClickListener implements View.OnClickListener {
        public final RandomMatchFragment fragment;

        public BuyClickListener(RandomMatchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (AppUtils.isRapidClick800()) {
                return;
            }
            RandomMatchFragment.requestMatch(fragment);
        }
    }

    /**
     * Click handler for the underlined price text. It starts the same purchase as the buy panel.
     */
    public static class PriceClickListener implements View.OnClickListener {
        public final RandomMatchFragment fragment;

        public PriceClickListener(RandomMatchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (AppUtils.isRapidClick800()) {
                return;
            }
            RandomMatchFragment.requestMatch(fragment);
        }
    }

    /**
     * Back button handler. It tears down through releaseAndFinish rather than plain activity
     * finishing, so queued messages are dropped too.
     */
    public static class BackClickListener implements View.OnClickListener {
        public final RandomMatchFragment fragment;

        public BackClickListener(RandomMatchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (AppUtils.isRapidClick800()) {
                return;
            }
            RandomMatchFragment.finishFragment(fragment);
        }
    }

    /**
     * Share panel handler that starts the share dialog through startShare.
     */
    public static class ShareClickListener implements View.OnClickListener {
        public final RandomMatchFragment fragment;

        public ShareClickListener(RandomMatchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (AppUtils.isRapidClick800()) {
                return;
            }
            RandomMatchFragment.startShare(fragment);
        }
    }

    /**
     * Rematch button handler. It starts a fresh request paired with a fresh timeout.
     */
    public static class RematchClickListener implements View.OnClickListener {
        public final RandomMatchFragment fragment;

        public RematchClickListener(RandomMatchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (AppUtils.isRapidClick800()) {
                return;
            }
            // Hiding the button first stops a second rematch press while the new request is in
            // flight.
            fragment.rematchLayout.setVisibility(View.GONE);
            fragment.requestMatching();
            RandomMatchFragment.scheduleTimeout(fragment);
        }
    }
}
