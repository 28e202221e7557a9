/*
 * RecyclerView for a home feed that records which data items are on screen each time scrolling
 * stops. On idle it takes the visible position range from its LinearLayoutManager and looks up the
 * items at those positions in HomePageDataMgr's home-page list for feedType. It then replaces
 * visibleItems with that position-to-item map. isUserScrolling is true while the list is dragged
 * or settling and false once it is idle.
 */
package com.app.user;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;

import com.app.homepage.presenter.HomePageDataMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedRecyclerView extends RecyclerView {

    /**
     * Keyed by adapter position. getCurrentShowMap hands out this same map, which is rebuilt on
     * each idle.
     */
    public HashMap<Integer, HomeDataItem> visibleItems = new HashMap<>();
    public FeedListener listener;
    /**
     * Set through setType; it selects which home-page list the idle handler reads.
     */
    public String feedType;
    public boolean isUserScrolling;

    public FeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Item animations are turned off; the three-argument constructor does the same setup.
        setItemAnimator(null);
        addOnScrollListener(scrollListener);
    }

    public OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Requires a LinearLayoutManager; any other layout manager fails this cast.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstIndex = layoutManager.findFirstVisibleItemPosition();
            int lastIndex = layoutManager.findLastVisibleItemPosition();

            switch (newState) {
                case SCROLL_STATE_IDLE:
                    isUserScrolling = false;
                    ArrayList<HomeDataItem> itemList = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,feedType);
                    if (itemList != null && !itemList.isEmpty()) {
                        HashMap<Integer, HomeDataItem> tmp = new HashMap<>();
                        int startIndex = firstIndex;
                        int endIndex = lastIndex;
                        // Stops at the end of the data list. For example, visible positions 3 to 7
                        // with five items record only positions 3 and 4.
                        while (startIndex <= endIndex && startIndex < itemList.size()) {
                            layoutManager.findViewByPosition(startIndex);
                            HomeDataItem dataItem = itemList.get(startIndex);
                            if (dataItem != null) {
                                tmp.put(startIndex, dataItem);
                                // Removing each still-visible position leaves only the items that
                                // have left the screen in visibleItems.
                                visibleItems.remove(startIndex);
                            }
                            startIndex++;
                        }
                        // Visits the positions that left the screen since the last idle.
                        for (Map.Entry<Integer, HomeDataItem> entry : visibleItems.entrySet()) {
                            int key = entry.getKey();
                            HomeDataItem dataItem = entry.getValue();
                            layoutManager.findViewByPosition(key);
                        }
                        // The old map is replaced, not merged. A null or empty list leaves it
                        // unchanged.
                        visibleItems.clear();
                        visibleItems.putAll(tmp);
                    }
                    break;
                case SCROLL_STATE_DRAGGING:
                    isUserScrolling = true;
                    break;
                case SCROLL_STATE_SETTLING:
                    isUserScrolling = true;
                    break;
            }
        }
    };

    public HashMap<Integer, HomeDataItem> getCurrentShowMap() {
        return visibleItems;
    }

    public void setType(String type) {
        this.feedType = type;
    }

    public interface FeedListener {

    }

    /**
     * Same setup as the two-argument constructor.
     */
    public FeedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemAnimator(null);
        addOnScrollListener(scrollListener);
    }


}
