/*
 * Lists background images as thumbnails and lets the user choose one for a story. A click copies
 * the chosen backdrop's small and big image into the StoryBean of the StoryAdapter held by the
 * listener and redraws that adapter. The check mark shows on each item whose big image equals the
 * bean's current big background. Both the click and the bind cast a non-null listener to
 * StoryBackgroundCallback, so any non-null listener must be of that type.
 */
package com.app.user.interest.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.interest.InterestBackdrop;
import app.log2.CommonStrings;

import com.app.user.story.StoryAdapter;
import com.app.user.story.StoryBackgroundCallback;
import com.app.user.story.bean.StoryBean;
import com.app.user.view.RoundImageView;
import com.joyinme.cheezlive.R;

import java.util.List;

public class InterestBackEditAdapter extends RecyclerView.Adapter<InterestBackEditAdapter.ImageViewHolder> {
    /**
     * Stays null until setItems is called, and getItemCount reads its size, so setItems must run
     * before the list is laid out.
     */
    public List<InterestBackdrop> items;

    /**
     * Declares no methods; the adapter reaches the story data through the StoryBackgroundCallback
     * implementation instead.
     */
    public interface BackgroundSelectCallback {
    }

    public BackgroundSelectCallback listener;

    public InterestBackEditAdapter(BackgroundSelectCallback listener) {
        this.listener = listener;
    }

    public void setItems(List<InterestBackdrop> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView image;
        public View selectView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            selectView = itemView.findViewById(R.id.img_select);
        }
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(CommonStrings.inflate(parent, R.layout.item_story_interest_list, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        holder.image.loadImageSized(items.get(position).smallImage, 0);
        //处理item点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // Uses the position captured when this row was bound.
                    InterestBackdrop backdrop = items.get(position);
                    StoryAdapter storyAdapter = ((StoryBackgroundCallback) listener).storyAdapter;
                    StoryBean storyBean = storyAdapter.storyBean;
                    storyBean.interestSmallBackGround = backdrop.smallImage;
                    storyBean.interestBigBackGround = backdrop.bigImage;
                    // Only the story adapter is notified here; this adapter's check marks are not
                    // refreshed by the click.
                    storyAdapter.notifyDataSetChanged();
                }

            }
        });
        // Selection is matched by comparing big image strings, so backdrops that share a big image
        // all show as selected.
        holder.selectView.setVisibility(listener != null
                && TextUtils.equals(((StoryBackgroundCallback) listener).storyAdapter.storyBean.interestBigBackGround,
                items.get(position).bigImage) ? View.VISIBLE : View.GONE);
    }
}
