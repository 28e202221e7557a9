/*
 * Shows one gift tab as horizontally paged grids of gifts. updateGiftList stores the gift list and
 * tab config, and rebuildPages then splits the list into pages of pageSize. rebuildPages also
 * builds one indicator dot per page, scrolls to the page holding the held gift, and may schedule
 * an automatic gift selection through a delayed handler message. SnapHelper reports each snapped
 * page to a listener that moves the lit dot and forwards the page to the tab callback. The adapter
 * binds each page to a GiftGridView, and update() redraws the pages when a selection event
 * concerns this tab.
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
import app.gift.request.GiftSelectionObservable;
import app.chat.gift.callback.TabModeListener;
import app.gift.model.Gift;
import app.gift.model.GiftTab;
import app.recharge2.ParamEncoder;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.torrovex.video.chat.gift_v2.view.ScrollLineTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ChatGiftTabFragmentV2 extends BaseFra implements ScrollLineTab.TabListener,Observer {
    public static final String TAG = ChatGiftTabFragmentV2.class.getCanonicalName();
    public RecyclerView giftViewPager;
    public ViewGroup giftTabContainer;
    public GiftTabAdapter adapter;
    public LinearLayout dotGroup;
    /**
     * One list per page, each a copy of a slice of giftList; rebuildPages replaces it and the
     * adapter's item count is its size.
     */
    public List<List<Gift>> giftPages;
    public LinearLayoutManager layoutManager;

    // 每面展示个数
    public int pageSize = 8;
    /**
     * Tab settings read during rebuild: holder is the gift to start on, loaded enables
     * auto-selection, and tabId tags grids and selections.
     */
    public GiftTab giftConfig = null;
    public List<Gift> giftList = null;

    public GiftGridView.GiftSelectListener gridListener;
    public TabSelectionListener tabListener;
    /**
     * Set to true at the start of rebuildPages, before the posted work runs, so onViewCreated and
     * setUserVisibleHint build the pages once only.
     */
    public boolean dataLoaded;

    /**
     * Index of the page whose dot is lit; rebuildPages resets it to 0 or to the matched page, and
     * the page listener moves it on each snap.
     */
    public int currentPage = 0;

    /**
     * Snaps one page at a time and reports the page it lands on both for flings and for slow
     * drags.
     */
    public class SnapHelper extends PagerSnapHelper {
        public ViewPager.OnPageChangeListener pageListener;

        public SnapHelper(ViewPager.OnPageChangeListener listener) {
            pageListener = listener;
        }

        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            // For a fling this may return RecyclerView.NO_POSITION (-1), which the listener's
            // range check ignores.
            int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
            return position;
        }

        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            // A slow drag snaps to the view found here when the scroll goes idle.
            View snapView = super.findSnapView(layoutManager);
            if (snapView != null && pageListener != null) {
                int position = layoutManager.getPosition(snapView);
                // Comparing with currentPage keeps a page that a fling already reported from being
                // reported again when the scroll goes idle.
                if (position != currentPage) {
                    pageListener.onPageSelected(position);
                }
            }
            return snapView;
        }
    }

    /**
     * Of the three pager callbacks, only onPageSelected is used.
     */
    public SnapHelper snapHelper = new SnapHelper(new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pos) {
            if (dotGroup == null) return;
            // Rejects -1 and any index past the last dot, which includes every index while the dot
            // group is empty.
            if (pos < 0 || pos >= dotGroup.getChildCount()) return;
            // The dots use a selector background, so the enabled state is what marks a dot as
            // selected; the old dot is turned off first.
            View pre = dotGroup.getChildAt(currentPage);
            if (pre != null) {
                pre.setEnabled(false);
            }
            View cur = dotGroup.getChildAt(pos);
            if (cur != null) {
                cur.setEnabled(true);
            }
            currentPage = pos;
            // The listener is cast to ChatGiftFragmentV2.TabCallback, so any other implementation
            // set here throws ClassCastException.
            if (tabListener != null) {
                ((ChatGiftFragmentV2.TabCallback) tabListener).onPageSelected(pos);
            }


        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    });

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Binding happens only once both views are found; the pages are then rebuilt, which resets
        // currentPage and scrolls to the held gift's page.
        if(giftTabContainer != null && giftViewPager != null) {
            ParamEncoder.bindListener(newConfig, new TabModeListener(this));
        }
        rebuildPages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.chat_gift_tab_viewpager_fragment_v2, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    public int pendingPosition = -1;

    public int getPendingPosition() {
        return pendingPosition;
    }

    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    /**
     * Writes giftConfig.loaded, which rebuildPages checks before auto-selecting; it does nothing
     * until updateGiftList has set a config.
     */
    public void setAutoSelect(boolean autoSelect) {
        if (giftConfig != null) {
            giftConfig.loaded = autoSelect;
        }
    }

    /**
     * Sets the gift that rebuildPages looks for by id to pick the starting page and the gift to
     * auto-select.
     */
    public void setSelectedItem(GiftSelectionObservable.SelectableGift holder) {
        if (giftConfig != null) {
            giftConfig.holder = holder;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is inherited; setUserVisibleHint checks it to know the view exists.
        rootView = view;
        giftTabContainer = (ViewGroup) rootView.findViewById(R.id.gift_tab_container);
        giftViewPager = rootView.findViewById(R.id.gift_view_pager);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        giftViewPager.setLayoutManager(layoutManager);
        adapter = new GiftTabAdapter(getContext());

        // The snap helper is attached before the adapter is set.
        snapHelper.attachToRecyclerView(giftViewPager);
        giftViewPager.setAdapter(adapter);
        dotGroup = rootView.findViewById(R.id.ll_dot_group);

        if(giftTabContainer != null && giftViewPager != null) {
            // The same binding as on a configuration change, but with no configuration.
            ParamEncoder.bindListener((Configuration) null, new TabModeListener(this));
        }
        // Builds now only if the tab is visible and not yet built; otherwise setUserVisibleHint
        // builds it when the tab is first shown.
        if (getUserVisibleHint() && !dataLoaded) {
            rebuildPages();
        }

        String list = (giftList == null) ? "null" : String.valueOf(giftList.size());
        new StringBuilder("onCreateView: list: ").append(list).toString();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab is hidden and not on page 0, the pager jumps to page 0 and then back to
        // currentPage, leaving it on the page whose dot is lit.
        if(!isVisibleToUser && giftViewPager != null && isActivityAlive()) {
            if (currentPage != 0) {
                giftViewPager.scrollToPosition(0);
                giftViewPager.scrollToPosition(currentPage);
            }
        }

        String list = (giftList == null) ? "null" : String.valueOf(giftList.size());
        new StringBuilder("setUserVisibleHint: ").append(isVisibleToUser).append(" list: ").append(list).toString();
        // A non-null rootView means onViewCreated has run, so the views the rebuild fills exist.
        if (rootView != null && isVisibleToUser && !dataLoaded) {
            rebuildPages();
        }
    }


    /**
     * Carried as the message object; position holds the tab id that rebuildPages passes, not a
     * page index.
     */
    public class PendingSelection {
        public GiftSelectionObservable.SelectableGift gift;
        public TabSelectionListener listener;
        public int position;

        public PendingSelection(TabSelectionListener listener,
                                GiftSelectionObservable.SelectableGift gift, int position) {
            this.listener = listener;
            this.gift = gift;
            this.position = position;
        }
    }

    /**
     * Handles only message 100001 on the main thread. It does nothing when the activity is gone,
     * when ParamEncoder.getType() returns 1, or when the parent fragment has selectionBlocked set.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) return;
            if (ParamEncoder.getType() == 1) return;
            if (msg.what == 100001) {
                Object obj = msg.obj;
                if (obj instanceof PendingSelection) {
                    PendingSelection pendingSelection = (PendingSelection) obj;
                    if (pendingSelection.listener != null) {
                        ChatGiftFragmentV2 fragment =
                                ((ChatGiftFragmentV2.TabCallback) pendingSelection.listener).fragment;
                        if (!fragment.selectionBlocked) {
                            // The tab id goes in as a string tag, with false as the third
                            // argument.
                            fragment.selectGift(pendingSelection.gift, // gift
                                    String.valueOf(pendingSelection.position), // tab
                                    false);
                        }
                    }
                }
            }
        }
    };

    /**
     * Removing earlier 100001 messages first means only the last request within 250 ms fires; two
     * rebuilds 100 ms apart select only the second gift. The parameter named activity is the
     * fragment whose handler is used.
     */
    public static void scheduleSelection(ChatGiftTabFragmentV2 activity, TabSelectionListener listener,
                                  GiftSelectionObservable.SelectableGift gift, int tab) {
        activity.handler.removeMessages(100001);
        Message msg =  Message.obtain(activity.handler, 100001,
                activity.new PendingSelection(listener, gift, tab));
        activity.handler.sendMessageDelayed(msg, 250);
    }

    /**
     * The work runs on the main thread through mainHandler. Each guard below returns early,
     * leaving the old pages and dots in place.
     */
    public final void rebuildPages() {
        dataLoaded = true;
        CommonsSDK.runOnMainThread(mainHandler, new Runnable() {
            @Override
            public void run() {
                if(giftList == null){
                    return;
                }
                if (!isAdded() || !isActivityAlive()) {
                    return;
                }
                if (adapter == null) {
                    return;
                }
                // 每次比较 都从第0页开始
                ChatGiftTabFragmentV2.this.currentPage = 0;
                // Rounds the page count up: 17 gifts with pageSize 8 give 17 % 8 = 1, so 17 / 8 +
                // 1 = 3 pages; 16 gifts give 2 pages and an empty list gives 0.
                int count = giftList.size() % pageSize == 0 ? giftList.size() / pageSize :
                        giftList.size() / pageSize + 1;

                if (dotGroup != null) {
                    dotGroup.removeAllViews();
                }

                GiftSelectionObservable.SelectableGift last = null;
                giftPages = new ArrayList<>();
                List<Gift> firstPage = null;
                for (int i = 0; i < count; i++) {
                    // Each page gets a 6dp dot with a 4dp end margin, starting unselected.
                    View view = new View(getActivity());
                    view.setBackgroundResource(R.drawable.dot_bg_selector);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ScreenUtils2.dpToPx(6.0F), ScreenUtils2.dpToPx(6.0F));
                    params.setMarginEnd(ScreenUtils2.dpToPx(4.0F));
                    view.setEnabled(false);
                    view.setLayoutParams(params);
                    if (dotGroup != null) {
                        dotGroup.addView(view);
                    }

                    // Clamps the last slice: for 17 gifts, page i = 2 spans 16 to min(24, 17) =
                    // 17, which is one gift. The slice is copied because subList is only a view of
                    // giftList.
                    int toIndex = giftList.size() > pageSize * (i + 1) ? pageSize * (i + 1) : giftList.size();
                    List<Gift> gifts = giftList.subList(pageSize * i, toIndex);
                    List<Gift> page = new ArrayList<>();
                    page.addAll(gifts);
                    giftPages.add(page);

                   if(i == 0){
                        firstPage = page;
                    }
                    // 如果设定了tab 和 item，则计算出item所在的位置
                    GiftSelectionObservable.SelectableGift current
                            = findMatchingGift(page, giftConfig == null ? null : giftConfig.holder);
                    if (giftConfig != null) {
                        if( current != null){
                            last = current;
                            currentPage = i;
                        }
                    }
                }

                if (dotGroup != null) {
                    // 设定默认选中
                    for (int i = 0; i < dotGroup.getChildCount(); i++) {
                        View childAt = dotGroup.getChildAt(i);
                        if (childAt != null) {
                            if (i == currentPage) {
                                childAt.setEnabled(true);
                            } else {
                                childAt.setEnabled(false);
                            }
                        }
                    }
                }

                if(giftViewPager != null) {
                    giftViewPager.scrollToPosition(currentPage);
                }

                // Hides the dots when there are zero pages or one page.
                if (count <= 1) {
                    if (dotGroup != null) {
                        dotGroup.setVisibility(View.GONE);
                    }
                } else {
                    if (dotGroup != null) {
                        dotGroup.setVisibility(View.VISIBLE);
                    }
                }
                adapter.notifyDataSetChanged();

                // 如果已有给定的item，自动选中该礼物；否则选中首页第一个可选的礼物
                if (tabListener != null) {
                    if (giftConfig != null && giftConfig.loaded) {
                        if (last != null) {
                            scheduleSelection(ChatGiftTabFragmentV2.this, tabListener,
                                    last, giftConfig.tabId);
                        } else if (firstPage != null) {
                            loop:
                            for (Gift g : firstPage) {
                                if (g.animationType == 3000 || g.isLockType10() || g.placeholder) continue;
                                scheduleSelection(ChatGiftTabFragmentV2.this, tabListener,
                                        g, giftConfig.tabId);
                                break loop;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null && data instanceof GiftSelectionObservable.SelectionEvent) {
            if (adapter != null && giftList != null && !giftList.isEmpty()) {
                if (giftPages == null) {
                    return;
                }
                GiftSelectionObservable.SelectionEvent event
                        = (GiftSelectionObservable.SelectionEvent) data;
                boolean valid = event.target instanceof Gift;
                if (valid) {
                    if (!TextUtils.isEmpty(event.tag) &&
                            (giftConfig != null
                                    && !TextUtils.equals(event.tag, String.valueOf(giftConfig.tabId)))) {
                        return;
                    }
                    this.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * One item per page, and each item is a grid of that page's gifts.
     */
    public class GiftTabAdapter extends RecyclerView.Adapter<GiftGridHolder> {

        public LayoutInflater inflater;

        public GiftTabAdapter(Context cxt) {
            inflater = LayoutInflater.from(cxt);
        }

        @Override
        public void onBindViewHolder(GiftGridHolder holder, int position, List payloads) {
            if (payloads == null || payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder (GiftGridHolder holder, int position) {

            if (holder == null) {
                return;
            }

            if(giftPages == null || giftPages.size() <= position){
                return;
            }

            // The grid's listener is tagged with the tab id as a string, or "" when there is no
            // config.
            holder.gridView.setSelectListener(gridListener, giftConfig == null ?
                    "" : String.valueOf(giftConfig.tabId));

            // Pages of 8 use 4 columns, which gives two rows; any other page size uses 7 columns.
            holder.gridView.setNumColumns(pageSize == 8 ?  4 : 7);
            holder.gridView.setPageOfTab(position);
            List<Gift> gifts = giftPages.get(position);
            holder.gridView.setData(gifts);
            holder.gridView.setActivityInfo(giftConfig == null ? null : giftConfig.config);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public GiftGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.gift_tab_grid_view, parent, false);
            return new GiftGridHolder(view);
        }

        @Override
        public int getItemCount() {
            return giftPages == null ? 0 : giftPages.size();
        }
    }

    /**
     * Returns the first gift whose id equals holder.getTag(), or null; TextUtils.equals treats two
     * nulls as equal.
     */
    public final GiftSelectionObservable.SelectableGift findMatchingGift(
            List<Gift> gifts, GiftSelectionObservable.SelectableGift holder) {
        if (gifts == null || holder == null) return null;
        for (Gift gift : gifts) {
            if (TextUtils.equals(gift.id, holder.getTag())) {
                return gift;
            }
        }
        return null;
    }

    public static class GiftGridHolder extends RecyclerView.ViewHolder {
        public GiftGridView gridView;
        public GiftGridHolder(View itemView) {
            super(itemView);
            // The view id spelling must match the one in gift_tab_grid_view.
            gridView = itemView.findViewById(R.id.giftGirdView);
        }
    }

    /**
     * Replaces both the list and the config; pages are rebuilt only for a non-null list, and the
     * rebuild also sets dataLoaded.
     */
    public void updateGiftList(List<Gift> list, GiftTab tab) {
        giftList = list;
        giftConfig = tab;

        String info = (giftList == null) ? "null" : String.valueOf(giftList.size());
        new StringBuilder(" ChatGiftTabFragmentV2::updateUI mGiftList ").append(info).toString();
        if (giftList != null) {
            rebuildPages();
        }
    }


    /**
     * It has no methods; the code above casts it to ChatGiftFragmentV2.TabCallback wherever it is
     * used.
     */
    public interface TabSelectionListener {
    }

}
