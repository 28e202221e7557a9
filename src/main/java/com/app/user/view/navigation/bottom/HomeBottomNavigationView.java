package com.app.user.view.navigation.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.live.uplive.LoginGuardListener;
import app.api.UserSession;
import app.prefs2.PrefsCache;
import app.config.AlgDataReporter;
import app.context.AppState;
import app.net.callback.ScreenUtils2;

import com.airbnb.lottie.LottieAnimationView;
import com.app.homepage.AbstractHomePage;
import com.app.homepage.R;
import com.app.letter.view.activity.RecommendPageActivity;
import com.app.live.activity.VideoListActivity;
import com.app.skinengine.view.SkinImageView;
import com.app.user.view.navigation.base.AbstractBottomNavigation;

/**
 * 底部导航
 */

public class HomeBottomNavigationView extends AbstractBottomNavigation implements View.OnClickListener {

    public HomeBottomNavigationView(Context context) {
        super(context);
    }

    /**
     * 首页
     */
    public SkinImageView homeButton;
    /**
     * 关注
     */
    public SkinImageView followButton;

    /**
     * 消息
     */
    public SkinImageView messageButton;

    /**
     * 我的
     */
    public SkinImageView meButton;
    public View newTagView;
    public TextView messagePointText;
    public ImageView uploadButton;
    public LottieAnimationView uploadAnim;

    /**
     * Runs from the superclass constructor. Fields assigned here have no initializers, which keeps
     * these assignments.
     */
    @Override
    public void initView(Context mContext) {
        // Inflates straight into this view as its parent.
        LayoutInflater.from(mContext).inflate(R.layout.home_bottom_btn_layout, this);
        homeButton = ((SkinImageView) findViewById(R.id.home_page));
        followButton = ((SkinImageView) findViewById(R.id.home_tab_follow));
        messageButton = ((SkinImageView) findViewById(R.id.home_tab_message));
        meButton = ((SkinImageView) findViewById(R.id.me_page));
        messagePointText = ((TextView) findViewById(R.id.home_message_point));
        newTagView = findViewById(R.id.my_new_tag);
        uploadButton = (ImageView) findViewById(R.id.uplive);
        uploadAnim = (LottieAnimationView) findViewById(R.id.anim_uplive);
        homeButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        meButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        uploadAnim.setOnClickListener(this);
        homeButton.applySelectedImage(true, R.drawable.ic_new_home_select_1555924441, true);
        homeButton.applySelectedImage(false, R.drawable.ic_new_home_normal_1555923777, false);
        followButton.applySelectedImage(true, R.drawable.lm_skin_home_bottom_follow_select, false);
        followButton.applySelectedImage(false, R.drawable.lm_skin_home_bottom_follow_normal, true);
        messageButton.applySelectedImage(true, R.drawable.ic_new_msg_select_1555933798, false);
        messageButton.applySelectedImage(false, R.drawable.ic_new_msg_normal_1555933783, true);
        meButton.applySelectedImage(true, R.drawable.ic_new_me_select_1555933769, false);
        meButton.applySelectedImage(false, R.drawable.ic_new_me_normal_1555933722, true);

        // Stored unread message count and do-not-disturb count for the current user, used to draw
        // the initial badge.
        int msgNum = PrefsCache.getInstance(AppState.application).badgeUtilNum(UserSession.instance.getUserId());

        int badgeutil_disturb_num = PrefsCache.getInstance(AppState.application).badgeUtilDisturbNum(UserSession.instance.getUserId());

        // scrollToTab is used here as the badge setter: the first argument is the count, the
        // second the do-not-disturb count.
        scrollToTab(msgNum,badgeutil_disturb_num,true);
    }

    /**
     * Tab index mapping: 1 home, 2 me, 3 follow, 4 message. Any other index returns null.
     */
    @Override
    public View getTabView(int tabIndex) {
        if (tabIndex == 1) {
            return homeButton;
        } else if (tabIndex == 4) {
            return messageButton;
        } else if (tabIndex == 3) {
            return followButton;
        } else if (tabIndex == 2) {
            return meButton;
        }
        return null;
    }

