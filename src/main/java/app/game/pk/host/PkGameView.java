/*
 * Drives the two-sided PK battle overlay inside a supplied root view: it shows score bars,
 * countdowns, win/lose results, top-supporter avatars, rank flippers and a gift progress bar.
 * bindViews must run before any other method, because every other method reads the view fields it
 * fills in, and one shared click listener is attached to many of those views. The shared fields
 * coordinate the methods. myProgressWidth sizes the score bars. strikeActive, pendingPlaytype and
 * countDownTimer let a strike countdown take over the play-type and time labels and later hand
 * them back. scoreGainPending spaces out diamond-gain animations. reset returns all of these to an
 * idle state.
 */
package app.game.pk.host;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.config.CountdownTimer;
import app.chat.room.DialogStatsReporter;
import app.context.AppState;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;
import app.share.LoadFailure;
import app.vcall.layout.SplitRects;

import com.app.game.pkgame.data.PKGameUserData;
import com.app.game.pkgame.data.PKPunishGift;
import com.app.game.pkgame.data.TopUserInfo;
import com.app.game.pkgame.message.PKGameHostRankContent;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;
import com.app.view.PressAlphaImageView;
import com.app.view.ServerImageView;
import com.torrovex.video.chat.view.StrokeTextView;

import java.util.ArrayList;
import java.util.List;

public class PkGameView
{
    public Context context;
    public ViewGroup rootView;
    public View.OnClickListener clickListener;
    /**
     * Used only to post the 5-second delayed hide of the audience first-guide text in
     * showAudienceGuide.
     */
    public Handler handler;
    /**
     * Selects the host or audience behaviour. The host gets the 3-2-1 countdown and a mute icon
     * that switches between two images. The audience goes straight to the PK image, sees the mute
     * icon only while muted, and is the only side that gets the first-time guide.
     */
    public boolean isHostSide;

    public ImageView previewImage;

    public LinearLayout progressBarLayout;
    public TextView myScoreProgressText = null;
    public TextView otherScoreProgressText = null;
    /**
     * Total pixel width shared by the two score bars; 0 means it is not known yet, and setScores
     * then waits for a layout pass before drawing.
     */
    public int myProgressWidth = 0;
    public TextView playTypeText;

    public LowMemImageView countDownImage;
    public LowMemImageView myResultImage;
    public ServerImageView otherResultImage;
    public StrokeTextView winCountText;

    public ViewFlipper rankLeftFlipper;
    public ViewFlipper rankRightFlipper;
    public ViewGroup pkRankLeft;
    public ViewGroup pkRankRight;

    public LowMemImageView muteIconImage;
    public LowMemImageView myWinNumberImage;
    public LowMemImageView otherWinNumberImage;
    public TextView myWinNumberText;
    public TextView otherWinNumberText;
    /**
     * Set back to 3 by playIntro just before the countdown animator starts; that animator's
     * listener is given this instance.
     */
    public int countdownStep = 3;
    /**
     * Non-null only while a strike countdown is running; startStrikeCountdown replaces it and
     * stopStrikeCountdown cancels it, detaches its listener and clears it.
     */
    public CountdownTimer countDownTimer;
    /**
     * Set to true by showScoreGain; while it is true, scheduleScoreGain delays the next gain by
     * 1500 ms instead of starting it at once.
     */
    public boolean scoreGainPending = false;
    public TextView myScoreText;
    public TextView otherScoreText;
    public PressAlphaImageView inviteButton;
    public TextView otherUserNameText;

    public FrameLayout myUserInfoFrame;
    public FrameLayout otherUserInfoFrame;
    /**
     * Bottom edge in pixels (top plus height) of this user's info frame, recorded by
     * layoutUserFrames and layoutBothUserFrames.
     */
    public int frameBottom = 0;

    public LinearLayout timeBackground;
    public TextView timeText;
    public LowMemImageView pkImage;
    public View diamondLayout;
    public TextView diamondText;
    public View audienceGuideLayout;
    public View audienceFirstGuideText;
    public LowMemImageView loadingImage;

    /**
     * True once the three top-supporter avatars for this side have the click listener.
     * bindTopUsers attaches it only once, and clearTopRanks removes it and resets the flag.
     */
    public boolean myTopListenersSet = false;
    public boolean otherTopListenersSet = false;
    public RelativeLayout myStopLayout;
    public RoundImageView myTop1Image;
    public RoundImageView myTop2Image;
    public RoundImageView myTop3Image;
    public TextView myTop1Mask;
    public TextView myTop2Mask;
    public TextView myTop3Mask;
    public RelativeLayout otherTopLayout;
    public RoundImageView otherTop1Image;
    public RoundImageView otherTop2Image;
    public RoundImageView otherTop3Image;
    public TextView otherTop1Mask;
    public TextView otherTop2Mask;
    public TextView otherTop3Mask;
    public LinearLayout myLoadingLayout;
    public LinearLayout otherLoadingLayout;
    public ProgressBar sendGiftProgress;
    public FrameLayout sendGiftLayout;
    public LowMemImageView giftIconImage;
    public TextView sendGiftText;
    public LowMemImageView topListImage;
    /**
     * If set, reset cancels it and drops the reference.
     */
    public Vibrator vibrator;

    // 标记：连击结束后需要恢复显示的玩法文字（startStrikeCountdown 执行时保存的原值）
    public String pendingPlaytype = "";

    /**
     * reset releases it and drops the reference.
     */
    public PkHandlerHolder pendingTask;

    // 标记当前是否处于连击状态，用于拦截低优先级文字/倒计时回调
    public boolean strikeActive = false;

