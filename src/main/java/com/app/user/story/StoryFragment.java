/*
 * Runs the story screen for one or more user ids passed in the fragment arguments. onCreate reads
 * the arguments, and onCreateView connects a StoryPageView to a StoryViewModel: it sets the page
 * count, live-status mode and page listener, wires the back, follow, chat and black-frame taps,
 * subscribes four observer classes, and starts loading the first account. Those observers and
 * StoryPageListener reach back into the fragment through its public fields and static accessors.
 * The chat guide is shown only while PrefsCache counts fewer than three showings for the logged-in
 * uid. followAnchor saves the story's interest backgrounds and closes the screen on success.
 */
package com.app.user.story;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;

import app.api.UserSession.AccountManagerHolder;
import app.admin.blockade.AdminDialogManager;
import app.admin.blockade.AdminManageCallback;
import app.context.AppState;
import app.dialog.support.FriendNotifier;
import app.image.AppUtils;
import app.interest.request.UpdateInterestsRequest;
import app.network.ResponseContext;
import app.prefs2.PrefsCache;
import app.story.binding.StoryAccountObserver;
import app.story.binding.StoryPageListener;
import app.story.binding.StoryPlayObserver;
import app.story.binding.StoryToastObserver;
import app.story.binding.StoryUserObserver;
import app.util.ToastUtils;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.letter.data.UserInfo;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.BaseActivity;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;
import com.app.user.admin.dialog.AdminManageDialog;
import com.app.user.fra.BaseFra;
import com.app.user.story.bean.StoryBean;
import com.app.user.story.viewmodel.StoryViewModel;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 故事页面
 */
public class StoryFragment extends BaseFra {

    /**
     * Bundle keys read in onCreate; TARGET_UID holds a string list, not a single uid.
     */
    private static final String TARGET_UID = "TARGET_UID";
    private static final String FROM = "FROM";
    private static final String TARGET_POSITION = "TARGET_POSITION";
    private static final String TARGET_VID = "TARGET_VID";

    // 参数
    public ArrayList<String> targetUids;
    public String targetUid;
    public String targetVid;
    /**
     * Source code from the arguments, compared against 100, 101 and 201 in onCreateView and
     * onChatClick.
     */
    public int from;// 来自于
    /**
     * No code here assigns it; onChatClick treats null as not loaded yet, while the black frame's
     * handler needs it non-null on its first tap, when it builds the dialog helper.
     */
    public AccountInfo accountInfo;
    public int targetPosition;

    // 控件
    public View backButton;
    public View followLayout;
    public View chatLayout;
    public LinearLayout chatGuideLayout = null;

    public StoryPageView storyPageView;

    // 黑色资料框
    public LinearLayout blackFrameLayout;
    /**
     * Built on the first tap of the black frame and reused, so its blocked and muted flags reflect
     * accountInfo as it was at that first tap.
     */
    public AdminDialogManager shareDialogHelper;
    public BaseActivity baseActivity;// 其实就是activity

    public ConstraintSet constraintSet;
    public TextView chatGuideText = null;
    public boolean isBlockSent = true;
    public boolean guideEnabled;

    public StoryViewModel storyViewModel;
    public StoryBean storyBean;
    /**
     * Kept in a field because it is registered with observeForever, which has no lifecycle owner,
     * so onDestroy needs this same instance to remove it.
     */
    public Observer storyObserver;

