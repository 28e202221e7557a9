/*
 * Lays out a profile page's bottom bar of two side-by-side buttons, a message button pinned to the
 * left edge and a follow button pinned to the right edge, whose widths trade places when the
 * follow state flips. updateSizes derives all four button widths from the screen width, and those
 * values feed both the four width animators built in initViews and the static placement done by
 * setFollowStatus and setMessageStatus. A tap on the follow button toggles the shared following
 * flag and starts one follow animator and one message animator together. On rotation the widths
 * are recomputed, fed back into the animators, and both buttons are placed again.
 */
package com.app.user.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AlgDataReporter;
import app.common.dialog.BottomBarInsetUpdater;
import app.common.dialog.BottomBarPositionUpdater;
import app.common.dialog.BottomBarSlideUpdater;
import app.common.dialog.BottomBarWidthUpdater;
import base.app.main.listener.FollowCollapseListener;
import base.app.main.listener.FollowExpandListener;
import base.app.main.listener.MessageCollapseListener;
import base.app.main.listener.MessageExpandListener;
import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.log2.CommonStrings;

import com.joyinme.cheezlive.R;

public class AnchorBottomLayout extends FrameLayout {

    public Context context = null;

    public ViewGroup rootView = null;
    public ViewGroup followLayout = null;
    public ViewGroup messageLayout = null;
    public ImageView followIcon = null;
    public TextView followStatusText = null;

    /**
     * Four pixel widths, written only by updateSizes. In each state the message and follow widths
     * add up to the screen width minus dpToPx(30), apart from integer truncation.
     */
    public int unfollowedMessageWidth;
    public int followingMessageWidth;
    public int unfollowedFollowWidth;
    public int followingFollowWidth;

    /**
     * Each animator runs between two of the width fields above. onConfigurationChanged must reset
     * their ranges, because ValueAnimator.ofInt keeps the values it was given at creation.
     */
    public ValueAnimator followExpandAnimator = null;
    public ValueAnimator followCollapseAnimator = null;
    public ValueAnimator messageExpandAnimator = null;
    public ValueAnimator messageCollapseAnimator = null;

    /**
     * Shared by the click handler and both set*Status methods. Each of them overwrites it, so the
     * last caller decides which widths and texts apply.
     */
    public boolean following = false;

    public AnchorBottomListener listener;
    public View uploadLayout;

    public AnchorBottomLayout(Context context) {
        super(context);

        this.context = context;
        initViews();
    }

