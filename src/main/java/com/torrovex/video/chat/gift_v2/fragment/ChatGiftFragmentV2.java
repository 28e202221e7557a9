package com.torrovex.video.chat.gift_v2.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.UserSession;
import app.chat.gift.callback.GiftComboListener;
import app.chat.gift.callback.GiftCountUpdater;
import app.chat.room.ToastHelper;
import app.context.AppState;
import app.gift.model.Gift;
import app.gift.model.GiftCount;
import app.gift.model.GiftData;
import app.gift.model.GiftTab;
import app.gift.request.GiftListManager;
import app.gift.request.GiftSelectionObservable;
import app.gift.request.GiftSendRequest;
import app.net.callback.ScreenUtils2;

import com.app.common.http.HttpManager;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.view.RoundProgressBar;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.gift_v2.ComboManagerV2;
import com.torrovex.video.chat.recycler.HeadIcon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The room's gift panel: a row of gift tabs (each a ChatGiftTabFragmentV2) plus the bag tab
 * (ChatGiftBagFragmentV2), the coin and star balance, the send count and the combo button.
 * A coin or star gift is sent with GiftSendRequest and a bag gift is spent with the same request
 * carrying its bag item id; the callbacks in this package and app.chat.gift.callback handle the
 * results.
 */
public class ChatGiftFragmentV2 extends BaseFra implements View.OnClickListener {

    public static final String TAG = "ChatGiftFragmentV2";
    /** Tab style of the eat-game tab, removed when the game is off. */
    public static final int EAT_GAME_STYLE = 3;

    public List<GiftTab> giftTabs;
    public Activity hostActivity;
    public boolean eatGameEnabled;
    public View rootView;
    public View skinLayout;
    public LinearLayout tabLayout;
    public FrameLayout pageContainer;
    public TextView coinInfoText;
    public TextView starInfoText;
    public View gradeSelectView;
    public View gradeArrowView;
    public PopupWindow gradePopup;
    public boolean gradeMode;
    public Animator gradeAnimator;
    public Animator scaleAnimator;
    public View loadingView;
    public ComboManagerV2 comboManager;
    public String comboId = "";
    public int comboState;
    public int sourceType;
    public boolean isSending;
    public boolean selectionBlocked;
    public boolean hasBagGiftFlag;
    /** Whether the user's own combo effect waits to be shown when the room turns mini (ChatFraWatchLive.showPendingComboEffect); nothing sets it yet. */
    public boolean comboEffectPending;

    public SendGiftTargetInfo targetInfo;
    public String liveId;
    public String hostUid;
    public GiftSelectionObservable giftObservable = new GiftSelectionObservable();
    public GiftSelectionObservable.SelectableGift selectedGift;
    public GiftSelectionObservable.SelectableGift selectedItem;
    public String selectedTab;
    public int sendCount = 1;
    public int bagFilterType = -1;
    public String bagFilterTab;

