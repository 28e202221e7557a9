/*
 * Shows a paged grid of gifts for a private-letter chat, together with the user's coin balance and
 * a recharge entry. After the view is bound, initData shows a progress overlay and asks
 * GroupListCache to load gift groups for the chat partner. onGroupsLoaded then splits the cached
 * gift list into pages of pageSize, building one GiftGridFragment and one indicator dot per page,
 * and hands the pages to the pager adapter. A tapped gift returns through giftListener to
 * sendGift, which reports the attempt, stops guests and users short of coins, and otherwise passes
 * the gift to the keyboard callback. setData must supply userInfo before onViewCreated runs, or no
 * load starts.
 */
package com.app.letter.view.chat;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import b.a.a.config.ConfigManager;
import app.api.UserSession;
import app.letter.chat.listener.ChooseGiftCallback;
import app.letter.chat.listener.GroupListCache;
import app.config.EventTracker;
import app.config.LocaleInfo;
import app.net.callback.ScreenUtils2;
import app.util.ToastUtils;
import app.log2.CommonStrings;
import app.chat.room.ToastHelper;
import app.gift.request.GiftReporter;
import app.gift.model.Gift;

import com.app.BloodEyeApplication;
import com.app.letter.data.UserInfo;
import com.app.live.activity.VideoDataInfo;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.user.login.view.ui.FrameRotateAnimationView;
import com.app.view.CustomViewPager;
import com.joyinme.cheezlive.R;
import com.torrovex.money.view.RechargActivity;
import com.torrovex.video.chat.activity.GiftGridFragment;

