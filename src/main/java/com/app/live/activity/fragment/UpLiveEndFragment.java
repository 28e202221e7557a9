/*
 * Builds the broadcaster's end-of-live summary screen and fills it in as data arrives. After the
 * view is created, showEndState uses the error code to pick either an error layout or the normal
 * result layout, blurs a captured frame for the background, and on a normal end starts a
 * placeholder number animation, a delayed handler message on the IO looper and several requests.
 * loadRecordResult fetches experience and rating data, retries while within ten seconds of
 * lastRequestTime, and posts the view updates to mainHandler. Fields such as rateInfo,
 * ratingLevel, fansCount and isNormalEnd carry state between these steps. onCreate must read the
 * arguments before onViewCreated uses errorCode.
 */
package com.app.live.activity.fragment;

import de.greenrobot.event.EventBus;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.UserSession;
import app.net.request.EndLiveExpRequest;
import app.context.AppState;
import app.util.ThreadHandlers;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.live.model.ValueHolder;
import app.live.fragment.listener.UpLiveEndAnimatorListener;
import app.live.fragment.listener.UpLiveEndDataCallback;
import app.live.fragment.listener.UpLiveEndEventListener;
import app.live.fragment.listener.UpLiveEndHandler;
import app.live.fragment.listener.UpLiveEndNetErrorRunnable;
import app.live.fragment.listener.UpLiveEndProgressEndListener;
import app.live.fragment.listener.UpLiveEndProgressListener;
import app.share.LiveUtils;
import app.share.SharePlatforms;
import app.share.ShareSwitches;
import app.config.AppNavigator;
import app.config.LocaleInfo;
import app.hostcheck.AppHelper;
import app.navigation.ServiceLocator;
import app.log2.CommonStrings;

import com.app.common.http.HttpManager;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.account.UserForbidBO;
import com.app.user.anchor.level.BroadcastRewardListAct;
import com.app.user.login.view.ui.ForbidUserDialog;
import com.app.user.view.LevelView;
import com.app.util.UserUtils;
import com.app.view.CountView;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;
import com.torrovex.video.chat.activity.IMStateMachine;

import java.util.ArrayList;

/**
 * The view hierarchy is inflated once and kept in rootView, and several listener and runnable
 * helpers are constructed with this instance.
 */
@Deprecated
public class UpLiveEndFragment extends ShareBaseFragment implements View.OnClickListener {
    private static final boolean SHARE_ENABLED = ShareSwitches.shareAtLiveEnd;
    public View rootView;
    public ImageView videoBgImage;
    public Bitmap blurBitmap;
    public TextView academyText;
    public TextView watchNumText;
    public TextView watchNumDesText;
    public TextView kcoinNumText;
    public TextView errorDescText;
    public View closeButton;
    public View withdrawalView;
    public View shareArea;
    public View backgroundView;
    public ServerFrescoImage birthdayBackground;

    /**
     * Set to 200 in initViews, then passed both to the ShareMgr constructor and to every share()
     * call from the icons.
     */
    public int shareRequestCode;

    public View contentLayout;
    public View growthLayout;
    public LowMemImageView rateFirstImage;
    public LowMemImageView rateSecondImage;
    public CountView pointCountView;
    public TextView shareNumText;
    public TextView fansNumText;
    public View fansArea;
    public View moreDataArea;
    public TextView liveDataText;
    public TextView currentLevelText;
    public TextView nextLevelText;
    public TextView expProgressText;
    public RelativeLayout expProgressLayout;
    public TextView recordTipText;
    public View recordCheckLayout;
    public ImageView recordCheckImage;
    /**
     * Read by initViews to choose the background and forwarded to reportBroadcastEnd, so it must
     * be set before the view is created to change the layout.
     */
    public boolean isBirthday = false;
    public TextView recordCheckTipText;
    public FrameLayout vipItemLayout;

    public LevelView levelView;
    /**
     * Sum of rateInfo.exp and rateInfo.nextExp, used as the denominator in the progress text.
     */
    public long totalPoints;
    /**
     * Equal to rateInfo.exp; countAnimator counts from zero up to this value.
     */
    public long maxPoints;
    public EndLiveExpRequest.EndLiveExpInfo rateInfo;
    public int fansCount;

