/*
 * Backs the media grid of a post editor with one List<Object>. It holds PicInfo pictures, at most
 * a single VideoInfo, and an Integer 0 placeholder that draws as the add tile. addPics, setVideo
 * and removeItem rebuild that list and redraw every row. Taps on tiles, on their delete buttons
 * and on the add tile only go to the ActionListener, and the owner removes an entry by calling
 * removeItem. getPicInfos and getVideoInfo read the chosen media back out.
 */
package com.app.dynamic.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.follow.bean.PicInfo;
import com.app.follow.bean.VideoInfo;
import com.app.view.FrescoImageWarpper;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicPublishImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Object> items;
    public  ActionListener listener;
    public DynamicPublishImageAdapter(ActionListener listener) {
       this.items = new ArrayList<>();
       this.listener = listener;
    }

    public void addPics(List<PicInfo>  infos) {
        // Null or empty input leaves the grid unchanged.
        if (infos == null || infos.isEmpty()) {
            return;
        }
        // Drops the current last entry, which is the add placeholder while fewer than nine entries
        // were held, so the new pictures land before it. Example: [p1, p2, 0] plus three pictures
        // becomes [p1, p2, q1, q2, q3]. Since 5 < 9, a 0 is then appended.
        if (!items.isEmpty())
        {
            items.remove(items.size() - 1);
        }
        items.addAll(infos);
        // At nine or more entries no add tile is appended.
        if (items.size() < 9) {
            items.add(0);
        }
        notifyDataSetChanged();
    }

    public List<PicInfo> getPicInfos() {
        List<PicInfo> infos = new ArrayList<>();
        for (int i = 0; i < items.size(); i ++) {
            if (items.get(i) instanceof PicInfo) {
                infos.add((PicInfo) items.get(i));
            }
        }
        return infos;
    }

    public VideoInfo getVideoInfo() {
        // Returns the first VideoInfo found, or null when the grid holds no video.
        for (int i = 0; i < items.size(); i ++) {
            if (items.get(i) instanceof VideoInfo) {
                return (VideoInfo) items.get(i);
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The Integer placeholder maps to 0 (add tile), VideoInfo to 2 and any other item to 1.
        // onCreateViewHolder uses these same codes.
        Object obj = items.get(position);

        if (obj instanceof Integer)
        {
            return 0;
        }
        else if (obj instanceof VideoInfo)
        {
            return 2;
        }
        else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each click listener keeps the position from bind time, and that is the position
        // onItemRemoved reports. Every list change calls notifyDataSetChanged, so rows are bound
        // again with current positions.
        if (holder instanceof VideoViewHolder)
        {
            ((VideoViewHolder)holder).bind((VideoInfo) items.get(position));
            // Clicks are forwarded through the ActionListener callbacks.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                    {
                        listener.onVideoClick((VideoInfo) items.get(position));
                    }
                }
            });

            ((VideoViewHolder)holder).deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                    {
                        listener.onItemRemoved(position, false);
                    }
                }
            });
        }
        else if (holder instanceof ImageViewHolder)
        {
            ((ImageViewHolder)holder).bind((PicInfo) items.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                    {
                        listener.onPicClick((PicInfo) items.get(position));

                    }
                }
            });
            ((ImageViewHolder)holder).deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                    {
                        listener.onItemRemoved(position, true);
                    }
                }
            });
        }
        else if (holder instanceof AddViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                    {
                        listener.onAddClick();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0)
        {
            // Layouts are inflated with a null parent, so LayoutInflater ignores the layout_
            // attributes on each item layout's root.
            return  new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_publish_add,null));
        }
        else if (viewType == 2)
        {
            return  new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_publish_video,null));
        }
        else
        {
            return  new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_publish_image,null));
        }
    }

    public static class AddViewHolder extends  RecyclerView.ViewHolder
    {

        public AddViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ImageViewHolder extends  RecyclerView.ViewHolder
    {
        public FrescoImageWarpper poster;
        public View deleteView;
        public ImageViewHolder(View itemView) {
            super(itemView);
            poster = (FrescoImageWarpper) itemView.findViewById(R.id.item_edit_poster_img);
            deleteView = itemView.findViewById(R.id.view_delete);

        }
        public void bind(PicInfo info)
        {
            poster.loadImage(info.pic_url, R.drawable.bg_rect_f5f6fa_4);
        }
    }

    public static class VideoViewHolder extends  RecyclerView.ViewHolder
    {

        public FrescoImageWarpper poster;
        public View deleteView;
        public VideoViewHolder(View itemView) {
            super(itemView);
            poster = (FrescoImageWarpper) itemView.findViewById(R.id.item_edit_poster_img);
            deleteView = itemView.findViewById(R.id.view_delete);

        }

        public void bind(VideoInfo info)
        {
            poster.loadImage(info.cover_url, R.drawable.bg_rect_f5f6fa_4);
        }
    }

    /**
     * Replaces all pictures and the add tile with the one video, leaving a single tile and no add
     * tile.
     */
    public void setVideo(VideoInfo info)
    {
        items.clear();
        items.add(info);
        notifyDataSetChanged();

    }

    public void removeItem(int position)
    {
        items.remove(position);
        // Re-adds the add tile when removal leaves eight entries ending in a PicInfo. For example,
        // a full grid of nine pictures drops to eight and gets 0 appended. When one entry remains,
        // such as [0] after the last picture is removed, the list is emptied so no tiles are left.
        if (items.size() == 8 && items.get(items.size() - 1) instanceof PicInfo) {
                items.add(0);
        }
        else if (items.size() == 1)
        {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Click callbacks invoked by the adapter.
     */
    public interface ActionListener {
        void onAddClick();

        void onPicClick(PicInfo picInfo);

        void onVideoClick(VideoInfo videoInfo);

        /**
         * Gives the row position of the tapped delete button. The flag is false from the video
         * tile and true from image tiles.
         */
        void onItemRemoved(int position, boolean isVideo);
    }
}
