/*
 * Shows the pictures of one post. setPics copies the picture URLs out of a DynamicBean, each row
 * loads one URL into a ServerFrescoImage with a placeholder drawable, and a tap reports the whole
 * URL list and the tapped index to PicClickListener.
 */
package com.app.follow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.follow.bean.DynamicBean;
import com.app.homepage.R;
import com.app.view.ServerFrescoImage;

import java.util.ArrayList;
import java.util.List;

public class DynamicPicAdapter extends RecyclerView.Adapter {
    public List<String> picUrls = new ArrayList<>();
    public PicClickListener listener;

    public DynamicPicAdapter(PicClickListener listener) {
        this.listener = listener;
    }

    /**
     * Clears first so no URL of an earlier post remains. bean.content and its pic list must be
     * non-null, because size() is called on them.
     */
    public void setPics(DynamicBean bean) {
        picUrls.clear();
        if (bean.content.pic.size() > 0) {
            for (int i = 0; i < bean.content.pic.size(); i++) {
                picUrls.add(bean.content.pic.get(i).pic_url);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return picUrls == null ? 0 : picUrls.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Passes the holder to the typed overload below; the cast holds because onCreateViewHolder
        // only builds this class's ViewHolder.
        onBindViewHolder((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @NonNull
    public ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_pic_item, parent, false));
    }

    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String url = picUrls.get(position);
        holder.image.loadImage(url, R.drawable.bg_img_e8e8e8);
        // A new click listener is set on every bind, so a recycled view reports the position it
        // was last bound to. It passes the adapter's own picUrls list, which later setPics calls
        // will change.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPicClick(picUrls, position);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ServerFrescoImage image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.dynamic_pic);
        }
    }

    /**
     * Receives the full URL list and the tapped index, for example index 2 when the third picture
     * is tapped.
     */
    public interface PicClickListener {
        void onPicClick(List<String> picUrls, int position);
    }
}