    @Override
    public void setCurrentTab(int displayIndex) {
        if (displayIndex == 1) {
            homeButton.setSelected(true);
            meButton.setSelected(false);
            messageButton.setSelected(false);
            followButton.setSelected(false);

        } else if (displayIndex == 4) {
            messageButton.setSelected(true);
            followButton.setSelected(false);
            meButton.setSelected(false);
            homeButton.setSelected(false);
        } else if (displayIndex == 3) {
            followButton.setSelected(true);
            messageButton.setSelected(false);
            meButton.setSelected(false);
            homeButton.setSelected(false);
        } else if (displayIndex == 2) {
            meButton.setSelected(true);
            homeButton.setSelected(false);
            messageButton.setSelected(false);
            followButton.setSelected(false);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_page) {
            AlgDataReporter.postLmFunction(111);
            if(navigationListener != null) {
                // Assumes the listener is a LoginGuardListener. Any other listener type throws
                // ClassCastException here.
                LoginGuardListener loginGuardListener = (LoginGuardListener)navigationListener;
                // Home tapped while the home tab is already selected and the home fragment exists.
                if (loginGuardListener.activity.bottomNavigation != null
                        && loginGuardListener.activity.bottomNavigation.getTabView(1).isSelected()
                        && loginGuardListener.activity.homePageFragment != null) {
                    long now = System.currentTimeMillis();
                    // Second tap on the already selected home tab within 400 ms
                    if (now - loginGuardListener.activity.lastHomeClickTime < 400) {
                        loginGuardListener.activity.homePageFragment.refreshCurrentTab();
                    }
                    VideoListActivity.setLastHomeClickTime(loginGuardListener.activity, System.currentTimeMillis());
                }else{
                    VideoListActivity.setLastHomeClickTime(loginGuardListener.activity, System.currentTimeMillis());
                    loginGuardListener.activity.switchToWatchLive2(loginGuardListener.activity.homePageFragment == null ? AbstractHomePage.TabType.TAB_FEATURE : loginGuardListener.activity.homePageFragment.getCurrentTabType());
                    if (loginGuardListener.activity.homePageFragment != null) {
                        loginGuardListener.activity.homePageFragment.reportCurrentTabShow();
                    }
                }

                loginGuardListener.activity.showSdkDialogIfNeeded();
                // Visitors get the recommend page only while the per-user shown flag is unset.
                if (UserSession.instance.isGuest() && !PrefsCache.getInstance(loginGuardListener.activity).isVisitorRecommendShown(UserSession.instance.getUserId())) {
                    RecommendPageActivity.showIfDue(loginGuardListener.activity);
                }
            }
        } else if (v.getId() == R.id.me_page) {
            AlgDataReporter.postLmFunction(115);
            if(navigationListener != null) {
                LoginGuardListener loginGuardListener = (LoginGuardListener)navigationListener;
                // Counts every tap on the me tab.
                loginGuardListener.activity.tabSwitchCounter += 1;
                loginGuardListener.activity.switchToMyAttribute(0);
                loginGuardListener.activity.showSdkDialogIfNeeded();
            }
        } else if (v.getId() == R.id.home_tab_follow) {
            AlgDataReporter.postLmFunction(112);
            if(navigationListener != null) {
                LoginGuardListener loginGuardListener = (LoginGuardListener)navigationListener;
                loginGuardListener.activity.switchToFollowTab();
                loginGuardListener.activity.showSdkDialogIfNeeded();
            }
        } else if (v.getId() == R.id.home_tab_message) {
            AlgDataReporter.postLmFunction(114);
            if(navigationListener != null) {
                LoginGuardListener loginGuardListener = (LoginGuardListener)navigationListener;
                VideoListActivity.switchToMessageTab(loginGuardListener.activity, 1);
                loginGuardListener.activity.showSdkDialogIfNeeded();
            }
        } else if (v.getId() == R.id.anim_uplive) {
            // Only anim_uplive has a branch here. Taps on the other registered ids fall through.
            AlgDataReporter.postLmFunction(113);
            if(navigationListener != null) {
                LoginGuardListener loginGuardListener = (LoginGuardListener)navigationListener;
                loginGuardListener.onActionClick();
            }
        }
    }

    public HomeBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTabsVisibleAt(boolean visible, int index) {

    }

    /**
     * Draws the message badge. indicatorTabIndex is the unread count and itemCount the
     * do-not-disturb count.
     */
    @Override
    public void scrollToTab(int indicatorTabIndex, int itemCount, boolean initial) {
        if (messagePointText != null) {
            ViewGroup.LayoutParams layoutParams = messagePointText.getLayoutParams();
            // 1–99: 18 dp square with the number. 100–999: 28 dp wide. Over 999: 35 dp with
            // "999+".
            if (indicatorTabIndex > 0 && indicatorTabIndex <= 99) {
                layoutParams.height = ScreenUtils2.dpToPx(18F);
                layoutParams.width = ScreenUtils2.dpToPx(18F);
                messagePointText.setText(String.valueOf(indicatorTabIndex));
            } else if (indicatorTabIndex > 99 && indicatorTabIndex <= 999) {
                layoutParams.width = ScreenUtils2.dpToPx(28.0F);
                layoutParams.height = ScreenUtils2.dpToPx(18F);
                messagePointText.setText(String.valueOf(indicatorTabIndex));
            } else if (indicatorTabIndex > 999) {
                layoutParams.width = ScreenUtils2.dpToPx(35.0F);
                layoutParams.height = ScreenUtils2.dpToPx(18F);
                messagePointText.setText("999+");
            } else if (itemCount > 0) {
                layoutParams.width = ScreenUtils2.dpToPx(8.0F);
                layoutParams.height = ScreenUtils2.dpToPx(8.0F);
                messagePointText.setText("");
            }
            // Reapplied so the mutated size triggers a relayout. When both counts are 0 or less
            // the size is left as it was.
            messagePointText.setLayoutParams(layoutParams);
            if (indicatorTabIndex > 0 || itemCount > 0) {
                messagePointText.setVisibility(VISIBLE);
            } else {
                // INVISIBLE keeps the badge's layout space.
                messagePointText.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void hideIndicator() {
        // Hides and clears the text but keeps the last size.
        if (messagePointText != null) {
            messagePointText.setVisibility(INVISIBLE);
            messagePointText.setText("");
        }

    }

}