    public ChatGiftBagFragmentV2 bagFragment;
    public List<ChatGiftTabFragmentV2> tabFragments = new ArrayList<>();
    public GiftLiveCallback liveCallback;
    public PanelListener panelListener;
    public HeadIconListener headIconListener;
    /** The multi-guest room's gift ranking source, set while the room is a nine-seat call. */
    public BaseVcallControl.GiftVcallHostCallback nineBeamCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hostActivity = getActivity();
        FrameLayout root = new FrameLayout(inflater.getContext());
        LinearLayout panel = new LinearLayout(inflater.getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        tabLayout = new LinearLayout(inflater.getContext());
        pageContainer = new FrameLayout(inflater.getContext());
        pageContainer.setId(View.generateViewId());
        LinearLayout bottom = new LinearLayout(inflater.getContext());
        coinInfoText = new TextView(inflater.getContext());
        starInfoText = new TextView(inflater.getContext());
        TextView countText = new TextView(inflater.getContext());
        countText.setText(String.valueOf(sendCount));
        gradeSelectView = countText;
        gradeSelectView.setOnClickListener(this);
        gradeArrowView = new View(inflater.getContext());
        // The gold, the stars and the send count stand apart; the count's arrow is a small mark beside it.
        int gap = ScreenUtils2.dpToPx(8.0F);
        for (TextView text : new TextView[] {coinInfoText, starInfoText, countText}) {
            text.setPadding(gap, gap, gap, gap);
        }
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.addView(coinInfoText);
        bottom.addView(starInfoText);
        bottom.addView(gradeSelectView);
        gradeArrowView.setBackgroundResource(R.drawable.layout_placeholder);
        bottom.addView(gradeArrowView, new LinearLayout.LayoutParams(gap, gap));
        panel.addView(tabLayout);
        panel.addView(pageContainer);
        panel.addView(bottom);
        root.addView(panel);
        // The panel stands at the bottom of the room, its full width, over the room's views.
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        root.setBackgroundResource(R.color.white);
        RoundProgressBar comboButton = new RoundProgressBar(inflater.getContext());
        comboButton.setId(R.id.combo_rpb);
        comboButton.setVisibility(View.GONE);
        root.addView(comboButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        loadingView = new ProgressBar(inflater.getContext());
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        skinLayout = panel;
        rootView = root;
        comboManager = new ComboManagerV2(comboButton, new GiftComboListener(this), this);
        // The panel opens on show(); its gifts are the room's gift list.
        root.setVisibility(View.GONE);
        GiftListManager.getInstance().fetchAreaGiftList(0, liveId, "", new GiftListManager.GiftListListener() {
            @Override
            public void onGiftListLoaded(Map<String, List<GiftTab>> giftMap, int starGiftId, double starToExp) {
                setGiftTabs(giftMap.get(""));
            }
        }, hostUid, false);
        return root;
    }

    /** Sets the receiver and room of the gifts sent from this panel. */
    public void setTargetInfo(SendGiftTargetInfo targetInfo) {
        this.targetInfo = targetInfo;
    }

    public void setNineBeamCallback(BaseVcallControl.GiftVcallHostCallback callback) {
        this.nineBeamCallback = callback;
    }

    /** Shows the tabs of giftTabs, once the view is there. */
    public void setGiftTabs(List<GiftTab> tabs) {
        this.giftTabs = tabs;
        mainHandler.post(new app.chat.gift.callback.FillUiRunnable(this));
    }

    /** Hides the panel: resets the combo and tells the room the panel is gone. */
    public void dismiss() {
        resetCombo();
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        if (panelListener != null) {
            panelListener.onPanelHidden();
        }
    }

    /** Shows the panel with the user's gold. */
    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            mainHandler.post(new GiftCountUpdater(this, UserSession.instance.getCurrentAccount().gold));
        }
    }

    /** Whether the panel is hidden, or not built yet. */
    public boolean isPanelHidden() {
        return rootView == null || rootView.getVisibility() != View.VISIBLE;
    }

    public List<GiftTab> getTabs() {
        return giftTabs;
    }

    public String getHostUid() {
        return hostUid;
    }

    public void hideEatGameTab() {
        if (giftTabs == null) {
            return;
        }
        for (Iterator<GiftTab> it = giftTabs.iterator(); it.hasNext(); ) {
            GiftTab tab = it.next();
            if (tab != null && tab.styleType == EAT_GAME_STYLE) {
                it.remove();
            }
        }
    }

    /** One title per gift tab and one for the bag; a click shows that tab's page. */
    public void fillGiftTabUI() {
        if (tabLayout == null || giftTabs == null) {
            return;
        }
        tabLayout.removeAllViews();
        for (ChatGiftTabFragmentV2 old : tabFragments) {
            giftObservable.deleteObserver(old);
        }
        tabFragments.clear();
        for (int i = 0; i < giftTabs.size(); i++) {
            GiftTab tab = giftTabs.get(i);
            ChatGiftTabFragmentV2 page = new ChatGiftTabFragmentV2();
            page.giftConfig = tab;
            page.giftList = tab.gifts;
            page.tabListener = new TabCallback(this);
            // A tap on a gift selects it and sends it to the target with the current count.
            final String tabId = String.valueOf(tab.tabId);
            page.gridListener = new GiftGridView.GiftSelectListener() {
                @Override
                public void onGiftSelected(int pageIndex, GiftGridView.GiftClickInfo info, String pageSource) {
                    selectGift(info.gift, tabId, false);
                    sendGift(info.gift);
                }

                @Override
                public void onActivityBannerClick(app.live.game.GiftEntry info) {
                }
            };
            giftObservable.addObserver(page);
            tabFragments.add(page);
            addTabTitle(tab.title, page);
        }
        if (bagFragment == null) {
            bagFragment = new ChatGiftBagFragmentV2();
            bagFragment.setGiftBagListener(new BagTabListener(this));
            giftObservable.addObserver(bagFragment);
        }
        addTabTitle(getString(R.string.bagproduct_btn_goto), bagFragment);
        showPage(tabFragments.isEmpty() ? bagFragment : tabFragments.get(0));
    }

    private void addTabTitle(String title, final Fragment page) {
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        int gap = ScreenUtils2.dpToPx(8.0F);
        titleView.setPadding(gap + gap, gap, gap + gap, gap);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(page);
            }
        });
        tabLayout.addView(titleView);
    }

    private void showPage(Fragment page) {
        if (pageContainer != null && isAdded()) {
            getChildFragmentManager().beginTransaction().replace(pageContainer.getId(), page).commitAllowingStateLoss();
        }
    }

    /** Only gifts of the given type and tab are offered by the bag. */
    public void setBagFilter(int giftType, String giftTab) {
        bagFilterType = giftType;
        bagFilterTab = giftTab;
        if (bagFragment != null) {
            bagFragment.giftType = giftType;
            bagFragment.giftTabId = giftTab;
        }
    }

    /** Selects the gift the user tapped in a tab; filled keeps the previous selection drawn. */
    public void selectGift(GiftSelectionObservable.SelectableGift gift, String tab, boolean filled) {
        if (gift == null) {
            return;
        }
        selectedGift = gift;
        selectedItem = gift;
        selectedTab = tab;
        gift.setSendCount(new GiftCount(sendCount));
        giftObservable.selectGift(gift, tab, filled);
    }

    /** Selects the bag gift the filter names; anchorUid is the room's host the star page sends to. */
    public void selectGift(boolean filled, String anchorUid) {
        GiftData data = bagFragment == null ? null : bagFragment.findGiftById(bagFilterTab);
        if (data != null) {
            selectGift(data, String.valueOf(bagFilterType), filled);
        }
    }

    /** Selects the gift with this id in the tab that holds it (a gift named by the level-up dialog). */
    public void selectGiftById(String giftId) {
        if (giftTabs == null || TextUtils.isEmpty(giftId)) {
            return;
        }
        for (GiftTab tab : giftTabs) {
            if (tab != null && tab.gifts != null) {
                for (Gift gift : tab.gifts) {
                    if (gift != null && giftId.equals(gift.id)) {
                        selectGift(gift, String.valueOf(tab.tabId), false);
                        return;
                    }
                }
            }
        }
    }

    /**
     * The panel was opened from the level-up dialog without a gift id. No file says what the panel
     * does then, so nothing.
     */
    public void onOpenedWithoutGift() {
    }

    public void hideSelection() {
        giftObservable.clearSelection();
        selectedGift = null;
    }

    public void resetSelection() {
        hideSelection();
        selectedItem = null;
        sendCount = 1;
    }

    public void restoreSelection(GiftSelectionObservable.SelectableGift item) {
        if (item != null) {
            selectGift(item, selectedTab, true);
        }
    }

    public void resetCombo() {
        isSending = false;
        if (comboManager != null) {
            comboManager.hideCombo();
        }
    }

    public void onComboClick() {
        comboState = 2;
    }

    public void onPanelReset() {
        resetCombo();
        resetSelection();
    }

    public String getCurrentGiftName() {
        return selectedGift instanceof Gift ? ((Gift) selectedGift).name
                : selectedGift instanceof GiftData ? ((GiftData) selectedGift).gift != null ? ((GiftData) selectedGift).gift.name : null : null;
    }

    public String getCurrentGiftId() {
        return selectedGift instanceof Gift ? ((Gift) selectedGift).id
                : selectedGift instanceof GiftData ? ((GiftData) selectedGift).gift != null ? ((GiftData) selectedGift).gift.id : null : null;
    }

    /** Place of the selected gift in its tab, counted from 1; 0 when it is in no tab. */
    public int calculateGiftPosition() {
        if (giftTabs != null && selectedGift instanceof Gift) {
            for (GiftTab tab : giftTabs) {
                if (tab != null && tab.gifts != null && tab.gifts.contains(selectedGift)) {
                    return tab.gifts.indexOf(selectedGift) + 1;
                }
            }
        }
        return 0;
    }

    public int getSourceType() {
        return sourceType;
    }

    /** Notes that the panel was used to send; the next report counts from the combo state. */
    public void reportGiftPanel() {
        LogHelper.d(TAG, "reportGiftPanel comboState=" + comboState + " sourceType=" + sourceType);
    }

    /** With no target set (the room's plain state), gifts go to the room's host. */
    private void targetHostIfUnset() {
        if (targetInfo == null) {
            targetInfo = new SendGiftTargetInfo(hostUid, liveId, "", "", "", hostUid, CommonsSDK.GiftType.COMMON);
        }
    }

    /**
     * Sends a coin gift (or a star gift, finance type 102) to the target with the current count; with
     * no target set (the room's plain state) it goes to the room's host. Returns false without a gift.
     */
    public boolean sendGift(Gift gift) {
        if (gift == null) {
            return false;
        }
        targetHostIfUnset();
        isSending = true;
        app.net.callback.ResultCallback callback = gift.isFinan102()
                ? new StarGiftSendCallback(this, gift, targetInfo)
                : new GiftSendCallback(this, gift, targetInfo, sendCount);
        HttpManager.getInstance().send(new GiftSendRequest(sendCount, gift.id, targetInfo.getVid(),
                String.valueOf(gift.sceneType), String.valueOf(gift.sourceType), String.valueOf(gift.finanType),
                "", targetInfo.getUid(), callback, comboId));
        return true;
    }

    /**
     * Spends a bag gift on the target: the request carries the bag item id as its resource. As in
     * sendGift, with no target set it goes to the room's host.
     */
    public boolean consumeGiftBag(GiftData data) {
        if (data == null || data.gift == null) {
            return false;
        }
        targetHostIfUnset();
        isSending = true;
        Gift gift = data.gift;
        HttpManager.getInstance().send(new GiftSendRequest(sendCount, gift.id, targetInfo.getVid(),
                String.valueOf(gift.sceneType), String.valueOf(gift.sourceType), String.valueOf(gift.finanType),
                data.name, targetInfo.getUid(), new app.chat.gift.callback.GiftSendCallback(this, data, sendCount,
                        gift, targetInfo, selectedTab), comboId));
        return true;
    }

    /** Records how a send ended when no request is made (type 0: not enough coins). */
    public void sendGiftWithType(short type, int count, String extra) {
        LogHelper.d(TAG, "sendGiftWithType type=" + type + " count=" + count + " extra=" + extra);
    }

    /**
     * Ends a paid send (the panel may send again) and logs it. The room shows the gift from the server's
     * gift message to the room (IMStateMachine hands it to the room's chat).
     */
    public void buildGiftMessage(Gift gift, GiftSendRequest.GiftSendResult result, SendGiftTargetInfo target) {
        isSending = false;
        LogHelper.d(TAG, "sent " + (gift == null ? null : gift.id) + " to " + (target == null ? null : target.getUid()) + " " + result);
    }

    public void onGiftSentSuccessfully() {
        isSending = false;
    }

    public void notifyLiveGiftSent() {
        isSending = false;
    }

    /** True when the gift went to the other side of a PK rather than this room's host. */
    public boolean isPkGiftOther(String transData) {
        return !TextUtils.isEmpty(transData) && !TextUtils.isEmpty(hostUid) && !TextUtils.equals(transData, hostUid);
    }

    /** A gift to a guest in a multi-guest call rather than to the host. */
    public boolean isVcallGift() {
        return targetInfo != null && !TextUtils.isEmpty(hostUid) && !TextUtils.equals(targetInfo.getUid(), hostUid);
    }

    /** The receiver when it is not the host, else null. */
    public String getSecondaryTargetUid() {
        return isVcallGift() ? targetInfo.getUid() : null;
    }

    public void reportSendSuccess(Gift gift, boolean bag) {
        LogHelper.d(TAG, "reportSendSuccess " + (gift == null ? null : gift.id) + " bag=" + bag);
    }

    public void showVipForbidDialog(String giftId) {
        ToastHelper.showToast(getActivity(), getString(R.string.low_level), 1000);
    }

    /** Drops the gifts of the given tab type and id from the tabs (a one-time gift once sent). */
    public void collectGiftsByTypeAndId(int styleType, int tabId) {
        if (giftTabs == null) {
            return;
        }
        for (GiftTab tab : giftTabs) {
            if (tab != null && tab.styleType == styleType && tab.tabId == tabId && tab.gifts != null) {
                tab.gifts.clear();
            }
        }
    }

    public void refreshGiftTabs() {
        for (ChatGiftTabFragmentV2 page : tabFragments) {
            if (page.isAdded()) {
                page.rebuildPages();
            }
        }
    }

    public void refreshBagFragment() {
        if (bagFragment != null && bagFragment.isAdded()) {
            bagFragment.requestGifts(bagFragment.giftType);
        }
    }

    public void refreshAfterRecharge() {
        refreshBagFragment();
        refreshGiftTabs();
    }

    public void refreshExpProgress() {
        comboState = 0;
    }

    public void logSendResult(String action, String giftId, int code, String result, int count) {
        LogHelper.d(TAG, action + " giftId=" + giftId + " code=" + code + " count=" + count + " result=" + result);
    }

    @Override
    public void onClick(View v) {
        if (v == gradeSelectView) {
            gradeMode = !gradeMode;
        }
    }

    public static void onGradeSelectedFor(ChatGiftFragmentV2 fragment, GiftCount select) {
        if (select == null) {
            return;
        }
        fragment.sendCount = select.count;
        if (fragment.gradeSelectView instanceof TextView) {
            ((TextView) fragment.gradeSelectView).setText(String.valueOf(select.count));
        }
        if (fragment.selectedGift != null) {
            fragment.selectedGift.setSendCount(select);
        }
    }

    public static void onRemoveAnimationEnd(ChatGiftFragmentV2 fragment) {
        fragment.isSending = false;
    }

    public static Handler getHandler(ChatGiftFragmentV2 fragment) {
        return fragment.mainHandler;
    }

    public static void setButtonState(ChatGiftFragmentV2 fragment, GiftButtonState state) {
        if (fragment.gradeSelectView != null) {
            fragment.gradeSelectView.setVisibility(state == GiftButtonState.GONE ? View.GONE : View.VISIBLE);
        }
    }

    public static void setComboId(ChatGiftFragmentV2 fragment, String comboId) {
        fragment.comboId = comboId;
        if (fragment.gradeSelectView != null) {
            fragment.gradeSelectView.setVisibility(View.VISIBLE);
        }
    }

    public static String getStringFromObject(ChatGiftFragmentV2 fragment, Object data) {
        return data == null ? "null" : data.toString();
    }

    public static void showSupportSendToast(ChatGiftFragmentV2 fragment, Gift gift, GiftSendRequest.GiftSendResult result) {
        if (fragment.getActivity() != null && gift != null) {
            ToastHelper.showToast(fragment.getActivity(),
                    fragment.getString(R.string.pkgame_live_pk_host_marquee_support, gift.name), 1000);
        }
    }

    /** Toast for a failed send: the server's message when there is one. */
    public static void showSendResult(Object data) {
        String text = data instanceof String && !TextUtils.isEmpty((String) data) ? (String) data
                : AppState.application.getString(R.string.chat_gift_send_failure);
        ToastHelper.showToast(AppState.application, text, 1000);
    }

    /** Whether the send button shows. */
    public enum GiftButtonState {
        VISIBLE, GONE
    }

    /** Told when the panel hides (Back, or itself after a one-time gift). */
    public interface PanelListener {
        void onPanelHidden();
    }

    /** Opens a user's card from the gift receiver row. */
    public interface HeadIconListener {
        void onHeadIconClick(HeadIcon icon, boolean isSelf);
    }

    /** The room behind the panel (daily tasks...). */
    public interface GiftLiveCallback {
    }

    /** The room's bag hooks. */
    public interface GiftBagCallback {
    }

    /** The room's treasure chest hooks. */
    public interface GiftChestCallback {
    }

    /** Page changes of a gift tab. */
    public static class TabCallback implements ChatGiftTabFragmentV2.TabSelectionListener {
        public final ChatGiftFragmentV2 fragment;

        public TabCallback(ChatGiftFragmentV2 fragment) {
            this.fragment = fragment;
        }

        public void onPageSelected(int position) {
            LogHelper.d(TAG, "tab page " + position);
        }
    }

    /** The bag tab's link back to the panel. */
    public static class BagTabListener extends GiftBagListener implements ChatGiftBagFragmentV2.GiftBagListener {
        public BagTabListener(ChatGiftFragmentV2 fragment) {
            super(fragment);
        }
    }

    /** Spends the bag gift the bag tab loaded. */
    public static class BagGiftLoadListener implements ChatGiftBagFragmentV2.GiftLoadListener {
        public final ChatGiftFragmentV2 fragment;
        public final String giftId;

        public BagGiftLoadListener(ChatGiftFragmentV2 fragment, String giftId) {
            this.fragment = fragment;
            this.giftId = giftId;
        }
    }

    /** Holds the panel while the bag loads (hides the loading view afterwards). */
    public static class GiftBagListener {
        public final ChatGiftFragmentV2 fragment;

        public GiftBagListener(ChatGiftFragmentV2 fragment) {
            this.fragment = fragment;
        }
    }

    /** Clicks on the receivers row of a multi-guest room. */
    public static class GiftTopModelListener implements com.torrovex.video.chat.grouplive.view.UnionGiftTopView.ModelClickListener {
        public final ChatGiftFragmentV2 fragment;

        public GiftTopModelListener(ChatGiftFragmentV2 fragment) {
            this.fragment = fragment;
        }

        /** The guest picked in the row becomes the receiver of the gifts sent from the panel. */
        @Override
        public void onModelClick(com.torrovex.video.chat.vcall.host.VCallUser user) {
            SendGiftTargetInfo info = fragment.targetInfo;
            if (info != null && user != null) {
                info.setUid(user.uid);
                info.setName(user.nickname);
            }
        }

        /** The row found the current receiver again after a refresh: its details are taken anew. */
        public void onScrollChange(com.torrovex.video.chat.vcall.host.VCallUser user) {
            onModelClick(user);
        }
    }
}
