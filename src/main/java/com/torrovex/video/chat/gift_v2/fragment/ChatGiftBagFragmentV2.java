/*
 * Shows the user's bag gifts as horizontally snapping pages of pageSize gifts, with one indicator
 * dot per page. onViewCreated sends the bag request and starts a once-a-second countdown; the
 * response lands in gifts, and updateGiftPages splits it into giftPages, rebuilds the dots and
 * refreshes GiftPageAdapter. Each countdown tick decrements gift timestamps, drops expired gifts
 * and rebuilds the pages. currentPage is shared by the snap helper's listener, the dot builder and
 * onConfigurationChanged, so the enabled dot tracks the visible page. Selection events reach
 * update and refresh a single page through a RefreshPayload.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.net.callback.ScreenUtils2;
import app.api.UserSession;
import app.guard.info.GuardInfo;
import app.gift.request.BagGiftListRequest;
import app.gift.request.GiftSelectionObservable;
import app.chat.gift.callback.FragmentModeListener;
import app.gift.model.GiftData;
import app.recharge2.ParamEncoder;

import com.app.common.http.HttpManager;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.torrovex.video.chat.activity.ChatFraBase;
import com.torrovex.video.chat.activity.DailyTaskOpener;
import com.torrovex.video.chat.gift_v2.view.ScrollLineTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ChatGiftBagFragmentV2 extends BaseFra implements ScrollLineTab.TabListener, Observer {

    /**
     * Tag handed to each page grid's click listener; update accepts selection events carrying this
     * tag or an empty tag and ignores any other tag.
     */
    private static final String GIFT_TAB_ID_LOCAL = "bag_tab_id_local";

    /**
     * Payload tag that the payload form of onBindViewHolder recognises as a selection refresh;
     * payloads with other tags are skipped.
     */
    private static final String REFRESH_SELECTED = "bag_tab_refresh_selected";

    public GiftBagListener listener;

    public RecyclerView recyclerView;

    public GiftPageAdapter adapter;

    public ViewGroup container;

    public GiftLoadListener giftLoadListener;

    public View emptyView;

    /**
     * Gifts per page; 8 also selects a 4-column grid in onBindViewHolder, and any other value
     * gives 7 columns. Example: 17 gifts give pages of 8, 8 and 1.
     */
    public int pageSize = 8;

    /**
     * Full bag list from the last successful response, null until one arrives; the countdown
     * removes expired entries from this list in place.
     */
    public List<GiftData> gifts = null;

    /**
     * Per-page copies of gifts rebuilt by updateGiftPages; the adapter shows one item per entry.
     */
    public List<List<GiftData>> giftPages;

    public LinearLayoutManager layoutManager;

    public LinearLayout dotGroup;

    /**
     * Outer click handler that itemClickCallback forwards to; may stay null, in which case clicks
     * do nothing.
     */
    public GiftBagGridView.OnGiftClickListener giftClickCallback;

    public String giftTabId;

    /**
     * Passed with each request as the callback's request code; a value of 10 makes the response
     * handler drop quarterly and lifetime gifts.
     */
    public int giftType;

    /**
     * Index of the page whose dot is enabled; updated by the snap listener and reset to 0 on a
     * configuration change.
     */
    public int currentPage = 0;

    public GiftPageSnapHelper pageSnapHelper = new GiftPageSnapHelper(
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The bounds check drops RecyclerView.NO_POSITION (-1) from a fling with no
                    // target, and any position past the last dot.
                    if (dotGroup != null && position >= 0 && position < dotGroup.getChildCount()) {
                        // The previous page's dot is disabled before the new one is enabled, so
                        // only the newly selected page's dot stays lit.
                        View oldDot = dotGroup.getChildAt(currentPage);
                        if (oldDot != null) {
                            oldDot.setEnabled(false);
                        }
                        View newDot = dotGroup.getChildAt(position);
                        if (newDot != null) {
                            newDot.setEnabled(true);
                        }
                        currentPage = position;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            }
    );

    /**
     * Partial-bind payload: tag marks the kind of refresh, value carries the selection event type,
     * and gift is the entry in the target page to redraw.
     */
    public class RefreshPayload {
        public String tag;
        public int value;
        public GiftData gift;

        public RefreshPayload(String tag, int value, GiftData gift) {
            this.tag = tag;
            this.value = value;
            this.gift = gift;
        }
    }

    /**
     * Passed to every page grid; forwards clicks to giftClickCallback and swallows any exception
     * it throws, so a failing handler does not propagate into the grid.
     */
    public GiftBagGridView.OnGiftClickListener itemClickCallback = new GiftBagGridView.OnGiftClickListener() {
        @Override
        public void onGiftClick(int position, GiftBagGridView.GiftClickEvent event, String tabId) {
            try {
                if (giftClickCallback != null) {
                    giftClickCallback.onGiftClick(position, event, tabId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        container = (ViewGroup) view.findViewById(R.id.gift_tab_container);

        recyclerView = (RecyclerView) view.findViewById(R.id.gift_view_pager);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GiftPageAdapter(getContext());
        // Attaching the snap helper makes the horizontal list stop on whole pages and report page
        // changes to the dot listener above.
        pageSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        dotGroup = (LinearLayout) view.findViewById(R.id.ll_dot_group);
        emptyView = view.findViewById(R.id.chat_gift_bag_empty);

        // Called here with no configuration; onConfigurationChanged calls it again with the new
        // one.
        if (container != null && recyclerView != null) {
            // Listen for screen rotation
            ParamEncoder.checkScreenMode((Configuration) null, new FragmentModeListener(this));
        }

        // Asynchronous: the result arrives through GiftResultCallback on the main handler and
        // fills gifts.
        requestGifts(giftType);

        // Starts the countdown loop; each handled message 1 schedules the next one after 1000 ms
        // until onDestroy clears the queue.
        handler.sendEmptyMessage(1);
    }

    /**
     * Bound to the main looper, so the countdown reads gifts and touches views on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (gifts != null && !gifts.isEmpty()) {
                    List<GiftData> needDeleteGift = null;
                    for (int i = 0; i < gifts.size(); i++) {
                        GiftData giftData = gifts.get(i);
                        // Negative timestamps are skipped and never expire. A value above 1 counts
                        // down by one per tick; 1 or 0 marks the gift expired. Example: 3 becomes
                        // 2, then 1, and the gift is removed on the third tick.
                        if (giftData.timestamp >= 0) {
                            if (giftData.timestamp > 1) {
                                giftData.timestamp--;
                                if (recyclerView != null) {
                                    // Finds the visible page that holds this gift and redraws only
                                    // its remaining time; break stops at the first page found.
                                    // Every child is a GiftPageHolder because the adapter creates
                                    // no other holder.
                                    int count = recyclerView.getChildCount();
                                    for (int j = 0; j < count; j++) {
                                        View v = recyclerView.getChildAt(j);
                                        if (v != null) {
                                            GiftPageHolder gridViewHolder = (GiftPageHolder) recyclerView
                                                    .getChildViewHolder(v);
                                            GiftBagGridView gridView = gridViewHolder.gridView;
                                            List<GiftData> gridViewGifts = gridView.getGiftList();
                                            if (gridViewGifts != null && gridViewGifts.contains(giftData)) {
                                                gridView.notifyItem(giftData, "refresh_time");
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Clamps the value to 0 and collects the gift; removal waits until
                                // after the loop so the index-based walk over gifts is not
                                // disturbed.
                                giftData.timestamp = 0;
                                if (needDeleteGift == null) {
                                    needDeleteGift = new ArrayList<GiftData>();
                                }
                                needDeleteGift.add(giftData);
                            }
                        }
                    }

                    if (needDeleteGift != null && !needDeleteGift.isEmpty()) {

                        gifts.removeAll(needDeleteGift);

                        // Requires listener to be a ChatGiftFragmentV2.BagTabListener, as the cast
                        // fails otherwise. If an expired gift is the panel's current selection,
                        // the selection is hidden before the pages are rebuilt.
                        if (listener != null) {
                            ChatGiftFragmentV2.BagTabListener bagTabListener =
                                    (ChatGiftFragmentV2.BagTabListener) listener;
                            GiftSelectionObservable.SelectableGift selectedGift =
                                    bagTabListener.fragment.selectedGift;
                            if (selectedGift != null && needDeleteGift.contains(selectedGift)) {
                                // hide selection
                                bagTabListener.fragment.hideSelection();
                            }
                        }

                        // Rebuilds pages and dots from the shortened list.
                        updateGiftPages();
                    }
                }
                // Rescheduled on every tick, even while gifts is empty, so gifts loaded later
                // still count down.
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.chat_gift_tab_bag_fragment_v2, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Before onViewCreated there are no views to rebuild.
        if (recyclerView == null) {
            return;
        }

        if (container != null && recyclerView != null) {
            // Listen for screen rotation
            ParamEncoder.checkScreenMode(newConfig, new FragmentModeListener(this));
        }
        // Returning to the first page and resetting currentPage keeps the dot re-enabled by
        // updateGiftPages in step with the page in view.
        recyclerView.scrollToPosition(0);
        currentPage = 0;
        updateGiftPages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Clearing every message stops the self-rescheduling countdown, which would otherwise
            // keep posting after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setGiftBagListener(GiftBagListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the image view of the first visible gift on the first visible page, or null when no
     * page or gift view is laid out.
     */
    public View getCurrentGiftView() {
        if (recyclerView != null) {
            int currentItem = layoutManager.findFirstVisibleItemPosition();
            View v = layoutManager.findViewByPosition(currentItem);
            if (v != null && recyclerView.getChildViewHolder(v) != null) {
                GiftPageHolder gridViewHolder = (GiftPageHolder) recyclerView
                        .getChildViewHolder(v);
                LinearLayoutManager linearLayoutManager = gridViewHolder.gridView.getLayoutManage();
                if (linearLayoutManager != null) {
                    int index = linearLayoutManager.findFirstVisibleItemPosition();
                    View gv = linearLayoutManager.findViewByPosition(index);
                    if (gv != null && gridViewHolder.gridView.getChildViewHolder(gv) != null) {
                        RecyclerView.ViewHolder viewHolder = gridViewHolder.gridView
                                .getChildViewHolder(gv);
                        if (viewHolder instanceof GiftBagGridView.GiftViewHolder) {
                            return ((GiftBagGridView.GiftViewHolder) viewHolder).giftImage;
                        }
                    }
                }
            }
        }
        return null;
    }

    public void updateGiftPages() {
        // The rebuild is handed to CommonsSDK.runOnMainThread with mainHandler; the body re-checks
        // isAdded and isActivityAlive because the fragment can detach before it runs.
        CommonsSDK.runOnMainThread(mainHandler, new Runnable() {
            @Override
            public void run() {
                if (gifts != null && isAdded() && isActivityAlive()) {
                    int quarterlyCount = 0;
                    int loveLiveCardCount = 0;
                    int voiceCount = 0;
                    for (GiftData giftData : gifts) {
                        // mark the gift that is currently selected
                        if (listener != null) {
                            GiftSelectionObservable.SelectableGift giftBagListener =
                                    ((ChatGiftFragmentV2.BagTabListener) listener).fragment.selectedGift;
                            if (giftBagListener != null
                                    && giftBagListener instanceof GiftData) {
                                GiftData nowGift = (GiftData) giftBagListener;
                                if (nowGift.gift != null && giftData != null && giftData.gift != null
                                        && TextUtils.equals(nowGift.gift.id, giftData.gift.id)) {
                                    giftData.selected = true;
                                    giftData.count = nowGift.count;
                                }
                            }
                        }

                        // Sums index per category: quarterly types, type 13 and type 24. Example:
                        // two type-13 entries with index 2 and 3 give loveLiveCardCount 5.
                        int type = giftData.type;
                        if (GuardInfo.isQuarterlyType(type)) {
                            quarterlyCount += giftData.index;
                        }

                        if (type == 13) {
                            loveLiveCardCount += giftData.index;
                        }

                        if (type == 24) {
                            voiceCount += giftData.index;
                        }
                    }

                    if (listener != null) {
                        ChatGiftFragmentV2.GiftLiveCallback giftLiveCallback =
                                ((ChatGiftFragmentV2.BagTabListener) listener).fragment.liveCallback;
                        if (giftLiveCallback != null) {
                            // Requires liveCallback to be a DailyTaskOpener whose watchLive is
                            // non-null; the three totals are written into that ChatFraBase.
                            DailyTaskOpener dailyTaskOpenner =
                                    (DailyTaskOpener) giftLiveCallback;
                            ChatFraBase base = dailyTaskOpenner.watchLive;
                            base.quarterlyCount = quarterlyCount;
                            base.loveLiveCardCount = loveLiveCardCount;
                            base.voiceCount = voiceCount;
                        }
                    }

                    // Ceiling division. Example: 17 gifts with pageSize 8 give 17 % 8 = 1, so 17 /
                    // 8 + 1 = 3 pages; 16 gifts give exactly 2, and 0 gifts give 0.
                    int pageCount;
                    if ((gifts.size() % pageSize) == 0) {
                        pageCount = gifts.size() / pageSize;
                    } else {
                        pageCount = gifts.size() / pageSize + 1;
                    }
                    dotGroup.removeAllViews();
                    if (isAdded() && isActivityAlive()) {
                        giftPages = new ArrayList<List<GiftData>>();
                        for (int pageNumber = 0; pageNumber < pageCount; pageNumber++) {
                            // One 6 dp dot per page with a 4 dp end margin; all start disabled,
                            // and only the dot for currentPage is enabled below.
                            View dotView = new View(getActivity());
                            dotView.setBackgroundResource(R.drawable.dot_bg_selector);
                            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                                    ScreenUtils2.dpToPx(6.0f), ScreenUtils2.dpToPx(6.0f));
                            dotParams.setMarginEnd(ScreenUtils2.dpToPx(4.0f));
                            dotView.setEnabled(false);
                            dotView.setLayoutParams(dotParams);
                            dotGroup.addView(dotView);

                            // Page n covers indexes from 8n up to min(size, 8n + 8); with 17
                            // gifts, page 2 holds index 16 only. The slice is copied into a new
                            // list, so later in-place removals from gifts do not alter pages
                            // already bound.
                            List<GiftData> giftList = gifts
                                    .subList(pageSize * pageNumber,
                                            gifts.size() <= pageSize * (pageNumber + 1)
                                                    ? gifts.size()
                                                    : pageSize * (pageNumber + 1));
                            List<GiftData> pageList = new ArrayList<GiftData>();
                            pageList.addAll(giftList);
                            giftPages.add(pageList);
                            if (recyclerView != null) {
                                if (currentPage == pageNumber) {
                                    dotView.setEnabled(true);
                                }
                            }
                        }
                        // A single page, or none, needs no indicator.
                        if (pageCount <= 1) {
                            if (dotGroup != null) {
                                dotGroup.setVisibility(View.GONE);
                            }
                        } else if (dotGroup != null) {
                            dotGroup.setVisibility(View.VISIBLE);
                        }
                        if (emptyView != null) {
                            // Zero pages are built only when gifts is empty, so this shows the
                            // empty state exactly then.
                            if (giftPages.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Get gift data
     */
    public void requestGifts(int giftType) {
        // The tab id is sent with the session token; giftType becomes the callback's request code
        // and decides filtering when the result arrives.
        String token = UserSession.instance.getToken();
        BagGiftListRequest bagGiftListRequest = new BagGiftListRequest(token, giftTabId,
                new GiftResultCallback(this, giftType));
        HttpManager.getInstance().send(bagGiftListRequest);

    }

    public void setGiftLoadListener(GiftLoadListener giftLoadListener) {
        this.giftLoadListener = giftLoadListener;
    }

    /**
     * Linear search comparing getTag with giftId; null entries are skipped, and the first match or
     * null is returned.
     */
    public GiftData findGiftById(String giftId) {
        if (gifts != null && !gifts.isEmpty()) {
            for(int i = 0; i < gifts.size(); i++) {
                GiftData data = gifts.get(i);
                if (data != null) {
                    if (TextUtils.equals(gifts.get(i).getTag(), giftId)) {
                        return gifts.get(i);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Ignores events until the adapter exists and gifts are loaded, and ignores events whose
        // target is not a bag gift.
        if (arg == null || !(arg instanceof GiftSelectionObservable.SelectionEvent) || adapter == null) {
            return;
        }

        if (gifts == null || gifts.isEmpty()) {
            return;
        }

        GiftSelectionObservable.SelectionEvent event = (GiftSelectionObservable.SelectionEvent) arg;
        if (!(event.target instanceof GiftData)) {
            return;
        }

        // Only events with an empty tag or this tab's tag pass, and only once pages have been
        // built.
        if (!(TextUtils.isEmpty(event.tag) || TextUtils.equals(event.tag, GIFT_TAB_ID_LOCAL))
                || giftPages == null) {
            return;
        }
        GiftData selectedGift = (GiftData)event.target;

        //find the index
        int pos = -1;
        // Locates the selected gift in gifts by name and type rather than by id; the first match
        // wins.
        for (int i = 0; i < gifts.size(); i++) {
            GiftData giftData = gifts.get(i);
            if (TextUtils.equals(giftData.name, selectedGift.name)
                    && giftData.type == selectedGift.type) {
                pos = i;
                break;
            }
        }

        if (pos < 0) {
            return;
        }

        //find in panda page and post a refresh event
        int pageSize = giftPages.size();
        int pandaPageSize = this.pageSize;
        // Page index and slot come from the flat position. Example with 8 per page: pos 9 gives
        // offset 1, then pos 10, addition 1, pandaIndex 10 / 8 + 1 - 1 = 1; pos 7 gives offset 7,
        // then 8, addition 0, pandaIndex 0. Either way pandaIndex equals the original pos / 8.
        int offset = pos % pandaPageSize;
        pos++;

        int pandaAddition = (pos % pandaPageSize) != 0 ? 1 : 0;

        int pandaIndex = pos / pandaPageSize + pandaAddition - 1;

        // gifts can change before giftPages is rebuilt, so the page index and slot are both
        // range-checked.
        if (pageSize <= pandaIndex) {
            return;
        }

        List<GiftData> giftPage = giftPages.get(pandaIndex);
        if (offset >= giftPage.size()) {
            return;
        }

        GiftData pandaGift = giftPage.get(offset);
        // Refreshes only the target page through a partial payload instead of rebinding it.
        adapter.notifyItemChanged(pandaIndex, new RefreshPayload(REFRESH_SELECTED, event.type, pandaGift));
    }

    /**
     * Lets GiftResultCallback post results onto this fragment's mainHandler.
     */
    public static Handler getHandler(ChatGiftBagFragmentV2 context) {
        return context.mainHandler;
    }

    public interface GiftBagListener {
    }

    public interface GiftLoadListener {
    }

    public class GiftPageAdapter extends RecyclerView.Adapter<GiftPageHolder>  {

        public LayoutInflater inflater;

        public GiftPageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public GiftPageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.gift_tab_bag_grid_view, parent, false);
            return new GiftPageHolder(view);
        }

        public void onBindViewHolder(GiftPageHolder holder, int position) {
            // A position beyond the current giftPages is left unbound.
            if (holder == null || giftPages == null || giftPages.size() <= position) {
                return;
            }

            holder.gridView.setClickListener(itemClickCallback, GIFT_TAB_ID_LOCAL);
            holder.gridView.setNumColumns( (pageSize == 8) ? 4 : 7 );
            List<GiftData> gifts = giftPages.get(position);
            holder.gridView.setData(gifts);
            holder.gridView.setPosition(position);
        }

        public void onBindViewHolder(GiftPageHolder holder, int position, List payloads) {
            // A payload bind redraws only the gift named in each REFRESH_SELECTED payload; an
            // empty payload list falls back to a full bind.
            if (payloads != null && !payloads.isEmpty()) {
                for (Object payload : payloads) {
                    if (payload != null && payload instanceof RefreshPayload) {
                        RefreshPayload p = (RefreshPayload)payload;
                        String tag = p.tag;
                        int value = p.value;
                        GiftData gift = p.gift;
                        if ( gift != null && holder != null && TextUtils.equals(tag, REFRESH_SELECTED)) {
                            holder.gridView.refreshItem(gift, value);
                        }
                    }
                }
            } else {
                onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            return giftPages == null ? 0 : giftPages.size();
        }
    }

    public static class GiftPageHolder extends RecyclerView.ViewHolder {

        public GiftBagGridView gridView;

        public GiftPageHolder(View itemView) {
            super(itemView);
            gridView = (GiftBagGridView) itemView.findViewById(R.id.giftGirdView);
        }
    }

    /**
     * Reports each fling's target page to the listener. SnapHelper calls findTargetSnapPosition
     * only when it handles a fling, and the result may be NO_POSITION. A slow drag is reported from
     * findSnapView, only when it settles on a page other than currentPage.
     */
    public class GiftPageSnapHelper extends PagerSnapHelper {

        /**
         * Receives page changes from both fling and drag snapping.
         */
        public ViewPager.OnPageChangeListener listener;

        public GiftPageSnapHelper(ViewPager.OnPageChangeListener listener) {
            this.listener = listener;
        }

        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            if (listener != null) {
                listener.onPageSelected(position);
            }

            return position;
        }

        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            // A slow drag snaps to the view found here when the scroll goes idle.
            View snapView = super.findSnapView(layoutManager);
            if (snapView != null && listener != null) {
                int position = layoutManager.getPosition(snapView);
                // Skips reporting when the drag settles on the page that is already selected.
                if (position != currentPage) {
                    listener.onPageSelected(position);
                }
            }
            return snapView;
        }
    }
}
