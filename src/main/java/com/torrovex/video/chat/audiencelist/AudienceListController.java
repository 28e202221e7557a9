/*
 * Drives a right-side drawer that holds two pages in a ViewPager, an audience list at index 0 and
 * an invite list at index 1, under a row of tab titles whose bold text and sliding cursor mark the
 * current page. attachToView must run first. It finds the views, builds both fragments and a
 * HeadIconAdapter that the audience fragment shares, and wires up clicks, page changes and the
 * drawer listener. The show methods do nothing before that. Drawer open and close events go to the
 * DrawerCallback. When the drawer closes, the audience fragment's search text is screened by
 * validateKeyword before it is passed on as a new keyword.
 */
package com.torrovex.video.chat.audiencelist;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.context.AppState;
import app.util.ToastUtils;
import app.log2.CommonStrings;
import app.live.audiencelist.callback.AudienceDrawerCallback;
import app.live.audiencelist.callback.AudiencePageChangeListener;
import chat.vcall.cheezbeam.room.CheezVcallRoomControl.VcallControlListener;

import com.app.letter.view.adapter.InviteFraListAdapter;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenLiveApplyCancelMsgContent;
import com.torrovex.video.chat.view.WrapDrawerLayoutView;
import com.torrovex.video.chat.wordcheck.WordChecker;

import java.util.ArrayList;

public class AudienceListController implements View.OnClickListener {

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public WrapDrawerLayoutView drawerLayout;
    public LinearLayout titleLayout;
    public FrameLayout roomInfoLayout;
    public FrameLayout inviteLayout;
    public View cursorView;
    public TextView roomInfoText;
    public TextView inviteText;
    /**
     * While this animator is running, onClick ignores taps on either tab title.
     */
    public ObjectAnimator cursorAnimator;

    public boolean isOwner = false;

    public int audienceMode;

    public String liveId;

    /**
     * May be null, and every use in the drawer listener checks it first.
     */
    public DrawerCallback callback;

    public interface AudienceMarker {}

    public Context context;

    public String sessionId = "";

    public View audienceIconLayout = null;

    public ViewPager viewPager;
    public LiveWrapDrawerAudienceListFra audienceFragment;
    public LiveWrapDrawerInviteFra inviteFragment;
    public ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * 0 selects the audience tab and 1 the invite tab. updateTabStyles highlights the title by
     * this value, and onDrawerOpened locks the drawer open when it is 1.
     */
    public int tabIndex = 0;
    /**
     * Becomes true the first time the drawer closes.
     */
    public boolean drawerWasClosed = false;

    public HeadIconAdapter headIconAdapter;

    /**
     * Horizontal cursor translations, in pixels, that centre the cursor under each tab. Both stay
     * 0 until the runnable posted in attachToView runs after layout.
     */
    public int roomInfoCursorX = 0;
    public int inviteCursorX = 0;

    public interface DrawerCallback {
        void onAudienceDrawerOpened();

        void onAudienceDrawerClosed();

        void onAudienceAction(int action, VcallControlListener listener);

        void onKeywordChanged(String keyword);
    }

    public AudienceListController(boolean isOwner, int audienceMode, String liveId, Context context, String sessionId, VideoDataInfo videoInfo, DrawerCallback callback) {
        this.isOwner = isOwner;
        this.context = context;
        this.sessionId = sessionId;
        this.videoInfo = videoInfo;
        this.liveId = liveId;
        this.audienceMode = audienceMode;
        this.callback = callback;
    }

    /**
     * Must be called once the drawer views are inflated. Until it runs, drawerLayout is null, so
     * showInviteDrawer and showAudienceDrawer return early, and onClick has no listeners to come
     * from.
     */
    public void attachToView(ViewGroup manifestView, FragmentManager fragmentManager, HeadIconAdapter.HeadIconCallback headIconCallback) {

        viewPager = manifestView.findViewById(R.id.viewpager_content);

        headIconAdapter = (new HeadIconAdapter(context, headIconCallback));

        audienceIconLayout = manifestView.findViewById(R.id.audience_list_icon_lin);
        LowMemImageView audienceListIcon = manifestView.findViewById(R.id.audience_list_icon);

        drawerLayout = manifestView.findViewById(R.id.root_watch_drawerlayout);
        titleLayout = manifestView.findViewById(R.id.layout_title);
        drawerLayout.addDrawerListener(drawerListener);

        cursorView = manifestView.findViewById(R.id.cursor_switch);
        roomInfoLayout = manifestView.findViewById(R.id.layout_roominfo);
        inviteLayout = manifestView.findViewById(R.id.layout_invite);
        roomInfoText = manifestView.findViewById(R.id.txt_roominfo);
        inviteText = manifestView.findViewById(R.id.txt_invite);

        audienceIconLayout.setOnClickListener(this);
        roomInfoLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);

