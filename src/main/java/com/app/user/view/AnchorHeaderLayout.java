/*
 * Builds and drives the header of a user profile page: a photo banner, name, counters, level and
 * badge row, an about-me text that can expand, and a next-live area. initViews inflates the layout
 * once and wires most views to the single onClick dispatcher, which opens other screens, toggles
 * the about-me text, or copies the short id after three quick taps. setVideoDataInfo chooses what
 * the next-live area shows from the current video and accountInfo. For a scheduled broadcast it
 * posts a delayed handler message that collapses the title with an animator. The same handler
 * receives the about-me line count, which decides whether the expand arrow appears. The owning
 * list reports header height changes through onHeaderSizeChanged, and detaching recycles the
 * banner and cancels the running animator.
 */
package com.app.user.view;

import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.config.AlgDataReporter;
import app.config.LocaleInfo;
import app.api.UserSession;
import social.bind.SocialAccountBinder;
import app.common.dialog.DateTimeSetListener;
import app.common.dialog.HeaderTextVisibilityListener;
import app.common.dialog.HeaderWidthUpdater;
import app.share.ShareUrls;
import app.util.ToastUtils;
import app.log2.CommonStrings;

import com.app.BloodEyeApplication;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.dialog.datepicker.DateTimePickerDialog;
import com.app.notification.ActivityAct;
import com.app.notification.NotiShowConfig;
import com.app.user.FavorActivity;
import com.app.user.LevelActivity;
import com.app.user.account.AccountInfo;
import com.app.user.anchorpage.LiveFlashLayout;
import com.app.user.vip.VipActivity;
import com.app.user.viplevel.VipLevelView;
import com.app.util.UserUtils;
import com.app.view.AutoRtlImageView;
import com.app.view.FlashNameLayout;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.emoji.view.EmojiTextView;

import java.util.List;