    /**
     * Created only when the rating result is applied while the fragment is visible.
     */
    public ValueAnimator countAnimator;
    /**
     * Placeholder counter on pointCountView for a normal end, cancelled as soon as a real rating
     * arrives.
     */
    public ObjectAnimator numberAnimator;
    /**
     * viewType defaults to 1, and the value 4 drops the "+ " prefix from the fans count; errorCode
     * is read from the arguments and defaults to 0, which selects the normal-end path.
     */
    public int statusCode, viewType = 1, errorCode, serverCode, liveTime, sdkType;
    public String errorMessage;
    public VideoDataInfo videoInfo;
    /**
     * True only when showEndState received error code 0; once a rating arrives it decides whether
     * the share icons become clickable again.
     */
    public boolean isNormalEnd = false;
    public boolean hasResult = false;
    /**
     * Set once the retry window has run out, after which any later response is ignored by the
     * callback.
     */
    public boolean isRequestDone = false;
    public float scaleFactor;
    /**
     * Start of the ten-second retry window. If loadRecordResult runs without refreshRecord first,
     * this stays 0, the elapsed time is far above 10000, and a failed response goes straight to
     * the error fallback.
     */
    public long lastRequestTime;
    /**
     * Created only on the normal-end path of showEndState; while it is null, failed responses
     * schedule no retry.
     */
    public Handler retryHandler;

    public View rateCTipLayout;

    public View rateLayoutSecond;
    public View rateLayoutFirst;
    /**
     * Toggled by taps on recordCheckImage and cleared when the error layout is shown.
     */
    public boolean isRecordChecked = false;
    public UpLiveActivity activity;
    public UserForbidBO forbidInfo;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment; all
     * view updates from network callbacks are posted here.
     */
    public Handler mainHandler = new Handler();
    /**
     * Stays empty until getRatingResIdValue maps a rate, and is sent in analytics events and
     * button reports.
     */
    public String ratingLevel = "";

    public ImageView shareFirstIcon;
    public ImageView shareSecondIcon;
    public ImageView shareThirdIcon;

    /**
     * Filled in initViews with the three share icons, in order, so index i matches share channel
     * i.
     */
    public ImageView[] shareIcons = new ImageView[3];

