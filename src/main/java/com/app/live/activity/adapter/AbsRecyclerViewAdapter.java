/*
 * Base class for the RecyclerView adapters in this package. It holds the state that subclasses
 * read while binding: a click listener, a load-more state and a visibility provider. The default
 * provider reports the list as visible until a screen installs its own through
 * setVisibilityPolicy.
 */
package com.app.live.activity.adapter;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.homepage.card.VisibilityProvider;

import com.app.live.activity.VideoDataInfo;

/**
 * RecyclerView基础Adapter
 */
public abstract class AbsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ItemClickListener itemClickListener;
    /**
     * The default policy returns true unconditionally, so a subclass that copies this field into
     * its cards treats every item as on screen until a real provider replaces it.
     */
    public  VisibilityProvider visibilityPolicy = new VisibilityProvider () {
        @Override
        public boolean isVisibleToUser() {
            return true;
        }
    };

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * item变化通知
     */
    public void onItemChanged(int pos) {

    }

    /**
     * The list's load-more state, set by the screen that pages it: 0 loading, 1 loaded, 2 failed.
     */
    public int loadState;

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public void setVisibilityPolicy(VisibilityProvider visibilityPolicy) {
        this.visibilityPolicy = visibilityPolicy;
    }

    /**
     * item点击回调
     */
    public interface ItemClickListener {
        /**
         * Both the item data and the bitmap may be null, so implementations must check them before
         * use; position is the adapter position of the tapped item.
         */
        void onItemClick(@Nullable VideoDataInfo dataInfo, @Nullable Bitmap shot, int position);
    }

}
