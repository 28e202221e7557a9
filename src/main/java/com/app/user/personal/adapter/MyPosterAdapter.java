/*
 * Shows an account's posters in a RecyclerView, followed by a trailing add tile and, in mode 1, a
 * full-width text row. setData copies the posters and appends these placeholder entries.
 * getItemViewType and onCreateViewHolder map each entry to a poster, add or text holder, and
 * onBindViewHolder sends clicks, deletes and touch-downs to the PosterActionListener. Drag
 * reordering arrives through onMove, which swaps entries in the same posters list and sets the
 * modified flag that callers read or reset.
 */
package com.app.user.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.user.account.AccountPoster;
import com.app.user.poster.ItemTouchCallBack;
import com.app.view.FrescoImageWarpper;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * onMove is the ItemTouchCallBack.OnItemMoveListener hook, so a drag helper attached elsewhere
 * reorders this adapter's list directly.
 */
public class MyPosterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchCallBack.OnItemMoveListener {

    public Context context;
    public List<AccountPoster> posters = new ArrayList<>();
    /**
     * Mode 1 adds the text row, shows the avatar on the first tile and allows delete buttons; mode
     * 0 instead installs a plain click handler on each poster tile.
     */
    public int mode;
    public PosterActionListener listener;
    /**
     * Read by both tile holders as width, height, horizontal margin and vertical margin, in that
     * order; it needs at least four entries.
     */
    public int[] sizeAndMargins;
    public RecyclerView recyclerView;
    /**
     * Set by any accepted drag move and cleared only through setModified, so it reports whether
     * the order changed since the caller last reset it.
     */
    public boolean modified = false;

    public MyPosterAdapter(Context context, RecyclerView rv, int[] sizeAndMargins, int mode, PosterActionListener listener) {
        this.context = context;
        this.recyclerView = rv;
        this.sizeAndMargins = sizeAndMargins;
        this.mode = mode;
        this.listener = listener;
    }

    /**
     * Placeholder entries are appended after the real posters, so real posters always occupy
     * positions 0 to n-1; for example, 3 posters in mode 1 give 5 items.
     */
    public void setData(List<AccountPoster> posters) {
        this.posters.clear();
        this.posters.addAll(posters);
        this.posters.add(new AccountPoster(0));
        if (mode == 1) {
            this.posters.add(new AccountPoster(-1));
        }
        notifyDataSetChanged();
    }

    public boolean getModified() {
        return modified;
    }

    /**
     * Drops only the final entry and returns a subList view backed by posters, so later setData or
     * onMove calls change what the caller holds.
     */
    public List<AccountPoster> getData() {
        return posters.subList(0, posters.size() - 1);
    }

    @Override
    public int getItemCount() {
        return posters.size();
    }

