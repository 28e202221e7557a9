/*
 * Fills a strip of video frame thumbnails from a list of image paths. Each item stands for 6000
 * units of totalDuration and is a tenth of the screen wide. onBindViewHolder sizes every item,
 * trimming only the last one to the leftover time, then loads its image as a file URI.
 */
package com.app.live.activity.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;
import app.log2.CommonStrings;

import com.app.view.LowMemImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public class VideoNewCutAdapter extends RecyclerView.Adapter<VideoNewCutAdapter.ViewHolder> {
    public ArrayList<String> paths;
    public int itemWidth;
    public long totalDuration;
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LowMemImageView image;
        public ViewHolder(View view) {
            super(view);
            image = (LowMemImageView) view.findViewById(R.id.item_video_new_img);
        }
    }
    public VideoNewCutAdapter(ArrayList<String> paths, long totalDuration) {
        this.paths = paths;
        this.totalDuration = totalDuration;
        // Integer division, so a 1080 px screen gives 108 px per slot and any remainder is
        // dropped.
        itemWidth = ScreenUtils2.getScreenWidth() / 10;
    }

    @Override
    public VideoNewCutAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = createViewHolder(parent);
        return holder;
    }

    public ViewHolder createViewHolder(ViewGroup parent) {
        // Inflating with a null root drops the item root's own layout attributes; the image keeps
        // its RelativeLayout params, which onBindViewHolder casts and edits.
        View view  = View.inflate(parent.getContext(), R.layout.item_video_new_cut, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoNewCutAdapter.ViewHolder holder, int position) {
        // the last thumbnail is only as wide as the duration left after the full 6000 slots
        if(position == paths.size()-1) {
            // For example, 20000 total with 4 paths gives (20000 - 3 * 6000) * 108 / 6000 = 36,
            // rounded up to 36 px.
            float lastItemWidth = (totalDuration - (paths.size() - 1) * 6000.0f) * itemWidth / 6000.0f;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
            params.width = (int) Math.ceil(lastItemWidth);
            holder.image.setLayoutParams(params);
        }else {
            // Holders are recycled, so a view narrowed for the last slot must be reset to the full
            // width here.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
            params.width = itemWidth;
            holder.image.setLayoutParams(params);
        }
        String path = paths.get(position);
        String uri = path;
        if (!path.startsWith("file:/")) {
            uri = CommonStrings.concatStrings("file://", path);
        }
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.image.loadImage(uri, R.drawable.default_bmp);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