    public StoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null and TARGET_UID must hold a non-empty list, or these
        // lines throw.
        targetUids = getArguments().getStringArrayList(TARGET_UID);
        from = getArguments().getInt(FROM);
        targetPosition = getArguments().getInt(TARGET_POSITION);
        targetVid = getArguments().getString(TARGET_VID);
        // The first uid is the one used by follow, isSelf and the admin dialog, even when several
        // uids are paged.
        this.targetUid = targetUids.get(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the forever observer; the other three observers are bound to the activity's
        // lifecycle, so LiveData drops them when it is destroyed.
        storyViewModel.accountLiveData.removeObserver(storyObserver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_story, container, false);
        baseActivity = (BaseActivity) getActivity();
        rootView.findViewById(R.id.view_story);
        storyPageView = rootView.findViewById(R.id.view_page_story);
        // Page count must be set before setCallBack, because StoryPageView routes the listener to
        // its adapter or its single view by maxLength at that moment; three uids give maxLength 3
        // and the listener goes to the adapter.
        storyPageView.setMaxLength(targetUids.size());
        // Sources 100 and 101 pass true, which hides live status on the stories.
        storyPageView.setLiving(from == 101 || from == 100);
        storyPageView.setCallBack(new StoryPageListener(this));
        backButton = rootView.findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap arriving while the activity is going away does nothing.
                if (!isActivityAlive())
                    return;
                getActivity3(StoryFragment.this).onBackPressed();
            }
        });
        followLayout = rootView.findViewById(R.id.layout_follow);
        followLayout.setOnClickListener(this::onFollowClick);
        chatLayout = rootView.findViewById(R.id.layout_chat);
        chatLayout.setOnClickListener(this::onChatClick);
        chatGuideText = rootView.findViewById(R.id.story_chat_guide_tv);
        chatGuideLayout = rootView.findViewById(R.id.story_chat_guide_layout);
        blackFrameLayout = rootView.findViewById(R.id.view_black_fra);
        blackFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialogHelper == null) {
                    shareDialogHelper = new AdminDialogManager(
                            baseActivity, targetUid, AccountManagerHolder.getUid(), targetVid
                    );
                    // Blocked comes from the AnchorFriend's score being 1, muted from its
                    // rankIndex equalling 0x101.
                    AnchorFriend friend = FriendNotifier.toAnchorFriend(accountInfo);
                    boolean isBanned = friend.rankIndex == 0x101;
                    boolean isBlocked = friend.score == 1 ? true : false;
                    shareDialogHelper.isBlocked = isBlocked;
                    shareDialogHelper.isMuted = isBanned;
                    shareDialogHelper.userId = accountInfo.uid;
                    shareDialogHelper.userName = accountInfo.nickname;
                }
                AdminDialogManager helper = shareDialogHelper;
                // The click is logged with the helper's liveId and userId, then a new
                // AdminManageDialog is built from the helper's stored flags on every tap.
                AdminDialogManager.logForbidClick(1, helper.liveId, 1, 2, helper.userId);
                helper.dialog = new AdminManageDialog(helper.context, AdminManageDialog.TYPE.ANCHOR,
                        helper.isBlocked, helper.isMuted, new AdminManageCallback(helper));
                helper.dialog.show();
            }
        });
        // Built directly through its Factory, so each onCreateView makes a fresh view model
        // holding the full uid list and targetVid.
        storyViewModel = new StoryViewModel.Factory(AppState.application, targetUids, targetVid).create(StoryViewModel.class);
        storyObserver = new StoryAccountObserver(this);
        storyViewModel.accountLiveData.observeForever(storyObserver);
        storyViewModel.currentAccountLiveData.observe(baseActivity, new StoryUserObserver(this));
        storyViewModel.isLoading.observe(baseActivity, new StoryPlayObserver(this));
        storyViewModel.messageLiveData.observe(baseActivity, new StoryToastObserver(this));
        // Loads the account at index 0; other pages ask for theirs when StoryPageAdapter binds an
        // empty slot.
        storyViewModel.loadAccount(0);

        return rootView;
    }

    public final void onFollowClick(View v) {//关注明星
        // Drops the tap when AppUtils.isRapidClick500 reports a rapid repeat.
        if (AppUtils.isRapidClick500())
            return;
        // Always requests targetUid, the first uid, whichever page is showing.
        storyViewModel.requestAccount(targetUid);
    }

    /**
     * Sources 100/101 post accountInfo once it has loaded, and close. Source 201 only
     * closes. Any other source opens a chat, but only once accountInfo has loaded; before that the
     * tap does nothing.
     */
    public final void onChatClick(View v) {
        // 关闭
        if (from == 101 || from == 100) {// 不需要跳转，发出事件交给上级处理
            if (accountInfo != null)
                EventBus.getDefault().post(accountInfo);
            baseActivity.finish();
        } else if (from == 201) {
            baseActivity.finish();
        } else {
            // 跳转
            if (accountInfo == null)
                return;
            // The chat opens with a user card built from accountInfo with userType 1, then this
            // activity finishes so back does not return to the story.
            UserInfo userCard = UserInfo.fromAccountInfo(accountInfo);
            userCard.userType = 1;
            LetterChatAct.startChat(baseActivity, 0, userCard, 12, false);
            // 关闭
            baseActivity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (storyPageView != null) {
            // Null before onCreateView has run.
            storyPageView.resumePlayback();
        }
    }

    /**
     * 故事页是否准备就绪
     *
     * @return true 为就绪
     */
    public boolean isStoryReady() {
        // Only the page view's single StoryView is consulted, through StoryPageView.isStoryReady.
        return storyPageView != null && storyPageView.isStoryReady();
    }

    /**
     * 判断是否需要展示引导
     *
     * @param isCurrent 是否在当前页面
     * @return true：展示，false：不展示
     */
    public final boolean shouldShowGuide(boolean isCurrent) {
        boolean isisFirstRequest = false;
        // Number of times the guide has already been shown to the logged-in uid.
        int guideNum = PrefsCache.getInstance(BloodEyeApplication.instance).storyChatInterestGuideShow(AccountManagerHolder.getUid());
        if (chatLayout != null && chatLayout.getVisibility() == View.VISIBLE) {
            isisFirstRequest = true;
        }
        // 展示次数少于3次且聊天入口可见
        boolean isShowed = guideNum < 3 && isisFirstRequest;
        // Example: count 2, chat entry visible and isCurrent true gives true; once showChatGuide
        // raises the count to 3, this returns false for that uid.
        if (isCurrent && isShowed) {
            return true;
        } else {
            return false;
        }
    }

    public final int getChatGuideVisibility() {
        // The own-story case uses INVISIBLE, so the guide keeps its layout space.
        return isSelf() ? View.INVISIBLE : View.VISIBLE;
    }


    public final boolean isSelf() {
        // TextUtils.equals accepts nulls; two null uids count as equal.
        return TextUtils.equals(targetUid, AccountManagerHolder.getUid());
    }

    public final void showChatGuide() {
        String guideText1 = AppState.application.getResources().getString(R.string.story_view_chat_guide_tv);
        String guideText2 = AppState.application.getResources().getString(R.string.story_view_chat_guide_tv_highlight);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(guideText1);
        // Theme colour covers the first guideText2.length() characters of guideText1 and black the
        // rest, so the highlight string's length sets the split; guideText2 must not be longer
        // than guideText1, or setSpan throws.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(
                AppState.application.getResources().getColor(R.color.color_theme_ff)), 0, guideText2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableStringBuilder.setSpan(new ForegroundColorSpan(
                AppState.application.getResources().getColor(R.color.black)), guideText2.length(), guideText1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        chatGuideText.setText(spannableStringBuilder);
        chatGuideText.setTag(2);
        chatGuideLayout.setVisibility(View.VISIBLE);
        int guideNum = PrefsCache.getInstance(BloodEyeApplication.instance).storyChatInterestGuideShow(AccountManagerHolder.getUid());
        // Each showing raises the stored count that shouldShowGuide checks against 3.
        PrefsCache.getInstance(BloodEyeApplication.instance).setStoryChatInterestGuideShow(AccountManagerHolder.getUid(), guideNum + 1);
        // 3秒后消失
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chatGuideLayout.setVisibility(View.GONE);
            }
        }, 3000);
    }

    public void followAnchor() {
        showLoading2();
        // The request carries the story's small and big interest backgrounds and the current
        // account's interest list.
        UpdateInterestsRequest request = new UpdateInterestsRequest(
                storyBean.interestSmallBackGround,
                storyBean.interestBigBackGround,
                AccountManagerHolder.getAccount().interestList
        );
        request.liveData = observeNetwork(new Observer() {
            @Override
            public void onChanged(Object o) {
                ResponseContext responseContext = (ResponseContext) o;
                cancelLoading();
                // On resultCode 1 the same backgrounds are written into the stored account and the
                // activity closes with its transition; any other code leaves the account unchanged
                // and shows the network toast.
                if (responseContext.resultCode == 1) {
                    AccountInfo info = AccountManagerHolder.getAccount();
                    info.interestBigBackground = getStoryBean(StoryFragment.this).interestBigBackGround;
                    info.interestSmallBackground = getStoryBean(StoryFragment.this).interestSmallBackGround;
                    AccountManagerHolder.setAccount(info);
                    getBaseActivity(StoryFragment.this).finishWithTransition();
                } else {
                    app.util.ToastUtils.showToastRes(AppState.application, R.string.network_unstable,
                            Toast.LENGTH_SHORT);
                }
            }
        });
        HttpManager.getInstance().send(request);

    }

    /**
     * Static accessors let binding classes such as StoryPageListener and StoryPageAdapter reach
     * fragment state; this one returns BaseFra's activity field for the back button.
     */
    public static Activity getActivity3(StoryFragment storyFragment) {
        return storyFragment.activity;
    }

    public void hideChatGuide() {
        // Hides the guide only when the text's tag is the Integer 1; any other tag, or none,
        // leaves it visible.
        if (chatGuideText.getTag() instanceof Integer) {
            Integer tag = (Integer) chatGuideText.getTag();
            if (tag == 1) {
                chatGuideLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forwards to shouldShowGuide.
     */
    public static boolean checkShowGuide(StoryFragment storyFragment, boolean z) {
        return storyFragment.shouldShowGuide(z);
    }

    public static StoryPageView getStoryPageView(StoryFragment storyFragment) {
        return storyFragment.storyPageView;
    }

    public static StoryViewModel getViewModel(StoryFragment storyFragment) {
        return storyFragment.storyViewModel;
    }

    public static StoryBean getStoryBean(StoryFragment storyFragment) {
        return storyFragment.storyBean;
    }

    public static BaseActivity getBaseActivity(StoryFragment storyFragment) {
        return storyFragment.baseActivity;
    }
}
