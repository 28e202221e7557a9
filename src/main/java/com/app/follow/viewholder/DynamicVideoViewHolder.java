/*
 * Extends the feed row for video posts. A tap on the video area calls contentListener.onStart with
 * the row position. bind fills the base fields and then loads the video's cover image into the
 * container, with bg_video passed alongside the URL.
 */
package com.app.follow.viewholder;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.app.follow.bean.DynamicBean;
import com.app.homepage.R;
import com.app.view.VisibilityFrameLayout;

/**
 *  视频动态
 */
public class DynamicVideoViewHolder extends DynamicBaseViewHolder {

    public VisibilityFrameLayout videoContainer;
    public ProgressBar loadProgress;
    public View resumeView;

    public DynamicVideoViewHolder(@NonNull View itemView, boolean showHeader, int viewType) {
        super(itemView,  showHeader, viewType);
        // video item
        videoContainer = itemView.findViewById(R.id.dynamic_video_item);
        // This listener is separate from the base onClick, so video taps do not reach the routing
        // there.
        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                contentListener.onStart(position);
            }
        });

        // The resume and progress views are only looked up here; bind does not change them.
        resumeView = itemView.findViewById(R.id.iv_video_resume);
        loadProgress = itemView.findViewById(R.id.progress_video_load);
    }

    @Override public void bind(DynamicBean item, int position) {
        super.bind(item, position);
        // The cover URL is stored on the container under the dynamic_video_item key before the
        // image loads.
        videoContainer.setTag(R.id.dynamic_video_item, item.content.video.cover_url);
        videoContainer.loadImage(item.content.video.cover_url, R.drawable.bg_video);
    }
}