    /**
     * Type 0 is a poster tile and type 2 a type -1 entry; any other invalid entry, such as the
     * AccountPoster(0) placeholder, falls through to 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (posters.get(position).isValid()) {
            return 0;
        } else {
            if (posters.get(position).type == -1) {
                return 2;
            }
        }
        return 1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position < posters.size() && posters.get(position).type == -1) {
                        return 3;
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyPosterAddViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClicked();
                    }
                }
            });
        } else if (holder instanceof MyPosterViewHolder) {
            AccountPoster poster = posters.get(position);
            MyPosterViewHolder viewHolder = (MyPosterViewHolder) holder;
            // The avatar marks only position 0 and only in mode 1.
            viewHolder.avatarView.setVisibility(position == 0 && mode == 1 ? View.VISIBLE : View.GONE);
            // getItemCount includes the placeholders, so in mode 1 with 2 posters the count is
            // 2+1+1=4 > 3 and delete shows, while a single poster gives 3 and it stays hidden.
            viewHolder.deleteButton.setVisibility(getItemCount() > 3 && mode == 1 ? View.VISIBLE : View.GONE);
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClicked(poster.posterId);
                    }
                }
            });
            if (poster.type == 2) {
                viewHolder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.videoIcon.setVisibility(View.GONE);
            }
            // coverUrl remembers what this holder last loaded, so rebinding the same poster skips
            // reloading the image.
            if (!TextUtils.equals(viewHolder.coverUrl, poster.posterCover)) {
                viewHolder.coverImage.loadImage(poster.posterCover, R.drawable.bg_poster_add);
                viewHolder.coverUrl = poster.posterCover;
            }
            // Returning false lets the touch continue to click handling; ACTION_DOWN alone tells
            // the listener which holder was pressed, such as for starting a drag.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = MotionEventCompat.getActionMasked(event);
                    if (action == MotionEvent.ACTION_DOWN) {
                        listener.onItemTouched(holder);
                    }
                    return false;
                }
            });
            // The click handler is installed only in mode 0.
            if (mode == 0) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                });
            }
        }
    }

    /**
     * View type 0 gets a sized poster tile, 2 the unsized text row, and every other type the sized
     * add tile.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new MyPosterViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_my_poster, parent, false), sizeAndMargins);
        } else if (viewType == 2) {
            return  new PosterTextViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_poster_text, parent, false));
        } else {
            return new MyPosterAddViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_my_poster_add, parent, false), sizeAndMargins);
        }
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Moves touching the last two positions are ignored; with 3 posters in mode 1 the size is
        // 5, so only positions 0 to 2 can move.
        if (fromPosition >= posters.size() - 2 || toPosition >= posters.size() - 2) {
            return;
        }
        modified = true;
        // Adjacent swaps shift every entry in between by one, the same as remove and reinsert;
        // moving 0 to 2 turns [A,B,C] into [B,A,C] and then [B,C,A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(posters, i, i+1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(posters, i, i-1);
            }
        }
        // The data is already swapped, but the move notice is posted to run on a later pass of the
        // RecyclerView's message queue rather than inside the drag callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    public static class MyPosterAddViewHolder extends RecyclerView.ViewHolder {

        public MyPosterAddViewHolder(@NonNull View itemView, int[] sizeAndMargins) {
            super(itemView);
            FrescoImageWarpper coverImage = itemView.findViewById(R.id.img_cover);
            // When inflation produced layout params they are reused, otherwise new ones are built;
            // either way the size and margins come from sizeAndMargins.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RecyclerView.LayoutParams(sizeAndMargins[0], sizeAndMargins[1]);
            } else {
                layoutParams.width = sizeAndMargins[0];
                layoutParams.height = sizeAndMargins[1];
            }
            layoutParams.leftMargin = sizeAndMargins[2];
            layoutParams.rightMargin = sizeAndMargins[2];
            layoutParams.topMargin = sizeAndMargins[3];
            layoutParams.bottomMargin = sizeAndMargins[3];
            itemView.setLayoutParams(layoutParams);
        }
    }

    public static class MyPosterViewHolder extends RecyclerView.ViewHolder {

        public FrescoImageWarpper coverImage;
        public ImageView deleteButton;
        public ImageView videoIcon;
        public ImageView avatarView;
        public String coverUrl;

        public MyPosterViewHolder(@NonNull View itemView, int[] sizeAndMargins) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.img_cover);
            deleteButton = itemView.findViewById(R.id.img_delete);
            videoIcon = itemView.findViewById(R.id.img_video);
            avatarView = itemView.findViewById(R.id.img_avatar);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RecyclerView.LayoutParams(sizeAndMargins[0], sizeAndMargins[1]);
            } else {
                layoutParams.width = sizeAndMargins[0];
                layoutParams.height = sizeAndMargins[1];
            }
            layoutParams.leftMargin = sizeAndMargins[2];
            layoutParams.rightMargin = sizeAndMargins[2];
            layoutParams.topMargin = sizeAndMargins[3];
            layoutParams.bottomMargin = sizeAndMargins[3];
            itemView.setLayoutParams(layoutParams);
        }
    }

    public static class PosterTextViewHolder extends RecyclerView.ViewHolder {

        public PosterTextViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * All callbacks come from onBindViewHolder: add-tile clicks, delete with the poster's id,
     * touch-down with its holder, and tile clicks in mode 0.
     */
    public interface PosterActionListener {
        void onAddClicked();

        void onDeleteClicked(String posterId);

        void onItemTouched(RecyclerView.ViewHolder holder);

        void onClick();
    }

    /**
     * Callers use this to clear the flag once the current order has been handled.
     */
    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