        // Clearing first keeps a repeated attach from appending extra pages. The add order below
        // fixes the audience page at index 0 and the invite page at index 1, which the indexOf
        // lookups and tabIndex both depend on.
        fragments.clear();
        // One callback object, holding this controller and the icon callback, is shared by the
        // audience fragment as its listener.
        AudienceDrawerCallback drawerCallback = new AudienceDrawerCallback(this, headIconCallback);
        LiveWrapDrawerAudienceListFra audienceListFra = new LiveWrapDrawerAudienceListFra();
        audienceListFra.inviteMode = isOwner;
        audienceListFra.videoInfo = videoInfo;
        audienceListFra.listener = drawerCallback;
        audienceListFra.headIconAdapter = headIconAdapter;
        audienceListFra.mode = audienceMode;
        audienceFragment = audienceListFra;
        fragments.add(audienceFragment);
        LiveWrapDrawerInviteFra inviteFra = new LiveWrapDrawerInviteFra();
        inviteFra.liveId = liveId;
        inviteFra.videoInfo = videoInfo;
        inviteFra.isOwner = isOwner;
        inviteFra.iconListener = headIconCallback;
        inviteFragment = inviteFra;
        fragments.add(inviteFragment);
        viewPager.addOnPageChangeListener(new AudiencePageChangeListener(this));
        viewPager.setCurrentItem(0);

        pagerAdapter = new InviteFraListAdapter(fragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);

