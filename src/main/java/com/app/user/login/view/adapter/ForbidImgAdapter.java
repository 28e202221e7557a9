/*
 * Shows the first three URLs of a list as rounded thumbnails, and tapping one opens that picture
 * in BigPictureActivity.
 */
package com.app.user.login.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.view.chat.BigPictureActivity;
import com.app.livesdk.R;
import com.app.view.RoundRectImageView;

import java.util.List;

public class ForbidImgAdapter extends RecyclerView.Adapter {

    public List<String>    imageUrls;
    public Context         context;

    public ForbidImgAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        // The list is kept by reference, so later changes to it show up on the next bind or click.
        this.imageUrls = imageUrls;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        // Longer lists are capped at three rows: five URLs give three rows, two URLs give two.
        return imageUrls.size() <= 3 ? imageUrls.size() : 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ImageViewHolder) holder, position);
    }

    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        holder.image.displayImage(imageUrls.get(position), 0);
        // The listener captures the position at bind time and reads the URL at click time from the
        // same stored list.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigPictureActivity.start(context, imageUrls.get(position), null);
            }
        });
    }

    public ImageViewHolder inflateViewHolder(ViewGroup parent) {
        // Inflating against the parent without attaching keeps the XML layout params and lets
        // RecyclerView add the row itself.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_forbid_img, parent, false);
        ImageViewHolder holder = new ImageViewHolder(convertView);
        return holder;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public RoundRectImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (RoundRectImageView) itemView.findViewById(R.id.forbid_img);
        }
    }
}