import app.gift.model.GiftListItem;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LetterChatChooseGiftFragment extends Fragment implements GroupListCache.LoadCallback, View.OnClickListener {
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Moves the enabled state from the old dot to the new one. In RTL the page-to-dot index is
        // mirrored: page p lights dot dotCount-1-p, so with 3 pages page 0 lights dot 2.
        // currentDot must be a valid child index, because it is disabled first.
        @Override
        public void onPageSelected(int position) {
            //RTL处理
            if (LocaleInfo.isRtlLayout()) {
                dotGroup.getChildAt(currentDot).setEnabled(false);
                dotGroup.getChildAt(dotCount - 1 - position).setEnabled(true);
                currentDot = dotCount - 1 - position;
            } else {
                dotGroup.getChildAt(currentDot).setEnabled(false);
                dotGroup.getChildAt(position).setEnabled(true);
                currentDot = position;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public UserInfo userInfo;

    public List<Gift> gifts;

    /**
     * Index of the dot child that is currently enabled; set by onGroupsLoaded and onPageSelected.
     */
    public int currentDot = 0;

    /**
     * Number of pages, and so of dots, built by the last onGroupsLoaded.
     */
    public int dotCount = 0;

    /**
     * Gifts per page. It also picks the grid argument passed to GiftGridFragment: 8 gives 4, and
     * any other value gives 7.
     */
    public int pageSize = 8;

    /**
     * Passed as the source argument of every gift report in sendGift; setSource replaces the
     * default of 2.
     */
    public int source = 2;

    public CustomViewPager giftPager;

    public com.app.letter.view.chat.LetterChatChooseGiftFragment.GiftPagerAdapter pagerAdapter;

    public LinearLayout dotGroup;

    public TextView myCoinsView;

    public TextView rechargeText;

    public ImageView rechargeIcon;

    public FrameLayout rechargeProgress;

    public LetterChatKeyboardView.KeyboardCallback inputListener;

    /**
     * Passed through to the recharge screen by openRecharge; set with setRechargeFrom.
     */
    public short rechargeFrom;

    /**
     * Serves prebuilt GiftGridFragments. onGroupsLoaded swaps the fragments list on the existing
     * adapter and then calls notifyDataSetChanged.
     */
    public class GiftPagerAdapter extends FragmentStatePagerAdapter {

        public List<GiftGridFragment> fragments;

        public GiftPagerAdapter(FragmentManager sfm, List<GiftGridFragment> f) {
            super(sfm);
            fragments = f;
        }

        @Override
        public Fragment getItem(int position) {

            // Positions past the current list yield null instead of an IndexOutOfBoundsException.
            if (position >= fragments.size()) {
                return null;
            }
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        // Forces pages to be recreated whenever the data set changes
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Static bridge that giftListener uses to reach sendGift on the enclosing fragment.
     */
    public static void dispatchGift(com.app.letter.view.chat.LetterChatChooseGiftFragment fragment, Gift gift) {
        fragment.sendGift(gift);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates with the activity context and no parent, so the container's layout params are
        // not applied to the root.
        return View.inflate(getActivity(), R.layout.letter_chat_choose_gift, null);
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        giftPager = (CustomViewPager) view.findViewById(R.id.vp_gift_pager);
        dotGroup = (LinearLayout) view.findViewById(R.id.ll_dot_group);
        myCoinsView = (TextView) view.findViewById(R.id.tv_my_coins);
        rechargeText = (TextView) view.findViewById(R.id.tv_recharge);
        rechargeIcon = (ImageView) view.findViewById(R.id.im_recharge);
        rechargeProgress = (FrameLayout) view.findViewById(R.id.fl_recharge_progress);
        FrameRotateAnimationView img = (FrameRotateAnimationView) view.findViewById(R.id.img_progress);
        giftPager.addOnPageChangeListener(pageChangeListener);
        rechargeText.setOnClickListener(this);
        rechargeIcon.setOnClickListener(this);

        // Runs only after all views are bound, because initData touches rechargeProgress and
        // myCoinsView.
        initData();
    }


    public void initData() {

        // Marks the fragment resumed here so a load result that arrives before onResume is not
        // dropped by the check in onGroupsLoaded.
        resumed = true;
        rechargeProgress.setVisibility(View.VISIBLE);
        final String accountId = UserSession.instance.getAccountInfo().accountId;
        UserSession userSession = UserSession.instance;
        CommonStrings.setCountText(CommonStrings.newBuilder(""), userSession.getAccountInfo().gold, myCoinsView);
        if (userInfo != null) {
            // An empty video id is sent when setData gave no video info.
            String vid = "";
            if (videoInfo != null) {
                vid = videoInfo.getVid();
            }
            // This fragment is the callback, so the result arrives in onGroupsLoaded.
            GroupListCache.getInstance().loadGroups(vid, userInfo.userId, this, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge:
            case R.id.im_recharge:
                openRecharge();
                break;
        }
    }

    /**
     * Ignored while paused, so the recharge screen only opens from a resumed fragment.
     */
    public final void openRecharge() {
        if (resumed == false) return;
        RechargActivity.startWithSensorKey(getActivity(), 301,
                1, rechargeFrom, 102, null);
        // Clears the free-mine flag in ConfigManager each time recharge opens.
        ConfigManager.getInstance().setFreeMineShow(false);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes later load results, recharge taps and refreshCoins calls no-ops
        // until the next resume.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Rereads the balance on every resume, so a change made while paused shows up.
        if (myCoinsView != null) {
            UserSession userSession = UserSession.instance;
            CommonStrings.setCountText(CommonStrings.newBuilder(""), userSession.getAccountInfo().gold, myCoinsView);
        }
    }

    public boolean resumed;

    /**
     * Updates the balance text; does nothing while paused or before the view exists.
     */
    public void refreshCoins() {
        if (resumed == false) return;
        if (myCoinsView != null) {
            UserSession userSession = UserSession.instance;
            CommonStrings.setCountText(CommonStrings.newBuilder(""), userSession.getAccountInfo().gold, myCoinsView);
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the keyboard callback together with the view.
        inputListener = null;
        super.onDestroyView();
    }

    /**
     * Keeps the result of userInfo.clone(). A null userInfo leaves any earlier value in place,
     * while videoInfo and inputListener are always overwritten.
     */
    public void setData(VideoDataInfo videoInfo, UserInfo userInfo, LetterChatKeyboardView.KeyboardCallback inputListener) {
        if (userInfo != null) {
            this.userInfo = userInfo.clone();
        }
        this.videoInfo = videoInfo;
        this.inputListener = inputListener;
    }

    @Override
    public void onGroupsLoaded(Map<String, List<Gift>> allGroups) {
        // The progress overlay is hidden first, so it goes away on every outcome below.
        rechargeProgress.setVisibility(View.GONE);
        // A null map is treated as a failed load and shown as a network error toast.
        if (allGroups == null) {
            ToastUtils.showToast(BloodEyeApplication.instance, BloodEyeApplication.instance
                    .getString(R.string.tips_network_error), 0);
            return;
        }
        // The result is dropped if the fragment is detached, paused or has no chat partner.
        if (!isAdded() || !resumed || userInfo == null) {
            return;
        }
        // Gifts are read back from the cache by the partner's userId rather than taken from
        // allGroups.
        gifts = GroupListCache.getInstance().getGroups(userInfo.userId);
        if (this.gifts == null) {
            return;
        }
        int count;
        // Ceiling division: 17 gifts give 17/8 = 2 with remainder 1, so 3 pages; 16 give 2 pages;
        // 0 give 0.
        if (this.gifts.size() % pageSize == 0) {
            count = this.gifts.size() / pageSize;
        } else {
            count = this.gifts.size() / pageSize + 1;
        }
        // Old dots are removed before the activity check, so they are cleared even when the method
        // returns early.
        dotGroup.removeAllViews();
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        ArrayList<GiftGridFragment> fragments = new ArrayList<GiftGridFragment>();
        for (int i = 0; i < count; i++) {
            // Each dot is a 5dp square with an 8dp end margin and starts disabled; one dot is
            // enabled after the loop.
            View dot = new View(getActivity());
            dot.setBackgroundResource(R.drawable.letter_chat_bg_selector);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils2.dpToPx(5.0F),
                    ScreenUtils2.dpToPx(5.0F));
            params.setMarginEnd(ScreenUtils2.dpToPx(8.0F));
            dot.setEnabled(false);
            dot.setLayoutParams(params);
            dotGroup.addView(dot);
            // Page i covers indices [i*8, min((i+1)*8, size)); with 17 gifts, page 2 is [16, 17).
            List<Gift> g = gifts.subList(i * pageSize,
                    gifts.size() > (i + 1) * pageSize ? (i + 1) * pageSize : gifts.size());
            ArrayList<Gift> a = null;
            // subList returns a view that is usually not an ArrayList, so its items are copied
            // into a new one.
            if (g instanceof ArrayList) {
                a = (ArrayList<Gift>) g;
            } else {
                a = new ArrayList<Gift>();
                a.addAll(g);
            }
            // Copying into a list of GiftListItem compiles because Gift is a GiftListItem subtype;
            // giftListener receives taps from every page.
            fragments.add(GiftGridFragment.newInstance(new ArrayList<GiftListItem>(a), giftListener, pageSize == 8 ?
                            4 : 7,
                    1));
        }
        dotCount = count;
        // With one page or none, paging is turned off and the dots are hidden.
        if (count <= 1) {
            if (giftPager != null) {
                giftPager.setPagingEnabled(false);
            }
            if (dotGroup != null) {
                dotGroup.setVisibility(View.GONE);
            }
        } else {
            if (giftPager != null) {
                giftPager.setPagingEnabled(true);
                // A limit of count-1 keeps every page alive, so swiping never recreates a grid.
                giftPager.setOffscreenPageLimit(count - 1);
            }
            if (dotGroup != null) {
                dotGroup.setVisibility(View.VISIBLE);
            }
        }

        //RTL处理
        if (count <= 0) {
            // There are no dots, so the index is reset without touching any child.
            currentDot = 0;
        } else if (LocaleInfo.isRtlLayout()) {
            // RTL lights the last dot, which matches page 0 under the mirrored mapping in
            // onPageSelected.
            dotGroup.getChildAt(count - 1).setEnabled(true);
            currentDot = count - 1;
        } else {
            dotGroup.getChildAt(0).setEnabled(true);
            currentDot = 0;
        }
        // The adapter is created once; later loads replace its list, and POSITION_NONE in
        // getItemPosition makes the pager rebuild every page.
        if (pagerAdapter == null) {
            pagerAdapter = new GiftPagerAdapter(getChildFragmentManager(), fragments);
            giftPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.fragments = fragments;
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Forwards only selections that carry a Gift to sendGift; the title and location are ignored.
     */
    public GiftGridFragment.GiftGridCallback giftListener = new GiftGridFragment.GiftGridCallback() {
        @Override
        public void onGiftSelected( int title, GiftGridFragment.GiftSelection gift, Rect location) {
            if (gift.gift != null && gift.gift instanceof Gift) {
                Gift gf = (Gift) gift.gift;
                dispatchGift(LetterChatChooseGiftFragment.this, gf);
            }
        }

        // Every permission check returns false for this grid.
        @Override
        public boolean isGuardianAllowed() {
            return false;
        }

        @Override
        public boolean isFansAllowed() {
            return false;
        }

        @Override
        public boolean isGuardianHeightAllowed() {
            return false;
        }

        @Override
        public boolean isStarGiftAllowed() {
            return false;
        }
    };

    /**
     * Order matters here: report the attempt, block guests, check the balance, then hand off to
     * the keyboard callback.
     */
    public final void sendGift(Gift gift) {
        int coinCost = 0;
        if (gift == null) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        // The cost is parsed from the gold text; an empty text counts as 0, and a non-numeric one
        // throws NumberFormatException.
        if (!TextUtils.isEmpty(gift.getGoldText())) {
            coinCost = Integer.parseInt(gift.getGoldText());
        }
        if (userInfo != null) {
            // Event 31 is reported before the guest and balance checks, so guests and users short
            // of coins also produce it.
            GiftReporter.instance.reportSendGift(31, -1, source,
                    1, "", "", -1, gift.id, String.valueOf(coinCost),
                    gift.isFinan102() ? 2 : 1, gift.imgUrl, "", userInfo.userId, -1L,
                    userInfo.verifyType, userInfo.level, "", "", -1, 2);
        }
        // Guests get the login guide and nothing is sent.
        if (UserSession.instance.isGuest()) {
            LoginGuideDialog.showGuide(getActivity(), "9");
            return;
        }

        // For example, with 50 gold and a cost of 100, the user gets a toast and a report with
        // event 32, and nothing is sent.
        if (UserSession.instance.getAccountInfo().gold < coinCost) {
            ToastHelper.showToast(getActivity(), getString(R.string.gift_no_souch_money), 1000);
            if (userInfo != null) {
                GiftReporter.instance.reportSendGift(32, 0, source,
                        1, "", "", -1, gift.id, String.valueOf(gift.getGoldText()),
                        gift.isFinan102() ? 2 : 1, gift.imgUrl, "", userInfo.userId, -1L,
                        userInfo.verifyType, userInfo.level, "", "", -1, 2);
            }
        } else {
            // With enough coins, the gift goes to the keyboard callback wrapped with this
            // fragment, and a private-letter count is recorded.
            inputListener.chooseGift(new ChooseGiftCallback(this, gift));
            EventTracker.getInstance(BloodEyeApplication.instance.getApplicationContext()).countPrivateLetter();
        }
    }

    public void setRechargeFrom(short value) {
        rechargeFrom = value;
    }

    /**
     * Only its vid is used, as the video id passed to the group load in initData.
     */
    public VideoDataInfo videoInfo;

    public void setSource(int from) {
        this.source = from;
    }
}