        cursorView.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        // Posted so it runs after layout, when getLeft, getRight and the measured width hold real
        // values; read any earlier they would still be 0.
        roomInfoLayout.post(new Runnable() {
            @Override
            public void run() {
                // Cursor offsets that centre it under each tab title
                int cursorWidth = cursorView.getMeasuredWidth();
                // Centre of the tab minus half the cursor width. For example, an invite tab
                // spanning 300 to 500 with a 40-pixel cursor gives 400 - 20 = 380.
                int leftMargin = (inviteLayout.getLeft() + inviteLayout.getRight()) / 2 - cursorWidth / 2;
                inviteCursorX = leftMargin;
                leftMargin = (roomInfoLayout.getLeft() + roomInfoLayout.getRight()) / 2 - cursorWidth / 2;
                roomInfoCursorX = leftMargin;
                cursorView.setTranslationX(roomInfoCursorX);
            }
        });
        // tabIndex is still 0 here, so the audience title starts out bold and large.
        updateTabStyles();
    }

    /**
     * Shows the invite page and then slides the drawer in from the end edge, or closes it when
     * show is false.
     */
    public void showInviteDrawer(boolean show) {
        if (drawerLayout == null)
            return;
        if (show) {
            if (viewPager.getCurrentItem() != fragments.indexOf(inviteFragment))
                viewPager.setCurrentItem(fragments.indexOf(inviteFragment));
            drawerLayout.openDrawer(Gravity.END);
        } else {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.audience_list_icon_lin) {
            drawerLayout.openDrawer(Gravity.END);
        } else if (v.getId() == R.id.layout_roominfo) {
            // Ignoring the tap keeps a page switch from starting while the cursor is still moving.
            if (cursorAnimator != null && cursorAnimator.isRunning()) {
                return;
            }
            if (viewPager.getCurrentItem() != fragments.indexOf(audienceFragment))
                viewPager.setCurrentItem(fragments.indexOf(audienceFragment));
        } else if (v.getId() == R.id.layout_invite) {
            if (cursorAnimator != null && cursorAnimator.isRunning()) {
                return;
            }
            if (viewPager.getCurrentItem() != fragments.indexOf(inviteFragment))
                viewPager.setCurrentItem(fragments.indexOf(inviteFragment));
        }
    }

    public DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            String content = "onDrawerSlide: " + slideOffset;
        }

        @Override
        public void onDrawerOpened(@NonNull View drawerView) {
            // While the invite tab is current, the drawer is locked open so a swipe can't dismiss
            // it. On the audience tab it stays swipeable.
            if (fragments.size() > 1 && tabIndex == 1) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
            } else {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
            if(callback != null)
                callback.onAudienceDrawerOpened();
        }

        @Override
        public void onDrawerClosed(@NonNull View drawerView) {
            // Closing always unlocks again, so a lock set while the invite tab was current doesn't
            // carry over to the next open.
            drawerWasClosed = true;
            if (fragments.size() > 1) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
            if(audienceFragment != null) {
                if (callback != null) {
                    callback.onAudienceDrawerClosed();
                    String keyword = audienceFragment.getTitleText();
                    // The keyword is stored and forwarded only when it is non-empty, free of
                    // flagged words, and different from the last one accepted.
                    if(validateKeyword(keyword) && !TextUtils.isEmpty(keyword)) {
                        AudienceListController.this.keyword = keyword;
                        callback.onKeywordChanged(keyword);
                    }
                }
                // The keyboard is hidden whenever the audience fragment exists, even when there is
                // no callback.
                audienceFragment.hideKeyboard();
            }
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            CommonStrings.logInt("onDrawerStateChanged: ", newState);
        }
    };

    /**
     * The selected title gets bold 24sp text in the accent colour, and the other gets normal 18sp
     * grey. A tabIndex other than 0 or 1 leaves both titles unchanged.
     */
    public final void updateTabStyles() {
        int avaColorId = R.color.audience_warpdrawer_select;
        int unAvaColorId = R.color.common_grey;

        if (tabIndex == 0) {
            roomInfoText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            inviteText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            CommonStrings.setTextColorRes(AppState.application, avaColorId, roomInfoText);
            CommonStrings.setTextColorRes(AppState.application, unAvaColorId, inviteText);
            roomInfoText.setTextSize(24);
            inviteText.setTextSize(18);
        } else if (tabIndex == 1) {
            inviteText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            roomInfoText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            CommonStrings.setTextColorRes(AppState.application, avaColorId, inviteText);
            CommonStrings.setTextColorRes(AppState.application, unAvaColorId, roomInfoText);
            inviteText.setTextSize(24);
            roomInfoText.setTextSize(18);
        }
    }

    public String keyword;
    /**
     * Returns true only when the word checker finds no match and the key differs from the stored
     * keyword, ignoring case. For example, with keyword "Alex", a new key "alex" returns false. A
     * match shows a long toast and also returns false.
     */
    public final boolean validateKeyword(String searchKey) {
        if(!WordChecker.getInstance().matchWithMode(searchKey, "", true)) {
            if(!CommonStrings.concatStrings(searchKey, "").equalsIgnoreCase(keyword)) {
                return true;
            }
        } else {
            ToastUtils.showToast(AppState.application, AppState.application.getString(R.string.contain_bad_words), Toast.LENGTH_LONG);

        }
        return false;
    }

    public InviteFraListAdapter pagerAdapter;

    public VideoDataInfo videoInfo;

    /**
     * Builds a head icon of type 10 from the apply-or-cancel message. An applyStatus of 1 moves
     * the matching row into the apply section, and any other value moves it back. Nothing happens
     * before attachToView has created the adapter.
     */
    public void onApplyCancelMsg(SevenLiveApplyCancelMsgContent msg) {
        if(headIconAdapter != null) {
            HeadIcon headIcon = new HeadIcon(msg.getGroupLiveApplyOrCancelData().uid, msg.getGroupLiveApplyOrCancelData().nickname, msg.getGroupLiveApplyOrCancelData().face, "0", 10);
            headIconAdapter.updateApplyStatus(headIcon, msg.getGroupLiveApplyOrCancelData().applyStatus == 1);
        }
    }

    /**
     * Same steps as showInviteDrawer, but it selects the audience page.
     */
    public void showAudienceDrawer(boolean show) {
        if(drawerLayout == null) {
            return;
        }
        if(show) {
            if(viewPager.getCurrentItem() != fragments.indexOf(audienceFragment)) {
                viewPager.setCurrentItem(fragments.indexOf(audienceFragment));
            }
            drawerLayout.openDrawer(Gravity.END);
        } else {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    /**
     * Passes the new mode to the audience fragment together with liveId and isOwner. The
     * audienceMode field keeps its constructor value.
     */
    public void updateAudienceFragment(int mode) {
        if(audienceFragment != null) {
            audienceFragment.updateMode(liveId, isOwner, mode);
        }
    }
}