    public AnchorBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initViews();
    }

    public AnchorBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initViews();
    }

    public void setOnAnchorBottomListener(AnchorBottomListener listener) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen width changes on rotation, so the widths are recomputed first and handed to
        // the animators. Both buttons are then re-placed for the unchanged following state.
        updateSizes();
        // The ranges must be refreshed after updateSizes. Otherwise the next tap would animate
        // between widths measured for the old orientation.
        followExpandAnimator.setIntValues(unfollowedFollowWidth, followingFollowWidth);
        followCollapseAnimator.setIntValues(followingFollowWidth, unfollowedFollowWidth);
        messageExpandAnimator.setIntValues(followingMessageWidth, unfollowedMessageWidth);
        messageCollapseAnimator.setIntValues(unfollowedMessageWidth, followingMessageWidth);
        setFollowStatus(following);
        setMessageStatus(following);
    }

    // Button widths are fractions of the screen width minus the horizontal margins
    public final void updateSizes() {
        // Worked example with a usable width of 990 px: following gives message 990*20/33=600 and
        // follow 990*13/33=390, while not following gives 495 each; both pairs sum to 990.
        followingMessageWidth = (ScreenUtils2.getScreenWidth(AppState.getAppContext()) -
                ScreenUtils2.dpToPx(30.0F)) * 20 / 33;
        unfollowedMessageWidth = (ScreenUtils2.getScreenWidth(AppState.getAppContext()) -
                ScreenUtils2.dpToPx(30.0F)) * 6 / 12;

        unfollowedFollowWidth = (ScreenUtils2.getScreenWidth(AppState.getAppContext()) -
                ScreenUtils2.dpToPx(30.0F)) * 6 / 12;
        followingFollowWidth = (ScreenUtils2.getScreenWidth(AppState.getAppContext()) -
                ScreenUtils2.dpToPx(30.0F)) * 13 / 33;
    }

    public final void initViews() {
        // Inflated without a parent and then added by hand. The layout's root params are therefore
        // not applied, and the children are sized later through explicit FrameLayout.LayoutParams.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_anchor_bottom, null);
        followLayout = rootView.findViewById(R.id.layout_follow);
        messageLayout = rootView.findViewById(R.id.layout_message);
        followIcon = rootView.findViewById(R.id.img_follow);
        ImageView messageIcon = rootView.findViewById(R.id.img_message);
        followStatusText = rootView.findViewById(R.id.txt_follow_status_hint);
        TextView messageHint = rootView.findViewById(R.id.txt_message_hint);
        uploadLayout = rootView.findViewById(R.id.layout_upload);
        addView(rootView);

        updateSizes();

        // The four animators pair up. Follow-expand runs with message-collapse and follow-collapse
        // runs with message-expand, so both buttons change width over the same tap. The expand
        // pair runs for 250 ms and the collapse pair for 500 ms with deceleration.
        followExpandAnimator = ValueAnimator.ofInt(unfollowedFollowWidth, followingFollowWidth);
        followExpandAnimator.setDuration(250);
        followExpandAnimator.addUpdateListener(new BottomBarPositionUpdater(this));
        CommonStrings.configureAnimator(followExpandAnimator);
        followExpandAnimator.addListener(new FollowExpandListener(this));

        followCollapseAnimator = ValueAnimator.ofInt(followingFollowWidth, unfollowedFollowWidth);
        followCollapseAnimator.setDuration(500);
        followCollapseAnimator.addUpdateListener(new BottomBarSlideUpdater(this));
        followCollapseAnimator.setInterpolator(new DecelerateInterpolator());
        followCollapseAnimator.addListener(new FollowCollapseListener(this));

        messageExpandAnimator = ValueAnimator.ofInt(followingMessageWidth, unfollowedMessageWidth);
        messageExpandAnimator.setDuration(250);
        messageExpandAnimator.addUpdateListener(new BottomBarInsetUpdater(this));
        CommonStrings.configureAnimator(messageExpandAnimator);
        messageExpandAnimator.addListener(new MessageExpandListener(this));

        messageCollapseAnimator = ValueAnimator.ofInt(unfollowedMessageWidth, followingMessageWidth);
        messageCollapseAnimator.setDuration(500);
        messageCollapseAnimator.addUpdateListener(new BottomBarWidthUpdater(this));
        messageCollapseAnimator.setInterpolator(new DecelerateInterpolator());
        messageCollapseAnimator.addListener(new MessageCollapseListener(this));

        followLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag flips before the animators start, so listeners attached to them read
                // the new state. This handler doesn't call setFollowStatus itself.
                following = !following;

                if (following) {
                    followExpandAnimator.start();
                    messageCollapseAnimator.start();
                } else {
                    followCollapseAnimator.start();
                    messageExpandAnimator.start();
                }

                AlgDataReporter.postLmFunction(4014);
            }
        });

        messageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlgDataReporter.postLmFunction(4015);
            }
        });
        uploadLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Sets both the width and the x position explicitly rather than relying on gravity, so the
     * button is placed the same way whether it is set here or driven by an animator.
     */
    public void setFollowStatus(boolean status) {

        following = status;

        if (following) {
            followLayout.setLayoutParams(new FrameLayout.LayoutParams(followingFollowWidth,
                    ScreenUtils2.dpToPx(48.0F)));
            // Right-aligns the button with a dpToPx(10) margin. With the left button at dpToPx(10)
            // and the two widths summing to the screen width minus dpToPx(30), a dpToPx(10) gap
            // stays between them.
            followLayout.setX(ScreenUtils2.getScreenWidth(AppState.getAppContext()) -
                    ScreenUtils2.dpToPx(10.0F) - followingFollowWidth);

            followStatusText.setText(R.string.following);
            followStatusText.setTextColor(Color.parseColor("#FFB5B5B5"));
            followIcon.setImageResource(R.drawable.profile_follow_yes_ico);

            followLayout.setBackgroundResource(R.drawable.bg_person_following);

        } else {
            followLayout.setLayoutParams(new FrameLayout.LayoutParams(unfollowedFollowWidth,
                    ScreenUtils2.dpToPx(48.0F)));
            followLayout.setX(ScreenUtils2.getScreenWidth(AppState.getAppContext()) -
                    ScreenUtils2.dpToPx(10.0F) - unfollowedFollowWidth);

            followStatusText.setText(R.string.anchor_follow);
            followStatusText.setTextColor(Color.WHITE);
            followIcon.setImageResource(R.drawable.profile_follow_ico);

            followLayout.setBackgroundResource(R.drawable.bg_rating_positive_btn);
        }
    }

    /**
     * Also writes the shared following flag, so calling it with a value different from
     * setFollowStatus leaves the flag matching this call.
     */
    public void setMessageStatus(boolean status) {

        following = status;

        if (following) {
            messageLayout.setLayoutParams(new FrameLayout.LayoutParams(followingMessageWidth,
                    ScreenUtils2.dpToPx(48.0F)));

            // The message button stays at the left margin in both states; only its width changes.
            messageLayout.setX(ScreenUtils2.dpToPx(10.0F));
        } else {
            messageLayout.setLayoutParams(new FrameLayout.LayoutParams(unfollowedMessageWidth,
                    ScreenUtils2.dpToPx(48.0F)));

            messageLayout.setX(ScreenUtils2.dpToPx(10.0F));
        }
    }

    public interface AnchorBottomListener {

    }
}
