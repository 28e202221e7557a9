/*
 * Shows filter items in a grid through a FilterAdapter built in onCreateView from the activity
 * captured in onCreate. Set items and keyword before the view is created. applyFilter hands a
 * keyword to the adapter as its source and redraws. findItemView finds the on-screen tile whose
 * filterSrc equals a keyword.
 */
package com.app.filter.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;

import app.filter.ui.FilterAdapter;
import app.filter.ui.FilterItem;
import app.filter.ui.FilterItemClickListener;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;

import java.util.List;

public class FilterFragment extends BaseFra {
    public interface FilterListener {
        void onFilterItemClick(View view, FilterItem item);
    }

    public BaseActivity activity3 = null;
    public FilterListener listener = null;
    public FilterAdapter adapter = null;
    public GridView gridView = null;
    public View rootView3 = null;
    public List<FilterItem> items = null;
    public String keyword = null;

    /**
     * Throws if called before onCreateView, because adapter is created there.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity3 = (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView3 = inflater.inflate(R.layout.filter_dialog_uplive_fragment, container, false);
        gridView = (GridView) rootView3.findViewById(R.id.gridview);

        // The adapter gets items even when null; the early returns then leave the grid without a
        // click listener or keyword.
        adapter = new FilterAdapter(activity3);
        adapter.setItems(items);
        gridView.setAdapter(adapter);

        if (items == null) {
            return rootView3;
        }
        Activity activity = activity3;
        // With the activity missing, finishing or destroyed, the grid shows but tiles are not
        // clickable.
        if (activity == null || activity.isFinishing() || activity3.isDestroyed()) {
            return rootView3;
        }

        FilterItemClickListener itemClick = new FilterItemClickListener(this);
        gridView.setOnItemClickListener(itemClick);

        applyFilter(keyword);
        return rootView3;
    }

    /**
     * Empty or null keywords are ignored, so this can't clear the source; before onCreateView it
     * does nothing.
     */
    public void applyFilter(String keyword) {
        if (TextUtils.isEmpty(keyword)) return;
        if (adapter != null) {
            adapter.setSource(keyword);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Searches only the grid's current children, so a tile scrolled out of view returns null; the
     * first match wins.
     */
    public FilterItemView findItemView(String keyword) {
        if (gridView != null) {
            for (int i = 0; i < gridView.getChildCount(); ++i) {
                View view = gridView.getChildAt(i);
                if (view != null && view instanceof FilterItemView) {
                    FilterItemView itemView = (FilterItemView) view;
                    FilterItem item = itemView.getData();
                    if (item != null && TextUtils.equals(item.filterSrc, keyword)) return itemView;
                }
            }
        }
        return null;
    }


}