    /**
     * False until onCreateView has inflated rootView.
     */
    public boolean isShowing() {
        return rootView != null
                && rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Resets the retry window to now and then requests, so failures keep retrying for about ten
     * seconds from this call.
     */
    public final void refreshRecord() {
        lastRequestTime = System.currentTimeMillis();
        loadRecordResult();
    }

    /**
     * A rate counts only if it carries a non-empty nextLevelName; a null rate or an empty name
     * sends the callback into the retry path.
     */
    public final boolean isRateValid(EndLiveExpRequest.EndLiveExpInfo rate) {
        if (rate == null) {
            return false;
        }

        return !TextUtils.isEmpty(rate.nextLevelName);
    }

    /**
     * Sends one EndLiveExpRequest for the current user and live id. The callback may run off the
     * main thread, so it only touches fields and posts to handlers: a valid rate is stored and
     * rendered on mainHandler, and a missing rate either retries in two seconds or gives up with
     * the net-error runnable.
     */
    public final void loadRecordResult() {

        String uid = UserSession.AccountManagerHolder.getUserId();
        EndLiveExpRequest info = new EndLiveExpRequest(uid, activity.getLiveIdForLog(), new ResultCallback() {
            @Override
            public void onResult(int responseCode, Object result) {
                // Drops responses that arrive after the hosting activity is gone.
                if (!isActivityAlive()) {
                    return;
                }
                // A response that arrives after the retry window has closed must not overwrite the
                // error state already shown.
                if (isRequestDone) {
                    return;
                }
                // Only response code 1 with an EndLiveExpResult payload is treated as a result;
                // any other response falls through to the retry logic below.
                if (responseCode == 1 && result != null && result instanceof EndLiveExpRequest.EndLiveExpResult) {
                    EndLiveExpRequest.EndLiveExpResult info = (EndLiveExpRequest.EndLiveExpResult) result;
                    EndLiveExpRequest.EndLiveExpInfo rateInfo1 = info.info;
                    if (isRateValid(rateInfo1)) {
                        hasResult = true;
                        rateInfo = rateInfo1;
                        // The view work is posted to mainHandler. Liveness is checked again inside
                        // because the fragment can be destroyed between posting and running.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isActivityAlive()) {
                                    return;
                                }
                                // Stops the 0–99 placeholder so it no longer overwrites the real
                                // gained-experience value set next.
                                if (numberAnimator != null) {
                                    numberAnimator.cancel();
                                }
                                pointCountView.setText(rateInfo.addExp + "");
                                // Example: exp 120 and nextExp 80 give totalPoints 200 and
                                // maxPoints 120.
                                totalPoints = rateInfo.exp + rateInfo.nextExp;
                                maxPoints = rateInfo.exp;

                                CommonStrings.appendAndSet(CommonStrings.builder("BLv."), rateInfo.level, currentLevelText);
                                nextLevelText.setText(CommonStrings.builder("BLv.").append(rateInfo.nextLevel).toString());

                                SpannableStringBuilder spannableStringBuilder;
                                // Right-to-left layouts build value in the mirrored order, for
                                // example "XE 200\120" (the Java literal "\\" is a single
                                // backslash). The colour span starts at temp's length and runs to
                                // the end, so it covers whatever follows that prefix.
                                if (LocaleInfo.isRtlLayout()) {
                                    String value = CommonStrings.builder("XE ").append(totalPoints).append("\\").append(rateInfo.exp).toString();
                                    spannableStringBuilder = new SpannableStringBuilder(value);
                                    String temp = CommonStrings.appendAndJoin(CommonStrings.builder("XE "), totalPoints, "\\");
                                    spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFFFFCA09), temp.length(), value.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                } else {
                                    // With the numbers above, value is "120/200 EX" and the span
                                    // covers the first three characters, "120", the length of
                                    // exp's decimal text.
                                    String value = rateInfo.exp + "/" + totalPoints + " EX";
                                    spannableStringBuilder = new SpannableStringBuilder(value);
                                    spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFFFFCA09), 0, (rateInfo.exp + "").length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                }

                                expProgressText.setText(spannableStringBuilder);
                                liveDataText.setVisibility(View.VISIBLE);

                                // Besides returning the drawable, this call sets ratingLevel, so
                                // it has to run before the analytics below read that field.
                                final int resolvedId = getRatingResIdValue();
                                rateFirstImage.setImageResource(resolvedId);
                                rateSecondImage.setImageResource(resolvedId);


                                // The half-second fade-in runs only while the fragment is visible.
                                // The new listener receives this fragment when the animation ends.
                                if (isActivityAlive() && isVisible()) {
                                    PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1f);
                                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(rateFirstImage, alphaHolder);
                                    animator.setInterpolator(new DecelerateInterpolator());
                                    animator.setDuration(500);
                                    animator.addListener(new UpLiveEndAnimatorListener(UpLiveEndFragment.this));
                                    animator.start();
                                }

                                if (activity != null && !activity.isFinishing()) {
                                    if (isVisible()) {
                                        // Animates from 0 to maxPoints over 500 ms after a 200 ms
                                        // delay; the update and end listeners receive this
                                        // fragment to drive the progress display.
                                        countAnimator = ValueAnimator.ofFloat(0.0f, (float) maxPoints);
                                        countAnimator.addUpdateListener(new UpLiveEndProgressListener(UpLiveEndFragment.this));
                                        CommonStrings.setupAnimator(countAnimator);
                                        countAnimator.addListener(new UpLiveEndProgressEndListener(UpLiveEndFragment.this));
                                        countAnimator.setDuration(500);
                                        countAnimator.setStartDelay(200);
                                        countAnimator.start();

                                        // showEndState dimmed the share area and made the icons
                                        // unclickable; only a normal end restores them once the
                                        // rating is shown.
                                        if (isNormalEnd) {
                                            updateShareArea();
                                            shareArea.setAlpha(0.5f);
                                            shareArea.animate().alpha(1f).start();
                                            shareFirstIcon.setClickable(true);
                                            shareSecondIcon.setClickable(true);
                                            shareThirdIcon.setClickable(true);
                                        }
                                    }
                                }

                                if (rateInfo != null) {
                                    // The academy entry and its view event appear only when the
                                    // server sets isShow to 1 in a full-feature build.
                                    if (rateInfo.isShow == 1 && CommonsSDK.isFullFeature()) {
                                        academyText.setVisibility(View.VISIBLE);
                                        AccountInfo accountInfo = UserSession.AccountManagerHolder.getAccountInfo();
                                        ReportEvent reportEvent = new KewlReport("kewl_zbxy_client_view");
                                        String accountUid = accountInfo.uid;
                                        reportEvent.putString("userid2", accountUid == null ? "" : accountUid);
                                        String anchorLevel = String.valueOf(accountInfo.anchorLevel);
                                        reportEvent.putString("level", anchorLevel == null ? "" : anchorLevel);
                                        reportEvent.putString("fraction", ratingLevel != null ? ratingLevel : "");

                                        // The gender string maps "0" to 0 and "1" to 1; "-1" and
                                        // any other value, null included, leave -1.
                                        int gender = -1;
                                        String sex = accountInfo.gender;
                                        if (TextUtils.equals(sex, "0")) {
                                            gender = 0;
                                        } else if (TextUtils.equals(sex, "1")) {
                                            gender = 1;
                                        } else if (TextUtils.equals(sex, "-1")) {
                                            gender = -1;
                                        }

                                        // Stored as a Byte rather than through putString, unlike
                                        // the other fields of this event.
                                        reportEvent.params.put("sex", Byte.valueOf((byte) gender));
                                        CommonStrings.putAndReport(2, reportEvent.params, "source", reportEvent);
                                    } else {
                                        academyText.setVisibility(View.GONE);
                                    }
                                }

                                if (activity != null && !activity.isFinishing()
                                        && !activity.isDestroyed()) {
                                    if (isAdded()) {
                                        if (rateInfo == null) {
                                            recordTipText.setVisibility(View.GONE);
                                            recordCheckLayout.setVisibility(View.GONE);
                                            vipItemLayout.setVisibility(View.GONE);
                                        } else if (CommonsSDK.isFullFeature()) {
                                            // Record-save options by user type: 0 shows the normal
                                            // tip and the VIP item; 1 shows the checkbox with 30
                                            // days and the VIP item; 2 shows the checkbox with 90
                                            // days and no VIP item; 3 shows the white-list tip
                                            // alone. Any other value leaves the three views as
                                            // they were, which initViews left hidden.
                                            switch (rateInfo.recordSaveUserType) {
                                                case 0:
                                                    recordTipText.setVisibility(View.VISIBLE);
                                                    recordCheckLayout.setVisibility(View.GONE);
                                                    vipItemLayout.setVisibility(View.VISIBLE);
                                                    recordTipText.setText(R.string.record_user_normal);
                                                    break;
                                                case 1:
                                                    recordTipText.setVisibility(View.GONE);
                                                    recordCheckLayout.setVisibility(View.VISIBLE);
                                                    vipItemLayout.setVisibility(View.VISIBLE);
                                                    recordCheckTipText.setText(getString(R.string.record_user_days, 30));
                                                    updateRecordCheck();
                                                    break;
                                                case 2:
                                                    recordTipText.setVisibility(View.GONE);
                                                    recordCheckLayout.setVisibility(View.VISIBLE);
                                                    vipItemLayout.setVisibility(View.GONE);
                                                    recordCheckTipText.setText(getString(R.string.record_user_days, 90));
                                                    updateRecordCheck();
                                                    break;
                                                case 3:
                                                    recordTipText.setVisibility(View.VISIBLE);
                                                    recordCheckLayout.setVisibility(View.GONE);
                                                    vipItemLayout.setVisibility(View.GONE);
                                                    recordTipText.setText(R.string.record_user_white);
                                                    break;

                                            }
                                        }
                                    }
                                }

                                // Reads the field into a local once so the null check and
                                // getAnchorLevel use the same object.
                                VideoDataInfo videoInfo1 = videoInfo;
                                long anchorLevel1 = videoInfo1 == null ? 0 : videoInfo1.getAnchorLevel();
                                AppHelper.reportLiveButtonAction(1, activity.getLiveIdForLog(), "1", "0", UserSession.AccountManagerHolder.getUserId(), 0, anchorLevel1, ratingLevel, 0, 0);

                            }
                        });
                        // Returning here skips both the retry scheduling and the error fallback
                        // below.
                        return;
                    }
                }

                // 没有有效结果时，10秒内每隔2秒重新请求
                long current = System.currentTimeMillis();
                // Example: after refreshRecord at time 0, a failure arriving at 9.5 s schedules
                // another request for 11.5 s, while a failure arriving at 10.2 s ends the cycle.
                // Each retry calls loadRecordResult directly, so lastRequestTime, and with it the
                // window, stays unchanged.
                if (current - lastRequestTime < 10000) {
                    if (retryHandler != null) {
                        // The retry runs on retryHandler's looper, the IO looper chosen in
                        // showEndState, not on mainHandler.
                        retryHandler.postDelayed(new Runnable() {
                            public void run() {
                                loadRecordResult();
                            }
                        }, 2000);
                    }
                    return;
                }

                // Setting both flags makes any late response return early, and the net-error
                // runnable then updates the views on mainHandler.
                hasResult = true;
                isRequestDone = true;
                mainHandler.post(new UpLiveEndNetErrorRunnable(UpLiveEndFragment.this));
                VideoDataInfo videoInfo2 = videoInfo;
                long anchorLevel = videoInfo2 == null ? 0 : videoInfo2.getAnchorLevel();
                AppHelper.reportLiveButtonAction(1, activity.getLiveIdForLog(), "1", "0", UserSession.AccountManagerHolder.getUserId(), 0, anchorLevel, ratingLevel, 0, 0);

            }
        });
        HttpManager.getInstance().send(info);
    }

    /**
     * Maps rateInfo.rate from 1 to 5 onto S, A+, A, B+ and B. Rate 6 gives B when addExp is above
     * 4 (for example 5) and C otherwise (for example 4). Any other rate gives C. With no rateInfo
     * it returns the C drawable and leaves ratingLevel unchanged.
     */
    public final int getRatingResIdValue() {
        int resId = R.drawable.rating_c;
        if (rateInfo == null) {
            return resId;
        }
        switch (rateInfo.rate) {
            case 1:
                resId = R.drawable.rating_s;
                ratingLevel = "S";
                break;
            case 2:
                resId = R.drawable.rating_aplus;
                ratingLevel = "A+";
                break;
            case 3:
                resId = R.drawable.rating_a;
                ratingLevel = "A";
                break;
            case 4:
                resId = R.drawable.rating_bplus;
                ratingLevel = "B+";
                break;
            case 5:
                resId = R.drawable.rating_b;
                ratingLevel = "B";
                break;
            case 6:
                if (rateInfo.addExp > 4) {
                    resId = R.drawable.rating_b;
                    ratingLevel = "B";
                } else {
                    resId = R.drawable.rating_c;
                    ratingLevel = "C";
                }
                break;
            default:
                resId = R.drawable.rating_c;
                ratingLevel = "C";
                break;
        }

        return resId;
    }

    /**
     * Requires rootView to be inflated, because every lookup goes through findView. onCreateView
     * calls it once per inflation.
     */
    public void initViews() {
        shareRequestCode = 200;

        // A ShareMgr that already exists is kept, so the request code passed to a new one is
        // always 200.
        if (shareMgr == null) {
            shareMgr = new ShareMgr(this, shareRequestCode);
        }

        ArrayList<SharePlatforms.ShareChannel> channelList = shareMgr.shareChannels;

        shareFirstIcon = (ImageView) findView(R.id.img_share_first);
        shareSecondIcon = (ImageView) findView(R.id.img_share_second);
        shareThirdIcon = (ImageView) findView(R.id.img_share_third);

        shareIcons[0] = shareFirstIcon;
        shareIcons[1] = shareSecondIcon;
        shareIcons[2] = shareThirdIcon;

        // Icons beyond the number of channels are hidden. For example, with two channels the third
        // icon is set to GONE, and a null channel list hides all three.
        for (int i = 0; i < shareIcons.length; i++) {
            final ImageView imageIcon = shareIcons[i];
            if (imageIcon == null) {
                continue;
            }
            if (channelList != null && i < channelList.size()) {
                // Each listener captures its own channel, so tapping icon i shares to channel i.
                // Nothing is shared while videoInfo is null.
                final SharePlatforms.ShareChannel channel = channelList.get(i);
                imageIcon.setImageResource(channel.iconRes);
                imageIcon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (videoInfo != null) {
                            share(videoInfo, channel.id, shareRequestCode);
                        }
                    }
                });
            } else {
                imageIcon.setVisibility(View.GONE);
            }
        }

        watchNumText = (TextView) findView(R.id.txt_live_end_watch_num);
        watchNumDesText = (TextView) findView(R.id.txt_live_end_watch_num_des);
        errorDescText = (TextView) findView(R.id.txt_error_desc);
        academyText = (TextView) findView(R.id.broadcaster_academy);
        shareArea = findView(R.id.share_area);

        kcoinNumText = (TextView) findView(R.id.txt_live_end_kcoin_num);
        withdrawalView = findView(R.id.uplive_end_to_withdrawal);
        closeButton = findView(R.id.img_close);
        videoBgImage = (ImageView) findView(R.id.video_end_bg);

        // The withdrawal view goes through onClick, which ignores taps while videoInfo is null or
        // the activity is not alive.
        withdrawalView.setOnClickListener(this);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        academyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityAct.openWeb(activity, UserUtils.getAcademyUrl(), "");
            }
        });

        // Builds without full features never show the academy entry, even before any rating
        // arrives.
        if (!CommonsSDK.isFullFeature()) {
            if (academyText != null) {
                academyText.setVisibility(View.GONE);
            }
        }

        // onClick has no branch that matches rootView, so taps on the background are taken by this
        // listener and go no further.
        rootView.setOnClickListener(this);
        contentLayout = findView(R.id.content_layout);
        backgroundView = findView(R.id.view_background);
        birthdayBackground = (ServerFrescoImage) findView(R.id.view_birthday_background);
        growthLayout = findView(R.id.layout_growth);

        rateFirstImage = (LowMemImageView) findView(R.id.iv_rate_first);
        rateSecondImage = (LowMemImageView) findView(R.id.iv_rate_second);

        pointCountView = (CountView) findView(R.id.tv_point);
        levelView = (LevelView) findView(R.id.level_view);

        expProgressLayout = (RelativeLayout) findView(R.id.layout_ek_progress);
        shareNumText = (TextView) findView(R.id.tv_share_num);
        fansNumText = (TextView) findView(R.id.tv_fans_num);
        fansArea = findView(R.id.ll_fans);
        fansArea.setOnClickListener(this);

        moreDataArea = findView(R.id.ll_more_data);
        liveDataText = (TextView) findView(R.id.tv_live_data);
        liveDataText.setOnClickListener(this);

        currentLevelText = (TextView) findView(R.id.tv_current_level);
        nextLevelText = (TextView) findView(R.id.tv_next_level);
        expProgressText = (TextView) findView(R.id.tv_exp_progress);
        moreDataArea.setOnClickListener(this);
        // The more-data area starts dimmed and unclickable.
        moreDataArea.setAlpha(0.5f);
        moreDataArea.setClickable(false);

        recordTipText = (TextView) findView(R.id.record_tip);
        recordCheckLayout = findView(R.id.record_check_layout);
        recordCheckImage = (ImageView) findView(R.id.record_check);
        recordCheckTipText = (TextView) findView(R.id.record_check_tip);
        vipItemLayout = (FrameLayout) findView(R.id.vip_item);
        // All three record-save views start hidden, and the rating callback decides which of them
        // to show.
        recordTipText.setVisibility(View.GONE);
        recordCheckLayout.setVisibility(View.GONE);
        vipItemLayout.setVisibility(View.GONE);

        recordCheckImage.setOnClickListener(this);
        vipItemLayout.findViewById(R.id.record_vip_buy).setOnClickListener(this);

        rateLayoutFirst = findView(R.id.rate_layout_first);
        rateLayoutSecond = findView(R.id.rate_layout_second);
        rateCTipLayout = findView(R.id.rate_c_tip_layout);

        // Mirrors the progress row and flips the level view horizontally for right-to-left
        // locales.
        if (LocaleInfo.isRtlLayout()) {
            expProgressLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            levelView.setRotationY(getResources().getInteger(R.integer.locale_mirror_flip));
        }

        if (isBirthday) {
            backgroundView.setBackgroundResource(R.drawable.bg_uplive_end_brithday);
            birthdayBackground.setVisibility(View.VISIBLE);
            birthdayBackground.loadImage("bg_uplive_end_birthday.png");

            // Makes the birthday image a square as wide as the screen, creating layout params if
            // the view has none yet.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) birthdayBackground.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ScreenUtils2.getScreenWidth(), ScreenUtils2.getScreenWidth());
            } else {
                layoutParams.width = ScreenUtils2.getScreenWidth();
                layoutParams.height = ScreenUtils2.getScreenWidth();
            }

            birthdayBackground.setLayoutParams(layoutParams);
        } else {
            backgroundView.setBackgroundResource(R.drawable.color_uplive_end_back);
            birthdayBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Shows one of two drawables for the checked and unchecked states; it does nothing before
     * recordCheckImage is found.
     */
    public final void updateRecordCheck() {
        if (recordCheckImage != null) {
            recordCheckImage.setImageResource(isRecordChecked ? R.drawable.group_pic_unselected : R.drawable.recommended_following);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE when sharing is hidden, so the area still takes up its space
     * in the layout.
     */
    public final void updateShareArea() {
        if (shareArea != null) {
            boolean shareAreaVisible = !CommonsSDK.isShareHidden();
            shareArea.setVisibility(shareAreaVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * New fans are the current follower count minus the count at broadcast start. For example, 105
     * − 100 shows "+ 5". A negative difference such as 98 − 100 is clamped to 0, and viewType 4
     * shows the plain number with no prefix.
     */
    public final void initData() {
        //更新新增粉丝数
        fansCount = UserSession.AccountManagerHolder.getAccountInfo().follower - activity.getStartFansCount();
        if (fansCount < 0) {
            fansCount = 0;
        }

        if (viewType == 4) {
            CommonStrings.appendAndSet(CommonStrings.builder(""), fansCount, fansNumText);
        } else {
            CommonStrings.appendAndSet(CommonStrings.builder("+ "), fansCount, fansNumText);
        }
    }

    /**
     * Works only after onCreateView has set rootView.
     */
    public View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Fills the join and history counts, prepares the background, sends end logs, and then
     * branches on errCode. Codes 2, 6, 7, 8, 13 and 15 show a text error, 3 shows the forbid
     * dialog, and every other code, 0 included, takes the normal result path.
     */
    public void showEndState(int errCode) {
        IMStateMachine chtStMachine = activity.getImStateMachine();
        if (chtStMachine != null) {
            watchNumText.setText(chtStMachine.getJoinCount() + "");
            shareNumText.setText(chtStMachine.getHistoryIndex() + "");
        }

        // Only code 0 counts as a normal end, which later decides whether the share icons are
        // enabled again.
        isNormalEnd = errCode == 0;

        updateShareArea();
        // The share area stays dimmed and its icons unclickable until a valid rating is rendered
        // on a normal end.
        shareArea.setAlpha(0.5f);
        shareFirstIcon.setClickable(false);
        shareSecondIcon.setClickable(false);
        shareThirdIcon.setClickable(false);
        //设置背景
        Bitmap originBitmap = activity.getCaptureBitmap();
        if (originBitmap != null) {
            // Downscales the captured frame to fit within 50×50 while keeping its aspect ratio,
            // which makes the blur cheap. For example, 720×1280 gives scaleX ≈ 0.069 and scaleY ≈
            // 0.039, and the smaller factor yields about 28×50. A frame already within 50×50 keeps
            // scale 1.
            int width = originBitmap.getWidth();
            int height = originBitmap.getHeight();
            int downWidth = 50;
            int downHeight = 50;
            Bitmap downBitmap = null;
            if (width != 0 && height != 0) {
                float scaleX = 1.0f;
                float scaleY = 1.0f;
                if (width > downWidth) scaleX = downWidth / (float) width;
                if (height > downHeight) scaleY = downHeight / (float) height;
                float scale = Math.min(scaleX, scaleY);
                downBitmap = LiveUtils.scaleBitmap(originBitmap, scale, scale);
            }
            blurBitmap = LiveUtils.stackBlur(downBitmap, 3, true);
            videoBgImage.setVisibility(View.VISIBLE);
            videoBgImage.setImageBitmap(blurBitmap);

            videoBgImage.setAlpha(0.0f);
            videoBgImage.animate().alpha(1f).setDuration(200).start();
        } else {
            videoBgImage.setVisibility(View.VISIBLE);
            videoBgImage.setBackgroundColor(0xFF000000);

            videoBgImage.setAlpha(0.0f);
            videoBgImage.animate().alpha(1f).setDuration(200).start();
        }
        if (originBitmap != null) {
            originBitmap.isRecycled();
        }
        //record log
        String streamId = activity.getLiveIdForLog();

        AppHelper.reportNotifyEvent(errCode, streamId);
        AppHelper.sendLetterByType(streamId, liveTime, viewType, sdkType, errCode, serverCode, errorMessage, 0, 4);

        // Codes 6, 2 and 15 share one message; each text error sets an 18 dp text size and
        // switches to the error layout, which also sends the end statistics.
        if (errCode == 6 || errCode == 2 || errCode == 15) {
            errorDescText.setText(R.string.live_end_desc_error_net_error);
            errorDescText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            setErrorState(false);
        } else if (errCode == 7) {
            errorDescText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            errorDescText.setText(R.string.live_end_desc_error_camera_error);
            setErrorState(false);
        } else if (errCode == 13) {
            errorDescText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            errorDescText.setText(R.string.live_end_desc_error_device_low);
            setErrorState(false);
        } else if (errCode == 3) {
            setErrorState(false);
            if (isActivityAlive() && forbidInfo != null) {
                // Uses the error message when present, otherwise the fallback resource string.
                String uid = TextUtils.isEmpty(errorMessage) ? AppState.application.getString(R.string.uplive_end_desc_error_deleted) : errorMessage;
                forbidInfo.setUid(uid);

                // The dialog uses the forbid-day count only when it is positive, otherwise 3.
                int day = 3;
                if (forbidInfo.getForbidDays() > 0) {
                    day = forbidInfo.getForbidDays();
                }
                ForbidUserDialog dialog = new ForbidUserDialog(activity, forbidInfo, day);
                dialog.show();
            }
        } else if (errCode == 8) {
            errorDescText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            errorDescText.setText(R.string.live_end_desc_error_audio_error);
            setErrorState(false);
        } else {
            setErrorState(true);
            // The handler runs on the IO thread's looper and gets message 1 after one second; the
            // same handler later carries the rating retries.
            retryHandler = new UpLiveEndHandler(this, ThreadHandlers.getIoHandler().getLooper());
            retryHandler.sendEmptyMessageDelayed(1, 1000);
            AppHelper.sendPlatformMsg(activity.getLiveIdForLog(), 0, new UpLiveEndDataCallback(this), null);
            NotiShowConfig.requestIfLoggedIn(new UpLiveEndEventListener(this), null);

            reportEndStats(activity.getTotalUserCount());

            // Counts 0→99 over 2 s and reverses, with 10 repeats, giving at most 11 runs or about
            // 22 s unless a rating arrives and cancels it.
            numberAnimator = ObjectAnimator.ofInt(pointCountView, "number", 0, 99);
            numberAnimator.setDuration(2000);
            numberAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            numberAnimator.setRepeatCount(10);
            numberAnimator.setRepeatMode(ValueAnimator.REVERSE);
            numberAnimator.start();

        }
    }

    /**
     * Shows cic as the coin total. The analytics event is sent only when videoInfo is set, and it
     * reads ratingLevel and fansCount as they stand at the time of the call.
     */
    public void reportEndStats(int cic) {
        if (kcoinNumText != null) {
            kcoinNumText.setText(cic + "");
        }

        if (videoInfo != null) {
            int visitCount = activity.getImStateMachine().getJoinCount();
            ReportEvent reportEvent = new KewlReport("kewl_liveroom_a_t");
            String userId = UserSession.AccountManagerHolder.getUserId();
            reportEvent.putString("userid2", userId == null ? "" : userId);
            reportEvent.params.put("kid", Integer.valueOf(1));
            String vid = videoInfo.getVid();
            reportEvent.putString("liveid2", vid == null ? "" : vid);
            reportEvent.putString("level", ratingLevel != null ? ratingLevel : "");
            reportEvent.params.put("money", Integer.valueOf(cic));
            reportEvent.params.put("fans", Integer.valueOf(fansCount));
            reportEvent.params.put("audience", Integer.valueOf(visitCount));
            reportEvent.flush();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored while the activity is not alive or videoInfo is null, including
        // the withdrawal, fans and record-check taps.
        if (!isActivityAlive() || videoInfo == null) {
            return;
        }
        if (v == withdrawalView) {
            // The second argument is the negation of the account check, so the top bar flag is
            // inverted for accounts where isUsAccount returns true.
            boolean isUs = UserUtils.isUsAccount();
            ActivityAct.openWebWithBar(activity, UserUtils.getWebViewUrl(), !isUs);

        } else if (v == moreDataArea) {
            ActivityAct.openWeb(activity, UserUtils.getCountryWebUrl(), "");
        } else if (v.getId() == R.id.tv_live_data) {
            BroadcastRewardListAct.start(activity, activity.getLiveIdForLog());
            AppHelper.reportLiveButtonAction(1, videoInfo.getVid(), "2", "1", UserSession.AccountManagerHolder.getUserId(), 0, videoInfo.getAnchorLevel(), ratingLevel, 0, 0);
        } else if (v == recordCheckImage) {
            isRecordChecked = !isRecordChecked;
            updateRecordCheck();
        } else if (v.getId() == R.id.record_vip_buy) {
            ((AppNavigator) ServiceLocator.getInstance().navigator).openVipPage(getContext(), 1000, null);
            activity.finish();
        } else if (v == fansArea) {
            ((AppNavigator) ServiceLocator.getInstance().navigator).openFavorPage(activity);
            AppHelper.reportLiveButtonAction(1, videoInfo.getVid(), "2", "2", UserSession.AccountManagerHolder.getUserId(), 0, videoInfo.getAnchorLevel(), ratingLevel, 0, 0);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (UpLiveActivity) getActivity();
        Bundle argument = getArguments();
        if (argument != null) {
            viewType = argument.getInt("args_vtype", 1);
            errorCode = argument.getInt("args_error", 0);
            errorMessage = argument.getString("args_error_msg", "");
            sdkType = argument.getInt("args_sdk_type", 0);
            serverCode = argument.getInt("args_server_code", 0);
            liveTime = argument.getInt("args_live_time", 0);
            forbidInfo = argument.getParcelable("args_forbid_msg");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_up_live_end_record, container, false);
            initViews();
        }


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (blurBitmap != null && !blurBitmap.isRecycled()) {
                    blurBitmap = null;
                }
            }
        }, 200);
        if (retryHandler != null) {
            retryHandler.removeCallbacksAndMessages(null);
        }
        // Stops the placeholder counter if the fragment is destroyed before a rating arrives.
        if (numberAnimator != null && numberAnimator.isRunning()) {
            if (numberAnimator != null) {
                numberAnimator.cancel();
            }

        }
        // Sends the final rate as a ValueHolder through the EventBus only when a rating was received.
        if (rateInfo != null) {
            EventBus.getDefault().post(new ValueHolder(rateInfo.rate));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showEndState(errorCode);
        initData();
    }

    /**
     * true shows the result content. false shows the error text, hides the share, growth,
     * more-data and content views, clears the record checkbox, and reports end statistics with op
     * code 2.
     */
    public final void setErrorState(boolean showAnim) {
        if (showAnim) {
            withdrawalView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            sendEndStats((short) 2, activity.getTotalUserCount());
            errorDescText.setVisibility(View.VISIBLE);
            withdrawalView.setVisibility(View.GONE);
            shareArea.setVisibility(View.INVISIBLE);
            growthLayout.setVisibility(View.INVISIBLE);
            moreDataArea.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
            isRecordChecked = false;
        }
    }

    /**
     * Counts fall back to 0 when there is no IM state machine. The live duration is passed in two
     * argument slots, and audio mode is encoded as 2 and video as 1.
     */
    public final void sendEndStats(short opCode, int incomeDiff) {
        if (activity == null) {
            return;
        }
        byte anchorLevel = NotiShowConfig.mapTypeToByte(activity.getVideoType());
        int followCount;
        long onlineCount2;
        IMStateMachine chtStMachine = activity.getImStateMachine();
        if (chtStMachine != null) {
            onlineCount2 = chtStMachine.getJoinCount();
            followCount = chtStMachine.getHistoryIndex();
        } else {
            onlineCount2 = 0;
            followCount = 0;
        }

        NotiShowConfig.reportBroadcastEnd(opCode, anchorLevel, activity.getLiveIdForLog(), (byte) (activity.isAudioMode() ? 2 : 1),
                0, activity.getDisplayTitle(), onlineCount2, fansCount, incomeDiff, followCount, activity.getLiveDuration(),
                activity.getLiveDuration(), isBirthday);
    }
}
