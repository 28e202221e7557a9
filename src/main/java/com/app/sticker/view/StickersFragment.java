/*
 * Shows one grid of stickers. In onCreateView it inflates a layout and, only when items and a live
 * activity are present, fills a StickerListAdapter. It then attaches a StickerItemClickListener
 * bound to this fragment and reapplies the stored selection. setSticker records a selection and
 * redraws the adapter if it exists. findItemView scans the attached grid cells for a sticker whose
 * url equals the given id.
 */
package com.app.sticker.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;

import app.sticker.stats.StickerItemClickListener;
import app.sticker.stats.StickerListAdapter;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.user.fra.BaseFra;

import java.util.ArrayList;
import java.util.List;

public class StickersFragment extends BaseFra {

    public BaseActivity activity;

    public View rootView;
    public GridView gridView;

    public StickerBean sticker;
    public List<StickersItem> items;
    public StickerListAdapter adapter;

    public StickersGridFragment.ItemClickListener itemClickListener;

    public StickersFragment() {
        new ArrayList<>();
    }

    public void setSticker(StickerBean sticker) {
        // A null or id-less sticker is ignored and the previous selection stays.
        if (sticker == null || TextUtils.isEmpty(sticker.id)) {
            return;
        }

        // Kept so onCreateView can apply it once the adapter exists.
        this.sticker = sticker;

        if (adapter != null) {
            adapter.selectedSticker = sticker;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 查找列表项
     */
    public StickersItemView2 findItemView(String id) {
        if(gridView == null) {
            return null;
        }

        // Only cells currently attached to the grid are checked, so an item scrolled out of view
        // returns null.
        for(int i=0; i < gridView.getChildCount(); i++) {
            final View view = gridView.getChildAt(i);
            if(view != null && view instanceof StickersItemView2) {
                StickersItemView2 itemView = (StickersItemView2) view;
                StickerBean data = itemView.getData();
                if(data != null) {
                    // The argument is matched against the item's url field, not its id.
                    if(TextUtils.equals(data.url, id)) {
                        return itemView;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before onCreateView, which passes it to the adapter and checks whether it is
        // finishing or destroyed.
        activity = (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.sticker_dialog_uplive_fragment, container,
                false);

        gridView = rootView.findViewById(R.id.gridview);

        // The adapter is always created, but it is attached only if the guard passes. Otherwise
        // the grid stays empty, with no click handler, and the stored sticker is not applied.
        adapter = new StickerListAdapter(activity);
        if(items!=null && activity != null &&
                !activity.isFinishing() && !activity.isDestroyed()) {
            adapter.setItems(items);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new StickerItemClickListener(this));
            setSticker(sticker);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