public class AnchorHeaderLayout extends FrameLayout implements View.OnClickListener,
        AnchorRecyclerView.HeaderSizeListener {
    public EmojiTextView aboutMeContentText;
    public ImageView expandIcon;
    public Context context = null;
    public ViewGroup headerView = null;
    public PhotoBanner photoBanner;
    public TextView levelText = null;
    public TextView userNumText;
    public TextView aboutMeText;
    public TextView fansNumText;
    public TextView followingNumText;
    public TextView diamondNumText;
    public FlashNameLayout nameLayout;
    public LiveFlashLayout nextLiveLayout;
    public TextView nextLiveTitle;
    public AutoRtlImageView nextLiveIcon;
    public TextView nextLiveTime;
    public LivingView nextLiveAnim;
    public ViewFlipper levelFlipper;
    public ViewGroup levelItemLayout, blackItemLayout;
    public ViewGroup classLevelLayout;
    public FamilyBadgeView familyBadgeView;
    public LayoutInflater inflater;
    public AccountInfo accountInfo = null;
    public VideoDataInfo videoData = null;
    public String userId = null;
    public VipLevelView vipLevelView;

    /**
     * State for the triple-tap short-id copy. lastClickTime is zero when no sequence is in
     * progress.
     */
    public int clickCount = 0;
    public long lastClickTime = 0;
    public byte playSourceType;
    public byte playSourceId;

    public ImageView anchorVipImage = null;
    public ValueAnimator titleCollapseAnimator;
    /**
     * expanded tracks the arrow's state. aboutMeOverflow is set only by handler message 2 and
     * gates all expand toggling. maxAboutLines holds the largest line count reported so far.
     */
    public boolean expanded = false;

    public boolean aboutMeOverflow = false;
    public int maxAboutLines = 0;

    public AnchorHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        if (userId != null) {
            SocialAccountBinder binder = SocialAccountBinder.SingletonHolder.instance;
        }
    }

    public AnchorHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        if (this.userId != null) {
            SocialAccountBinder binder = SocialAccountBinder.SingletonHolder.instance;
        }
    }

    /**
     * Wires clicks on the counters, about-me views, next-live area, level text, VIP badge and
     * class-level row to this.onClick. Several other views are looked up into locals and not
     * stored.
     */
    public final void initViews() {
        inflater = LayoutInflater.from(context);
        headerView = (ViewGroup) inflater.inflate(R.layout.layout_anchor_header, null);
        addView(headerView);

        // photo banner
        photoBanner = headerView.findViewById(R.id.banner_photo);

        userNumText = headerView.findViewById(R.id.tv_user_num);
        userNumText.setOnClickListener(this);

        DrawableCenterTextView followingTv = headerView.findViewById(R.id.following_tv);
        TextView textView = followingTv.getTextView();
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(14);

        followingTv.setIconAndText(0, R.string.following);

        View addressLayout = headerView.findViewById(R.id.address_layout);
        TextView addressTv = headerView.findViewById(R.id.txt_address);

        nameLayout = findViewById(R.id.other_person_name);
        RoundImageView headImage = findViewById(R.id.img_badge);
        nameLayout.getTextView().setTextSize(24);
        nameLayout.setEnabled(false);

        fansNumText = findViewById(R.id.txt_fans_num);
        followingNumText = findViewById(R.id.txt_following_num);
        diamondNumText = findViewById(R.id.txt_diamond_num);
        TextView sendNumText = findViewById(R.id.txt_send_num);
        TextView sendDescText = findViewById(R.id.txt_send_desc);
        fansNumText.setOnClickListener(this);
        followingNumText.setOnClickListener(this);
        diamondNumText.setOnClickListener(this);
        TextView aboutMeDesc = findViewById(R.id.aboutme_desc);
        aboutMeContentText = findViewById(R.id.aboutme_txt);
        expandIcon = findViewById(R.id.expand_txt);
        aboutMeText = findViewById(R.id.about_me);
        aboutMeText.setOnClickListener(this);
        aboutMeContentText.setOnClickListener(this);
        expandIcon.setOnClickListener(this);

        nextLiveLayout = findViewById(R.id.next_live_layout);
        nextLiveTitle = findViewById(R.id.next_live_title);
        nextLiveIcon = findViewById(R.id.next_live_icon);
        nextLiveTime = findViewById(R.id.next_live_time);
        nextLiveAnim = findViewById(R.id.next_live_anim);
        nextLiveLayout.setOnClickListener(this);

        levelFlipper = headerView.findViewById(R.id.user_level_vf);
        levelFlipper.setInAnimation(BloodEyeApplication.instance, R.anim.voice_vote_in);
        levelFlipper.setOutAnimation(BloodEyeApplication.instance, R.anim.voice_vote_out);
        // The flipper switches between its children every 5000 ms using the vote in and out
        // animations.
        levelFlipper.setFlipInterval(5 * 1000);

        TextView otherAppText = headerView.findViewById(R.id.txt_other_app);

        // Both flipper pages are inflated against the flipper with attachToRoot false, so they get
        // its layout params but are not added here.
        levelItemLayout = (ViewGroup) inflater.inflate(R.layout.item_user_level, levelFlipper, false);
        levelText = levelItemLayout.findViewById(R.id.txt_level);
        levelText.setVisibility(View.GONE);
        levelText.setOnClickListener(this);

        View ageLayout = levelItemLayout.findViewById(R.id.ll_gender_age);
        ImageView genderImage = levelItemLayout.findViewById(R.id.img_gender);
        TextView ageText = levelItemLayout.findViewById(R.id.txt_age);
        anchorVipImage = levelItemLayout.findViewById(R.id.anchor_vip_img);

        familyBadgeView = levelItemLayout.findViewById(R.id.view_family_badge);
        familyBadgeView.setTextSize(10);

        anchorVipImage.setOnClickListener(this);
        vipLevelView = levelItemLayout.findViewById(R.id.vip_level_tv);
        vipLevelView.setOnClickListener(this);

        classLevelLayout = levelItemLayout.findViewById(R.id.ll_class_level);
        ImageView classLevelImage = levelItemLayout.findViewById(R.id.personal_class_img);
        TextView classLevelNameText = levelItemLayout.findViewById(R.id.personal_class_name_tv);
        classLevelLayout.setOnClickListener(this);

        blackItemLayout = (ViewGroup) inflater.inflate(R.layout.item_user_black, levelFlipper, false);
        TextView blackNameText = blackItemLayout.findViewById(R.id.black_name);
        RoundImageView blackLogoImage = blackItemLayout.findViewById(R.id.black_logo);
    }


    public final void initState() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ins:
                ReportEvent report = new KewlReport("kewl_broadcast_profileother");
                report.params.put("kid", Integer.valueOf(2));
                report.flush();
                // The tag of the tapped view is passed on as a String. That tag must be a String,
                // or the cast throws.
                ActivityAct.openWithTitle(context, (String) v.getTag(), NotiShowConfig.snsCodeToName("105"));
                AlgDataReporter.postLmFunction(4004);
                break;

            case R.id.txt_level:
                LevelActivity.openLevelPage(context);
                break;

            case R.id.next_live_layout:

                // With a current video, the tap opens the player. Without one, only the profile's
                // own user, whose uid matches the session uid, gets the date-time picker to
                // schedule a broadcast.
                if (videoData != null) {
                    LiveVideoPlayerFragment.launchPlayer(context, videoData, null, null, 2, -1, playSourceType, playSourceId);
                } else {
                    if (TextUtils.equals(accountInfo.uid, UserSession.AccountManagerHolder.getUid())) {
                        DateTimePickerDialog TimeDialog = new DateTimePickerDialog(context);
                        TimeDialog.setCanceledOnTouchOutside(true);
                        TimeDialog.setCancelable(true);
                        TimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // The dialog serves as its own dismiss and show listener, and the chosen
                        // time comes back through DateTimeSetListener bound to this header.
                        TimeDialog.setOnDismissListener(TimeDialog);
                        TimeDialog.setOnShowListener(TimeDialog);
                        TimeDialog.callback = new DateTimeSetListener(this);
                        TimeDialog.show();
                        AlgDataReporter.postLmFunction(4017);
                    }
                }
                break;

            case R.id.about_me:
            case R.id.aboutme_txt:
            case R.id.expand_txt:
                // Toggling is ignored until a line count above 3 has been reported through handler
                // message 2.
                if (!aboutMeOverflow)
                    return;

                if (expanded) {
                    expanded = false;
                    expandIcon.setImageResource(R.drawable.ic_arrow_down_black);
                    aboutMeContentText.setMaxLines(3);
                } else {
                    expanded = true;
                    expandIcon.setImageResource(R.drawable.ic_arrow_up_black);
                    // If no line count has arrived yet, expanding falls back to five lines. A
                    // reported count replaces this, because message 2 only accepts counts at least
                    // as large as the stored one.
                    if (maxAboutLines == 0) {
                        maxAboutLines = 5;
                    }
                    aboutMeContentText.setMaxLines(maxAboutLines);
                }
                break;

            case R.id.txt_following_num:
                // The followers and following lists open only when the account's isShowOff flag is
                // exactly 1.
                if (accountInfo.isShowOff != 1) {
                    return;
                }
                new KewlReport("kewl_40007").flush();
                FavorActivity.start(context, UserUtils.PageKind.FOLLOWING, accountInfo, 3);
                break;

            case R.id.txt_fans_num:
                if (accountInfo.isShowOff != 1) {
                    return;
                }
                FavorActivity.start(context, UserUtils.PageKind.FOLLOWERS, accountInfo, 3);
                break;

            case R.id.tv_user_num:
                // anchor copy short id
                if (lastClickTime == 0) {
                    lastClickTime = System.currentTimeMillis();
                    clickCount = clickCount + 1;
                } else {

                    // The window is measured from the first tap, not the previous one. Taps at 0
                    // s, 2 s and 4 s give a count of 3 and copy the id. A tap 6 s after the first
                    // resets everything without being counted, so the next tap starts a new
                    // sequence.
                    if ((System.currentTimeMillis() - lastClickTime) < 5 * 1000) {
                        clickCount = clickCount + 1;
                        if (clickCount >= 3) {
                            if (null != accountInfo) {
                                String copyShortId = accountInfo.shortId;
                                ToastUtils.showToast(context, copyShortId, 0);
                                ClipboardManager clipboardManager = (ClipboardManager)
                                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                                String label = "short_id";
                                ClipData clipData = ClipData.newPlainText(label, copyShortId);
                                clipboardManager.setPrimaryClip(clipData);
                            }
                            // Resetting after a copy means a fourth quick tap starts a new
                            // sequence instead of copying again.
                            lastClickTime = 0;
                            clickCount = 0;
                        }

                    } else {
                        lastClickTime = 0;
                        clickCount = 0;
                    }
                }
                break;

            case R.id.anchor_vip_img:
                VipActivity.start(context, 1000, null);
                break;

            case R.id.ll_class_level:
                Context context  = this.context;
                String uid = accountInfo.uid;
                // The class-level page URL is the server host plus a fixed web route, with the
                // account uid added as a query parameter.
                String url = ShareUrls.getServerHost() + "/app/star/dist/index.html#/index";
                ActivityAct.openWithTitleAndClose(context, url + "/?uid=" + uid, "", true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (photoBanner != null) {
            photoBanner.recycle();
        }

        // Cancelling and dropping the reference stops the width animator and its listeners from
        // touching this view after it leaves the window.
        if (titleCollapseAnimator != null) {
            titleCollapseAnimator.cancel();
            titleCollapseAnimator = null;
        }
    }

    /**
     * Three outcomes for the next-live area. With a current video and accountInfo, it shows a live
     * indicator. With a future scheduled time, it shows that time. Otherwise it shows a set-time
     * prompt on the user's own profile and is hidden on anyone else's.
     */
    public void setVideoDataInfo(VideoDataInfo videoData) {
        this.videoData = videoData;
        if (this.videoData != null && accountInfo != null) {
            // Clears any pending title-collapse message from an earlier showNextBroadcast so it
            // can't animate the title after the live state replaces it.
            if (null != handler)
                handler.removeCallbacksAndMessages(null);

            nextLiveLayout.setVisibility(VISIBLE);
            nextLiveLayout.setBackgroundResource(R.drawable.transparent_drawable);
            nextLiveTitle.setVisibility(View.GONE);

            // A non-empty video id takes priority over a host video id. If both are empty, the
            // time text keeps whatever it held before.
            if (!TextUtils.isEmpty(accountInfo.getVideoId())) {
                nextLiveTime.setText(R.string.home_follow_item_tip);
            } else if (!TextUtils.isEmpty(accountInfo.getHostVid())) {
                nextLiveTime.setText(R.string.live_beam_guest);
            }
            nextLiveTime.setVisibility(View.VISIBLE);
            nextLiveAnim.setVisibility(View.VISIBLE);
            nextLiveIcon.setVisibility(View.INVISIBLE);
            nextLiveLayout.setFlashed(true);
        } else {
            // getLiveTime is in seconds, which is why it is compared with the current time divided
            // by 1000 and multiplied by 1000 before formatting.
            if (accountInfo != null && accountInfo.getLiveTime() > 0
                    && (System.currentTimeMillis() / 1000) < accountInfo.getLiveTime()) {

                String time = DateTimePickerDialog.formatMillis(accountInfo.getLiveTime() * 1000);
                time = DateTimePickerDialog.formatForLocale(time);
                showNextBroadcast(time);
            } else {
                if (userId.equals(UserSession.AccountManagerHolder.getUid())) {
                    nextLiveLayout.setVisibility(View.VISIBLE);
                    nextLiveLayout.setFlashed(false);
                    nextLiveLayout.setBackgroundResource(R.drawable.transparent_drawable);
                    nextLiveTitle.setVisibility(View.VISIBLE);
                    nextLiveTitle.setText(BloodEyeApplication.instance.getString(R.string.other_page_set_time_title));
                    nextLiveIcon.setImageResource(R.drawable.ic_anchor_arrow_right_white);
                    if (LocaleInfo.isRtlLayout()) {
                        nextLiveLayout.setBackgroundResource(R.drawable.others_page_broadcast_rtl);
                    } else {
                        nextLiveLayout.setBackgroundResource(R.drawable.others_page_broadcast_ltr);
                    }
                } else {
                    nextLiveLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns early if the views were never found. Otherwise it shows the scheduled time with a
     * clock icon and a direction-aware background, then queues message 0 to collapse the title
     * 3000 ms later.
     */
    public final void showNextBroadcast(String strTime) {
        if (null == nextLiveLayout) {
            return;
        }

        AlgDataReporter.postLmFunction(4016);

        nextLiveLayout.setVisibility(View.VISIBLE);
        nextLiveLayout.setFlashed(false);

        if (LocaleInfo.isRtlLayout()) {
            nextLiveLayout.setBackgroundResource(R.drawable.others_page_broadcast_rtl);
        } else {
            nextLiveLayout.setBackgroundResource(R.drawable.others_page_broadcast_ltr);
        }

        nextLiveTitle.setVisibility(View.VISIBLE);
        nextLiveTitle.setText(BloodEyeApplication.instance.getString(R.string.other_page_next_broadcast));
        nextLiveIcon.setImageResource(R.drawable.others_page_live_clock_ico);
        nextLiveTime.setText(strTime);
        nextLiveTime.setVisibility(View.VISIBLE);

        handler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Runs on the thread whose Looper existed when the view was constructed. what 0 collapses the
     * next-live title and what 2 takes the about-me line count in obj.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Drops any other queued messages, including message 2, so repeated
                    // showNextBroadcast calls collapse the title only once.
                    handler.removeCallbacksAndMessages(null);

                    if (null == nextLiveLayout) {
                        return;
                    }
                    int liveTitleWidth = nextLiveTitle.getMeasuredWidth();
                    // A measured width of zero means the title has not been laid out. It is hidden
                    // at once instead of animated from zero.
                    if (liveTitleWidth <= 0) {
                        if (null != nextLiveTitle) {
                            nextLiveTitle.setVisibility(View.GONE);
                        }
                    } else {
                        ConstraintLayout.LayoutParams nextLiveTitleLp =
                                (ConstraintLayout.LayoutParams) nextLiveTitle.getLayoutParams();
                        // title width collapse animation
                        titleCollapseAnimator = ValueAnimator.ofInt(liveTitleWidth, 0);
                        // The title's ConstraintLayout params are handed to the update listener,
                        // which receives each value as the width shrinks from its measured width
                        // to 0 over 250 ms.
                        titleCollapseAnimator.setDuration(250);
                        CommonStrings.configureAnimator(titleCollapseAnimator);
                        titleCollapseAnimator.addUpdateListener(new HeaderWidthUpdater(AnchorHeaderLayout.this, nextLiveTitleLp));
                        titleCollapseAnimator.addListener(new HeaderTextVisibilityListener(AnchorHeaderLayout.this));
                        titleCollapseAnimator.start();
                    }
                    break;
                case 2:
                    // msg.obj carries the line count of the about-me text
                    int lines = (int) msg.obj;
                    // Counts smaller than the stored maximum are ignored, so maxAboutLines only
                    // grows. For example, 7 and then 2 leaves it at 7.
                    if (lines < maxAboutLines) {
                        return;
                    }

                    maxAboutLines = lines;
                    // More than three lines marks the text as overflowing, shows the arrow and
                    // clamps the text to three lines. Three or fewer hides the arrow and leaves
                    // the text unclamped.
                    if ((int) msg.obj > 3) {
                        aboutMeOverflow = true;
                        expandIcon.setVisibility(View.VISIBLE);
                        aboutMeContentText.setMaxLines(3);
                    } else {
                        aboutMeOverflow = false;
                        expandIcon.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void setGroupList(List<GroupDetailBo> nameData) {
    }

    @Override
    public void onHeaderSizeChanged(int pos, int headerHeight, int offset) {
        if (headerView != null) {
            headerView.getLayoutParams().height = headerHeight;
            headerView.requestLayout();
        }
        if (photoBanner != null) {
            // The banner gets the header height minus the offset, and its pager is resized to
            // match. For example, a header of 900 px with an offset of 120 px gives 780 px.
            int finalHeight = headerHeight - offset;
            photoBanner.getLayoutParams().height = finalHeight;
            photoBanner.setViewPagerHeight(finalHeight);
        }
    }
}