    /**
     * Only stores its arguments. No views are looked up until bindViews is called.
     */
    public PkGameView(boolean isHost, ViewGroup rootView, Context context, Handler handler, View.OnClickListener listener)
    {
        this.isHostSide = isHost;
        this.rootView = rootView;
        this.context = context;
        this.clickListener = listener;
        this.handler = handler;
    }

    /**
     * Returns the overlay to its idle state: gift bar emptied and hidden, loading layouts and rank
     * groups hidden, flippers stopped, countdown and PK images hidden, top ranks cleared and any
     * strike countdown stopped. clearTopRanks and the guide layout are used without null checks,
     * so bindViews must already have run.
     */
    public void reset()
    {
        if (pendingTask != null)
        {
            pendingTask.release();
            pendingTask = null;
        }

        resetSendGift();
        hideRankLists();

        if (sendGiftLayout != null)
        {
            sendGiftLayout.setVisibility(View.GONE);
        }
        if (sendGiftProgress != null)
        {
            sendGiftProgress.setProgress(0);
        }
        if (rankLeftFlipper != null && rankLeftFlipper.isFlipping())
        {
            rankLeftFlipper.stopFlipping();
        }
        if (rankRightFlipper != null && rankRightFlipper.isFlipping())
        {
            rankRightFlipper.stopFlipping();
        }
        if (pkRankLeft != null)
        {
            pkRankLeft.setVisibility(View.GONE);
        }
        if (pkRankRight != null)
        {
            pkRankRight.setVisibility(View.GONE);
        }
        if (playTypeText != null)
        {
            // The saved label is dropped first, so stopStrikeCountdown below does not replace this
            // label.
            pendingPlaytype = "";
            playTypeText.setText(R.string.pkgame_live_pkgame_countdown);
        }
        if (countDownImage != null)
        {
            countDownImage.clearAnimation();
            countDownImage.setVisibility(View.GONE);
        }
        if (pkImage != null)
        {
            pkImage.clearAnimation();
            pkImage.setVisibility(View.GONE);
        }
        clearTopRanks();
        // Clears strikeActive and cancels the timer. pendingPlaytype was emptied above, so the
        // countdown label just set stays in place.
        stopStrikeCountdown();
        audienceGuideLayout.setVisibility(View.GONE);

        if (vibrator != null)
        {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * If the bar width has not been measured yet, the scores are captured and drawn on the next
     * layout of the progress row; otherwise they are drawn at once.
     */
    public void setScores(final int myScore, final int otherScore)
    {
        if (myProgressWidth == 0)
        {
            final int finalMyScore = myScore;
            final int finalOtherScore = otherScore;
            // The listener removes itself on its first callback, so each deferred call draws only
            // once. Each call made while the width is still 0 adds its own listener.
            progressBarLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
            {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
                {
                    progressBarLayout.removeOnLayoutChangeListener(this);
                    myProgressWidth = left + right;
                    // The row's measured width becomes the shared total that layoutScoreBars
                    // splits.
                    myProgressWidth = progressBarLayout.getMeasuredWidth();
                    layoutScoreBars(finalMyScore, finalOtherScore);
                }
            });
        }
        else
        {
            layoutScoreBars(myScore, otherScore);
        }
    }

    /**
     * Splits myProgressWidth between the two bars in proportion to the scores, then moves the
     * loading marker to the split point. Example: width 600 px with scores 30 and 10 gives 600 ×
     * 30 / 40 = 450 px for my bar, and the other bar gets 600 − 450 − 4dp. Scores of 100 and 0
     * give 600, which is capped at 520, and the other bar becomes at least 80. These 80 limits are
     * raw pixels, not dp.
     */
    public void layoutScoreBars(int myScore, int otherScore)
    {
        CommonStrings.setNumberText(myScore, "", myScoreText);
        otherScoreText.setText("" + otherScore);
        int width;
        // A zero or negative total takes the even split, which also avoids dividing by zero when
        // both scores are 0.
        if (myScore + otherScore <= 0)
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) myScoreProgressText.getLayoutParams();
            params.width = myProgressWidth / 2;
            width = myProgressWidth / 2;
            params.height = ScreenUtils2.dpToPx(20);
            myScoreProgressText.setLayoutParams(params);

            params = (LinearLayout.LayoutParams) otherScoreProgressText.getLayoutParams();
            params.width = myProgressWidth / 2;
            params.height = ScreenUtils2.dpToPx(20);
            otherScoreProgressText.setLayoutParams(params);
        }
        else
        {
            int rawWidth = (int) (myProgressWidth * ((float) myScore / (otherScore + (float) myScore)));
            width = rawWidth;
            // The cap leaves at least 80 px for the other bar. The floor below is applied after
            // it, so with a total under 160 px my bar ends up at 80.
            if (width >= myProgressWidth - 80)
            {
                width = myProgressWidth - 80;
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) myScoreProgressText.getLayoutParams();
            if (width < 80)
            {
                width = 80;
            }
            params.width = width;
            params.height = ScreenUtils2.dpToPx(20);
            myScoreProgressText.setLayoutParams(params);

            params = (LinearLayout.LayoutParams) otherScoreProgressText.getLayoutParams();
            // The other bar takes the remainder minus a 4dp gap, but never less than 80 px.
            params.width = (myProgressWidth - width - ScreenUtils2.dpToPx(4) >= 80 ? myProgressWidth - width - ScreenUtils2.dpToPx(4) : 80);
            params.height = ScreenUtils2.dpToPx(20);
            otherScoreProgressText.setLayoutParams(params);
        }

        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) loadingImage.getLayoutParams();
        // Left margin = 40dp + width − 35dp, which is width + 5dp, so the marker follows the
        // boundary between the bars. Setting both the plain and the start margin keeps the offset
        // under either layout direction.
        params1.setMargins(ScreenUtils2.dpToPx(40) + width - ScreenUtils2.dpToPx(35), 0, 0, 0);
        params1.setMarginStart(ScreenUtils2.dpToPx(40) + width - ScreenUtils2.dpToPx(35));
        params1.setMarginEnd(0);
        loadingImage.setLayoutParams(params1);
    }

    /**
     * Looks up every overlay view once and attaches the shared click listener to the clickable
     * ones, so that listener must tell the views apart by their ids. It must run before any other
     * method.
     */
    public void bindViews()
    {
        previewImage = rootView.findViewById(R.id.pk_preview);

        progressBarLayout = rootView.findViewById(R.id.pk_progress);
        myScoreProgressText = rootView.findViewById(R.id.s_pro_tv);
        otherScoreProgressText = rootView.findViewById(R.id.y_pro_tv);
        myScoreText = rootView.findViewById(R.id.pk_snum);
        otherScoreText = rootView.findViewById(R.id.pk_ynum);

        playTypeText = rootView.findViewById(R.id.pk_playtype_tv);
        countDownImage = rootView.findViewById(R.id.count_down);
        myResultImage = rootView.findViewById(R.id.s_result);
        otherResultImage = rootView.findViewById(R.id.y_result);
        winCountText = rootView.findViewById(R.id.tvWinCount);
        diamondLayout = rootView.findViewById(R.id.layout_diamond);
        diamondText = rootView.findViewById(R.id.tv_diamond);
        otherUserNameText = rootView.findViewById(R.id.pk_yuserinfo_neam);
        inviteButton = rootView.findViewById(R.id.pk_yuserinfo_invite);
        // The invite button starts hidden; setInviteVisible shows it.
        inviteButton.setVisibility(View.GONE);
        inviteButton.setOnClickListener(clickListener);

        loadingImage = rootView.findViewById(R.id.loading_image);

        otherUserNameText.setOnClickListener(clickListener);

        FrameLayout userWindow = rootView.findViewById(R.id.pk_user_windown);
        myUserInfoFrame = rootView.findViewById(R.id.pk_suserinfo_displayer);
        otherUserInfoFrame = rootView.findViewById(R.id.pk_yuserinfo_displayer);
        myUserInfoFrame.setOnClickListener(clickListener);
        otherUserInfoFrame.setOnClickListener(clickListener);

        muteIconImage = rootView.findViewById(R.id.pk_mute_icon);
        muteIconImage.setOnClickListener(clickListener);
        muteIconImage.setVisibility(View.GONE);

        myStopLayout = rootView.findViewById(R.id.pk_stop_re);
        otherTopLayout = rootView.findViewById(R.id.pk_ytop_re);
        topListImage = rootView.findViewById(R.id.toplist_pk);

        myWinNumberImage = (LowMemImageView) rootView.findViewById(R.id.pk_winnumber_my_img);
        otherWinNumberImage = (LowMemImageView) rootView.findViewById(R.id.pk_winnumber_other_img);
        myWinNumberText = (TextView) rootView.findViewById(R.id.pk_winnumber_my_tv);
        otherWinNumberText = (TextView) rootView.findViewById(R.id.pk_winnumber_other_tv);

        pkRankLeft = (ViewGroup) rootView.findViewById(R.id.pk_rank_left);
        pkRankRight = (ViewGroup) rootView.findViewById(R.id.pk_rank_right);
        // Both flippers use the same id, so each lookup is scoped to its own rank container.
        rankLeftFlipper = pkRankLeft.findViewById(R.id.pk_rank_vf);
        rankRightFlipper = pkRankRight.findViewById(R.id.pk_rank_vf);
        pkRankLeft.setOnClickListener(clickListener);
        pkRankLeft.setBackgroundResource(R.drawable.bg_pk_rank_left);
        pkRankLeft.setVisibility(View.GONE);
        pkRankRight.setOnClickListener(clickListener);
        pkRankRight.setBackgroundResource(R.drawable.bg_pk_rank_right);
        pkRankRight.setVisibility(View.GONE);

        timeText = rootView.findViewById(R.id.pktime);
        timeBackground  = rootView.findViewById(R.id.pk_time_bg);
        pkImage = rootView.findViewById(R.id.pk_img);

        audienceFirstGuideText = rootView.findViewById(R.id.txt_audience_first_guide);
        audienceGuideLayout = rootView.findViewById(R.id.layout_audience_first_guide);
        audienceGuideLayout.setOnClickListener(clickListener);

        myTop1Image = rootView.findViewById(R.id.stoplist_top1);
        myTop2Image = rootView.findViewById(R.id.stoplist_top2);
        myTop3Image = rootView.findViewById(R.id.stoplist_top3);

        otherTop1Image = rootView.findViewById(R.id.ytoplist_top1);
        otherTop2Image = rootView.findViewById(R.id.ytoplist_top2);
        otherTop3Image = rootView.findViewById(R.id.ytoplist_top3);

        myLoadingLayout = rootView.findViewById(R.id.pk_my_loading);
        otherLoadingLayout = rootView.findViewById(R.id.pk_other_loading);

        myTop1Mask = rootView.findViewById(R.id.stop1_mask);
        myTop2Mask = rootView.findViewById(R.id.stop2_mask);
        myTop3Mask = rootView.findViewById(R.id.stop3_mask);

        otherTop1Mask = rootView.findViewById(R.id.ytop1_mask);
        otherTop2Mask = rootView.findViewById(R.id.ytop2_mask);
        otherTop3Mask = rootView.findViewById(R.id.ytop3_mask);

        sendGiftProgress = rootView.findViewById(R.id.sendgift_progress);
        sendGiftLayout = rootView.findViewById(R.id.pk_sendgift_fra);
        giftIconImage = rootView.findViewById(R.id.gift_icon);
        sendGiftText = rootView.findViewById(R.id.sendgift_text);
        sendGiftLayout.setOnClickListener(clickListener);
    }

    /**
     * Puts every avatar slot back to an empty URL with a side-coloured placeholder (pink for mine,
     * blue for the other side) and sets each score label to "0". It also removes the avatar click
     * listeners and clears both flags, so the next bindTopUsers attaches them again.
     */
    public final void clearTopRanks()
    {
        myTop1Image.loadImageSized("", R.drawable.pk_blank_pink);
        myTop2Image.loadImageSized("", R.drawable.pk_blank_pink);
        myTop3Image.loadImageSized("", R.drawable.pk_blank_pink);
        otherTop1Image.loadImageSized("", R.drawable.pk_blank_blue);
        otherTop2Image.loadImageSized("", R.drawable.pk_blank_blue);
        otherTop3Image.loadImageSized("", R.drawable.pk_blank_blue);
        myTop1Mask.setText("0");
        myTop2Mask.setText("0");
        myTop3Mask.setText("0");
        otherTop1Mask.setText("0");
        otherTop2Mask.setText("0");
        otherTop3Mask.setText("0");
        myTop1Image.setOnClickListener(null);
        myTop2Image.setOnClickListener(null);
        myTop3Image.setOnClickListener(null);
        otherTop1Image.setOnClickListener(null);
        otherTop2Image.setOnClickListener(null);
        otherTop3Image.setOnClickListener(null);
        otherTopListenersSet = false;
        myTopListenersSet = false;
    }

    /**
     * 开始动画的方法
     */
    public final void playIntro()
    {
        topListImage.setVisibility(View.GONE);
        // Any strike countdown is stopped first, so the intro starts with the normal play-type
        // text restored.
        stopStrikeCountdown();
        AnimationSet myTopAnim = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.pk_game_s_userinfo);
        myStopLayout.startAnimation(myTopAnim);
        AnimationSet youAnim = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.pk_game_y_userinfo);
        otherTopLayout.startAnimation(youAnim);
        countdownStep = 3;
        // The audience skips the numeric countdown and goes straight to the PK image animation.
        if (!isHostSide)
        {
            countDownImage.setVisibility(View.GONE);
            showPkImage();
        }
        else
        {
            countDownImage.setVisibility(View.VISIBLE);
            countDownImage.setImageResource(R.drawable.icon_uplive_count_3);
            // One 800 ms pass plus two repeats makes three passes (2.4 s in total), one for each
            // step of the count that starts at 3. The listeners receive this instance.
            ValueAnimator va = ValueAnimator.ofFloat(0, 1);
            va.setTarget(countDownImage);
            va.setRepeatCount(2);
            va.setDuration(800);
            va.setInterpolator(new DecelerateInterpolator());
            va.addListener(new CountdownAnimatorListener(this));
            va.addUpdateListener(new ScaleDownUpdateListener(this));
            va.start();
        }
    }

    /**
     * Runs two animations in a row: a scale-in, and then, when it ends, a move-to-bottom animation
     * whose end listener receives this instance.
     */
    public final void showPkImage()
    {
        pkImage.setVisibility(View.VISIBLE);

        AnimationSet scaleIn = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.pk_game_pk_image);
        scaleIn.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationEnd(Animation animation)
            {
                AnimationSet scaleDown = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.pk_game_pk_to_bottom);
                scaleDown.setAnimationListener(new HostPanelAnimationListener(PkGameView.this));
                pkImage.startAnimation(scaleDown);
            }
            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
            @Override
            public void onAnimationStart(Animation animation)
            {
            }
        });
        pkImage.startAnimation(scaleIn);
    }

    /**
     * strikeActive is cleared first, so setPlaytypeText(pendingPlaytype, false) matches the
     * current mode and writes the saved label to the view instead of storing it again.
     * pendingPlaytype itself keeps its value.
     */
    public void stopStrikeCountdown()
    {
        strikeActive = false;
        if (!AppUtils.isEmptyString(pendingPlaytype))
        {
            setPlaytypeText(pendingPlaytype, false);
        }
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            // Detaching the listener keeps a tick that is already queued from writing to the time
            // label after the stop.
            countDownTimer.listener = null;
            countDownTimer = null;
        }
    }

    /**
     * On the audience side the icon is visible only while muted. On the host side its visibility
     * is not touched here; only the image switches between muted and not muted.
     */
    public void setMuteState(boolean muted)
    {
        if (!isHostSide)
        {
            muteIconImage.setImageResource(R.drawable.pk_mute_icon);
            if (muted)
            {
                muteIconImage.setVisibility(View.VISIBLE);
            }
            else
            {
                muteIconImage.setVisibility(View.GONE);
            }
        }
        else if (muted)
        {
            muteIconImage.setImageResource(R.drawable.pk_mute_icon);
        }
        else
        {
            muteIconImage.setImageResource(R.drawable.pk_notmuted__icon);
        }
    }

    /**
     * Sets the "+gain" label, waits 500 ms, fades the diamond layout in over 500 ms, and then runs
     * a 1500 ms move whose update and end listeners receive this instance.
     */
    public final void showScoreGain(int gain)
    {
        scoreGainPending = true;
        diamondText.setText("+" + gain);
        diamondLayout.setVisibility(View.VISIBLE);
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float progress = (Float) animation.getAnimatedValue();
                diamondLayout.setAlpha(progress);
            }
        });
        va.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                diamondLayout.setVisibility(View.VISIBLE);
                ValueAnimator moveAnim = ValueAnimator.ofFloat(0, 1);
                // The start offset is −180dp and the peak is 0.6 of it, −108dp. At a density of 3
                // these are −540 px and −324 px.
                float startY = -ScreenUtils2.dpToPx(180);
                float peakY = 0.6F * startY;
                final float finalPeakY = peakY;
                final float finalStartY = startY;
                moveAnim.addUpdateListener(new TranslateUpdateListener(PkGameView.this, finalPeakY, finalStartY));
                moveAnim.addListener(new HideOnEndListener(PkGameView.this));
                moveAnim.setDuration(1500);
                moveAnim.start();
            }
        });
        va.setDuration(500);
        va.setStartDelay(500);
        va.start();
    }

    /**
     * Hides both per-side loading layouts. The null checks let reset and the layout methods call
     * it even when these views are missing.
     */
    public void hideRankLists()
    {
        if (otherLoadingLayout != null)
        {
            otherLoadingLayout.setVisibility(View.GONE);
        }
        if (myLoadingLayout != null)
        {
            myLoadingLayout.setVisibility(View.GONE);
        }
    }

    public void setMuteIconVisible(boolean visible)
    {
        if (visible)
        {
            muteIconImage.setVisibility(View.VISIBLE);
        }
        else
        {
            muteIconImage.setVisibility(View.GONE);
        }
    }

    /**
     * Only the layout is null-checked; the progress bar and text are assumed to be bound with it,
     * because bindViews looks them up together.
     */
    public void resetSendGift()
    {
        if (sendGiftLayout != null)
        {
            sendGiftLayout.setVisibility(View.GONE);
            sendGiftProgress.setProgress(0);
            sendGiftText.setText("0/0");
        }
    }

    /**
     * 礼物进度条显示
     * @param total  最大进度
     * @param progress 当前进度
     * @param p 礼物
     */
    public void showSendGift(final int total, final int progress, final PKPunishGift p)
    {
        // A null gift leaves the gift bar in whatever state it was in.
        if (p == null)
        {
            return;
        }
        // The bar is filled and shown only after the gift icon bitmap loads; if the load fails
        // nothing changes. setMax runs before setProgress so the progress value is not clamped to
        // an old maximum.
        CommonsSDK.loadImageWithViewListener(p.getUrl(), new ImageUtils.BitmapLoadCallback()
        {
            @Override
            public void onBitmapLoaded(String imageUri, View view, Bitmap loadedImage)
            {
                sendGiftProgress.setMax(total);
                sendGiftProgress.setProgress(progress);
                sendGiftLayout.setVisibility(View.VISIBLE);
                CommonStrings.appendIntToView(new StringBuilder().append(progress).append("/"), total, sendGiftText);
                giftIconImage.setImageBitmap(loadedImage);
            }
            @Override
            public void onBitmapFailed(String imageUri, View view, LoadFailure reason)
            {
            }
        });
    }

    /**
     * 礼物进度条更新
     * @param nowPro 当前进度
     * @param maxPro 最大进度
     */
    public void updateSendGiftProgress(int nowPro, int maxPro)
    {
        // Updates apply only while the gift layout is visible, that is, after showSendGift's image
        // load has shown it; earlier updates are dropped.
        if (sendGiftProgress == null || sendGiftLayout == null || sendGiftLayout.getVisibility() != View.VISIBLE)
        {
            return;
        }
        sendGiftProgress.setProgress(nowPro);
        sendGiftText.setText(nowPro + "/" + maxPro);
    }

    /**
     * Each user whose uid matches myUid (ignoring case) sizes my frame, and every other user sizes
     * the other frame, so with more than two users the last non-matching one wins. Each frame's
     * height and top come from the scaled interview rectangle. Its width is half of
     * ScreenUtils2.getScreenWidth(), and the other frame is shifted right by that half.
     */
    public void layoutUserFrames(List<PKGameUserData> users, String myUid, int screenWidth, int screenHeight)
    {
        for (int i = 0; i < users.size(); i++)
        {
            if (users.get(i).getUid().equalsIgnoreCase(myUid))
            {
                PKGameUserData me = users.get(i);
                Rect rectF = SplitRects.scaleRect(me.getInterviewY(), me.getInterviewX(), me.getInterviewWidth(), me.getInterviewHeight(), me.getStreamWidth(), me.getStreamHeight(), screenWidth, screenHeight);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) myUserInfoFrame.getLayoutParams();
                params.height = rectF.height();
                params.width = ScreenUtils2.getScreenWidth() / 2;
                params.setMargins(0, rectF.top, 0, 0);
                params.setMarginStart(0);
                params.setMarginEnd(0);
                myUserInfoFrame.setLayoutParams(params);
                frameBottom = rectF.top + rectF.height();
            }
            else
            {
                PKGameUserData other = users.get(i);
                Rect rectF = SplitRects.scaleRect(other.getInterviewY(), other.getInterviewX(), other.getInterviewWidth(), other.getInterviewHeight(), other.getStreamWidth(), other.getStreamHeight(), screenWidth, screenHeight);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) otherUserInfoFrame.getLayoutParams();
                params.height = rectF.height();
                params.width = ScreenUtils2.getScreenWidth() / 2;
                params.setMargins(ScreenUtils2.getScreenWidth() / 2, rectF.top, 0, 0);
                params.setMarginStart(ScreenUtils2.getScreenWidth() / 2);
                params.setMarginEnd(0);
                otherUserInfoFrame.setLayoutParams(params);
            }
        }
        hideRankLists();
    }

    /**
     * A null info or an empty uid returns early, leaving that slot's previous avatar and score in
     * place.
     */
    public final void bindTopUser(RoundImageView image, TextView text, TopUserInfo info, int placeholder)
    {
        if (info == null || AppUtils.isEmptyString(info.uid))
        {
            return;
        }
        image.loadImageSized(info.headUrl, placeholder);
        text.setText("" + UserUtils.formatCountShort(info.getScore()));
    }


    /**
     * 设置榜单信息
     * @param tops 榜单数据
     * @param isMe 是否为自己
     */
    public void bindTopUsers(ArrayList<TopUserInfo> tops, boolean isMe)
    {
        if (tops == null || tops.size() <= 0)
        {
            return;
        }
        if (tops.size() == 1)
        {
            bindTopUser(isMe ? myTop1Image : otherTop1Image, isMe ? myTop1Mask : otherTop1Mask, tops.get(0), R.drawable.default_icon);
        }
        else if (tops.size() == 2)
        {
            bindTopUser(isMe ? myTop1Image : otherTop1Image, isMe ? myTop1Mask : otherTop1Mask, tops.get(0), R.drawable.default_icon);
            bindTopUser(isMe ? myTop2Image : otherTop2Image, isMe ? myTop2Mask : otherTop2Mask, tops.get(1), R.drawable.default_icon);
        }
        else
        {
            bindTopUser(isMe ? myTop1Image : otherTop1Image, isMe ? myTop1Mask : otherTop1Mask, tops.get(0), R.drawable.default_icon);
            bindTopUser(isMe ? myTop2Image : otherTop2Image, isMe ? myTop2Mask : otherTop2Mask, tops.get(1), R.drawable.default_icon);
            bindTopUser(isMe ? myTop3Image : otherTop3Image, isMe ? myTop3Mask : otherTop3Mask, tops.get(2), R.drawable.default_icon);
        }
        // Listeners are attached only once per side, tracked by the flags that clearTopRanks
        // resets.
        if (isMe && !myTopListenersSet)
        {
            myTopListenersSet = true;
            myTop1Image.setOnClickListener(clickListener);
            myTop2Image.setOnClickListener(clickListener);
            myTop3Image.setOnClickListener(clickListener);
        }
        if (!isMe && !otherTopListenersSet)
        {
            otherTopListenersSet = true;
            otherTop1Image.setOnClickListener(clickListener);
            otherTop2Image.setOnClickListener(clickListener);
            otherTop3Image.setOnClickListener(clickListener);
        }
    }

    public void setInviteVisible(boolean visible)
    {
        if (inviteButton != null)
        {
            inviteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Does nothing unless both loading layouts are bound; isOther picks which one to toggle.
     */
    public void setLoadingVisible(boolean isOther, boolean visible)
    {
        if (otherLoadingLayout != null && myLoadingLayout != null)
        {
            if (isOther)
            {
                otherLoadingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            else
            {
                myLoadingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 观众端双方分数都为0时显示引导信息，否则隐藏
     * @param myScore  自己的分数
     * @param otherScore 对方的分数
     * @param showGuide true 显示引导
     */
    public void showAudienceGuide(int myScore, int otherScore, boolean showGuide)
    {
        // Only the audience side is affected; on the host side this call does nothing.
        if (!isHostSide)
        {
            if (myScore == 0 && otherScore == 0)
            {
                if (showGuide)
                {
                    audienceGuideLayout.setVisibility(View.VISIBLE);
                    // After 5 s only the first-guide text is hidden; the guide layout itself stays
                    // visible until a non-zero score hides it.
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            audienceFirstGuideText.setVisibility(View.GONE);
                        }
                    }, 5000);
                    // A page action is reported each time the guide is shown.
                    DialogStatsReporter.reportPageAction(16, 0, "", 0);
                }
            }
            else
            {
                audienceGuideLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 高亮加分
     * @param myScore 自己的加分
     * @param otherScore 对方的加分
     */
    public void highlightScoreFrames(int myScore, int otherScore)
    {
        // Only positive gains float a number; my side uses the theme colour and the other side a
        // fixed opaque colour.
        if (myScore > 0)
        {
            PkScoreFloater.INSTANCE.showScore(myUserInfoFrame, myScore, AppState.application.getResources().getColor(R.color.color_theme_ff));
        }
        if (otherScore > 0)
        {
            PkScoreFloater.INSTANCE.showScore(otherUserInfoFrame, otherScore, Color.parseColor("#FF00FDFF"));
        }
    }

    public void showResult(boolean myWon, boolean otherWon, int myWinStreak, int otherWinStreak)
    {
        // Equal flags, whether both true or both false, count as a draw for both sides.
        if (myWon == otherWon)
        {
            myResultImage.setImageResource(R.drawable.pkgame_draw);
            otherResultImage.setImageResource(R.drawable.pkgame_draw);
        }
        else if (myWon)
        {
            myResultImage.setImageResource(R.drawable.pkgame_win);
            otherResultImage.setImageResource(R.drawable.pkgame_lose);
        }
        else if (otherWon)
        {
            myResultImage.setImageResource(R.drawable.pkgame_lose);
            otherResultImage.setImageResource(R.drawable.pkgame_win);
        }

        // A streak of 0 or less hides the number and shows the zero-streak icon.
        if (myWinStreak <= 0)
        {
            myWinNumberText.setVisibility(View.GONE);
            myWinNumberImage.setImageResource(R.drawable.pk_winnumber_zero_ico);
        }
        else
        {
            myWinNumberText.setVisibility(View.VISIBLE);
            myWinNumberImage.setImageResource(R.drawable.pk_winnumber_ohter_ico);
            CommonStrings.setNumberText(myWinStreak, "", myWinNumberText);
        }
        if (otherWinStreak <= 0)
        {
            otherWinNumberText.setVisibility(View.GONE);
            otherWinNumberImage.setImageResource(R.drawable.pk_winnumber_zero_ico);
        }
        else
        {
            otherWinNumberText.setVisibility(View.VISIBLE);
            otherWinNumberImage.setImageResource(R.drawable.pk_winnumber_my_ico);
            CommonStrings.setNumberText(otherWinStreak, "", otherWinNumberText);
        }
        loadingImage.setVisibility(View.GONE);

        // Scales both result images from 0 to 1 over 400 ms; they are made visible when the
        // animator starts, so they do not appear before it.
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float v = (Float) animation.getAnimatedValue();
                otherResultImage.setScaleX(v);
                otherResultImage.setScaleY(v);
                myResultImage.setScaleX(v);
                myResultImage.setScaleY(v);
            }
        });
        va.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                if (myWinStreak > 1 && myWon)
                {
                    winCountText.setText("×" + myWinStreak);
                    winCountText.setVisibility(View.VISIBLE);
                    ValueAnimator va = ValueAnimator.ofFloat(3, 1);
                    va.addUpdateListener(new ScaleAlphaUpdateListener(PkGameView.this));
                    va.setDuration(500);
                    va.start();
                }
            }

            @Override
            public void onAnimationStart(Animator animation)
            {
                otherResultImage.setVisibility(View.VISIBLE);
                myResultImage.setVisibility(View.VISIBLE);
            }
        });
        va.setDuration(400);
        va.start();
    }

    /**
     * While a gain animation is pending, the new gain is posted to the main looper 1500 ms later;
     * otherwise it starts at once. The delayed call does not check the flag again.
     */
    public void scheduleScoreGain(int gain)
    {
        if (scoreGainPending)
        {
            final int finalGain = gain;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    showScoreGain(finalGain);
                }
            }, 1500);
        }
        else
        {
            showScoreGain(gain);
        }
    }

    /**
     * Rebuilds the flipper with two lines, rank and score, which alternate every 12 s, and stores
     * info as the layout's tag so the click listener can read it. The layout stays hidden while
     * the flipper is rebuilt. Any null argument leaves everything unchanged.
     */
    public final void bindRankInfo(PKGameHostRankContent.Info info, ViewFlipper flipper, ViewGroup rankLayout)
    {
        if (info == null || flipper == null || rankLayout == null)
        {
            return;
        }
        rankLayout.setVisibility(View.GONE);
        flipper.removeAllViews();
        TextView rankText = new TextView(AppState.application.getApplicationContext());
        rankText.setTextSize(10.0F);
        rankText.setTextColor(Color.WHITE);
        String rankValue = "100+";
        // Only a rate from 1 to 100 is shown as a number; 0, negatives or 150 all show "100+". For
        // example, a rate of 7 shows "7".
        if (info.rate > 0 && info.rate <= 100)
        {
            rankValue = CommonStrings.appendIntStrReturn(new StringBuilder(), info.rate, "");
        }
        rankText.setText(AppState.application.getString(R.string.planet_rank, rankValue));
        rankText.setGravity(Gravity.CENTER_VERTICAL);

        TextView scoreText = new TextView(AppState.application.getApplicationContext());
        scoreText.setTextSize(10.0F);
        scoreText.setMaxLines(1);
        scoreText.setSingleLine(true);
        scoreText.setTextColor(Color.WHITE);
        Drawable scoreIcon = AppState.application.getResources().getDrawable(R.drawable.pkgame_rank_score_icon);
        int scoreIconSize = ScreenUtils2.dpToPx(10.0F);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to 10dp by
        // 10dp first.
        scoreIcon.setBounds(0, 0, scoreIconSize, scoreIconSize);
        scoreText.setCompoundDrawables(scoreIcon, null, null, null);
        scoreText.setText(" " + CommonsSDK.formatCount(info.mark));
        scoreText.setGravity(Gravity.CENTER_VERTICAL);
        flipper.addView(rankText);
        flipper.addView(scoreText);
        flipper.setInAnimation(AppState.application, R.anim.voice_vote_in);
        flipper.setOutAnimation(AppState.application, R.anim.voice_vote_out);
        flipper.setFlipInterval(12000);
        // Any running flip cycle is stopped before startFlipping, so flipping restarts with the
        // new children.
        if (flipper.isFlipping())
        {
            flipper.stopFlipping();
        }
        flipper.startFlipping();
        rankLayout.setTag(info);
        rankLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 开始连击倒计时
     * @param totalMillis 倒计时总时长（毫秒）
     */
    public void startStrikeCountdown(long totalMillis, String propName)
    {
        // 保存连击前的玩法文字，以便 stopStrikeCountdown 恢复时使用
        if (!strikeActive && !AppUtils.isEmptyString(playTypeText.getText().toString()))
        {
            // The label is saved only on entry to a strike, so a second strike during the first
            // does not save the strike label as the one to restore.
            pendingPlaytype = playTypeText.getText().toString();
        }
        // The flag is set before the two calls below pass isStrike = true, so both pass their mode
        // checks and write to the views.
        strikeActive = true;
        setPlaytypeText(AppState.application.getString(R.string.pk_strike_tv, propName), true);
        setCountdownText(totalMillis, true);
        // The previous timer is cancelled and detached so its ticks cannot overwrite the new
        // countdown.
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer.listener = null;
        }
        // The countdown ticks once per 1000 ms; onFinish writes "0s" and then stopStrikeCountdown
        // restores the saved play-type label.
        countDownTimer = new CountdownTimer(totalMillis, 1000L);
        countDownTimer.listener = new CountdownTimer.TickListener()
        {
            @Override
            public void onTick(long l)
            {
                setCountdownText(l, true);
            }

            @Override
            public void onFinish()
            {
                setCountdownText(0L, true);
                stopStrikeCountdown();
            }
        };
        countDownTimer.start();
    }

    /**
     * When the caller's mode differs from the current mode, the text is stored in pendingPlaytype
     * instead of shown. For example, a normal-phase label that arrives during a strike is held and
     * then shown by stopStrikeCountdown when the strike ends.
     */
    public void setPlaytypeText(String text, boolean isStrike)
    {
        if ( strikeActive != isStrike)
        {
            pendingPlaytype = text;
        }
        else if (playTypeText != null)
        {
            playTypeText.setText(text);
        }
    }

    /**
     * 设置PK状态时间
     * @param remainMillis 剩余时间（毫秒）
     * @param isStrike 是否为连击倒计时
     */
    public void setCountdownText(long remainMillis, boolean isStrike)
    {
        // Calls whose mode differs from the current one are dropped; for example, the normal PK
        // timer passing false during a strike leaves the strike countdown on screen.
        if (strikeActive != isStrike)
        {
            return;
        }
        timeText.setTextColor(Color.parseColor("#FFF4BB00"));
        // At 15 s or more the time background is shown and whole seconds are printed without
        // animation. The background is made visible only in this branch.
        if (remainMillis >= 15000L)
        {
            timeBackground.setVisibility(View.VISIBLE);
            timeText.setText(remainMillis / 1000L + "s");
        }
        else if (remainMillis > 0L)
        {
            timeText.setText(remainMillis / 1000L + "s");
            timeText.clearAnimation();
            AnimationSet anim = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.pk_game_pk_cutdown);
            anim.setRepeatCount(2);
            timeText.startAnimation(anim);
        }
        else
        {
            timeText.setText("0s");
            timeText.clearAnimation();
        }
    }

    /**
     * Lays out both frames only when both me and the other user are found; otherwise it returns
     * before anything changes, including the score bars. With isLeftPosition the frames take split
     * rectangles 0 and 1. Otherwise they use the scaled-interview rule from layoutUserFrames.
     */
    public void layoutBothUserFrames(List<PKGameUserData> users, String myUid, boolean isLeftPosition, int screenWidth, int screenHeight, int myScore, int otherScore)
    {
        PKGameUserData me = null;
        PKGameUserData other = null;
        for (int i = 0; i < users.size(); i++)
        {
            if (users.get(i).getUid().equalsIgnoreCase(myUid))
            {
                me = users.get(i);
            }
            else
            {
                other = users.get(i);
            }
        }
        if (me == null || other == null)
        {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) myUserInfoFrame.getLayoutParams();
        if (isLeftPosition)
        {
            params.height = SplitRects.getSplitRect(0, AppState.application).height();
            params.width = SplitRects.getSplitRect(0, AppState.application).width();
            params.setMargins(SplitRects.getSplitRect(0, AppState.application).left, SplitRects.getSplitRect(0, AppState.application).top, 0, 0);
            params.setMarginStart(SplitRects.getSplitRect(0, AppState.application).left);
            params.setMarginEnd(0);
            frameBottom = SplitRects.getSplitRect(0, AppState.application).top + SplitRects.getSplitRect(0, AppState.application).height();
        }
        else
        {
            Rect rectF = SplitRects.scaleRect(me.getInterviewY(), me.getInterviewX(), me.getInterviewWidth(), me.getInterviewHeight(), me.getStreamWidth(), me.getStreamHeight(), screenWidth, screenHeight);
            params.height = rectF.height();
            params.width = ScreenUtils2.getScreenWidth() / 2;
            params.setMargins(0, rectF.top, 0, 0);
            params.setMarginStart(0);
            params.setMarginEnd(0);
            frameBottom = rectF.top + rectF.height();
        }
        myUserInfoFrame.setLayoutParams(params);
        params = (FrameLayout.LayoutParams) otherUserInfoFrame.getLayoutParams();
        if (isLeftPosition)
        {
            params.height = SplitRects.getSplitRect(1, AppState.application).height();
            params.width = SplitRects.getSplitRect(1, AppState.application).width();
            params.setMargins(SplitRects.getSplitRect(1, AppState.application).left, SplitRects.getSplitRect(1, AppState.application).top, 0, 0);
            params.setMarginStart(SplitRects.getSplitRect(1, AppState.application).left);
            params.setMarginEnd(0);
        }
        else
        {
            Rect rectF = SplitRects.scaleRect(other.getInterviewY(), other.getInterviewX(), other.getInterviewWidth(), other.getInterviewHeight(), other.getStreamWidth(), other.getStreamHeight(), screenWidth, screenHeight);
            params.height = rectF.height();
            params.width = ScreenUtils2.getScreenWidth() / 2;
            params.setMargins(ScreenUtils2.getScreenWidth() / 2, rectF.top, 0, 0);
            params.setMarginStart(ScreenUtils2.getScreenWidth() / 2);
            params.setMarginEnd(0);
        }
        otherUserInfoFrame.setLayoutParams(params);
        if (progressBarLayout != null)
        {
            // The bar width is fixed to screen width minus 80dp, so later setScores calls draw at
            // once instead of waiting for a layout pass.
            myProgressWidth = ScreenUtils2.getScreenWidth(context) - ScreenUtils2.dpToPx(80);
            layoutScoreBars(myScore, otherScore);
        }
    }
}
