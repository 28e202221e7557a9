/*
 * Shows one page of the sticker dialog. The host fills the items, sticker and itemClickListener
 * fields before the view exists. onViewCreated then builds a StickerListAdapter from items,
 * applies the sticker as the selection and routes each tap to the listener along with the tapped
 * item. setSticker only updates an existing adapter. findItemView scans the attached grid cells
 * for a sticker whose url equals the given id.
 */
package com.app.sticker.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import app.sticker.stats.StickerListAdapter;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.user.fra.BaseFra;

import java.util.List;

/**
 * 贴纸列表视图
 */
public class StickersGridFragment extends BaseFra {

    public BaseActivity activity;

    public View rootView;
    public GridView gridView;

    public StickerBean sticker;
    public List<StickersItem> items;
    public StickerListAdapter adapter;

    /**
     * Receives taps from the grid. It is read on each click, so replacing it after the view exists
     * still takes effect.
     */
    public ItemClickListener itemClickListener;

    public StickersGridFragment() {

    }

    /**
     * Does not store the sticker, so a selection made before the view exists is lost. Only the
     * sticker field set by the host is applied in onViewCreated.
     */
    public void setSticker(StickerBean sticker) {
        if (sticker == null || TextUtils.isEmpty(sticker.id)) {
            return;
        }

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

        // Only attached cells are searched, and the match is on the url field; the dialog relies
        // on null to move on to the next page.
        for(int i=0; i < gridView.getChildCount(); i++) {
            final View view = gridView.getChildAt(i);
            if(view != null && view instanceof StickersItemView2) {
                StickersItemView2 itemView = (StickersItemView2) view;
                StickerBean data = itemView.getData();
                if(data != null) {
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
        activity = (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the activity captured in onCreate, so onCreate must have run first, as the
        // fragment lifecycle ensures.
        rootView = LayoutInflater.from(activity)
                .inflate(R.layout.sticker_grid_view, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gridView = view.findViewById(R.id.sticker_grid_view);

        adapter = new StickerListAdapter(activity);
        // Items must be assigned before the view is created; the adapter is built from that list.
        adapter.setItems(items);
        gridView.setAdapter(adapter);
        // Applies the selection given when the page was built; a null or id-less one is ignored.
        setSticker(sticker);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The grid position indexes items because the adapter was built from the same
                // list. Exceptions from the lookup or the listener are printed and swallowed.
                try {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick2(view, items.get(pos));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface ItemClickListener {
        /**
         * Receives the tapped cell view and the item at that grid position.
         */
        void onItemClick2(final View view, final StickersItem data);
    }

}
