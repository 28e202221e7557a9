/*
 * Binds a short-video card that shows a generation or upload state over a cover, plays a looping
 * animation built from local image files, and opens the player on tap. The bound item's payload is
 * a FeedBO whose keywords are read as file paths and decoded into frames. Animation, frame bitmaps
 * and state codes are kept on the card instance, so each bind stops the old animation and recycles
 * its frames before building new ones. updateState maps state codes 1, 2, 4, 8 and 16 to the
 * visibility of the loading, progress and failure views. A tap on the failure view restarts the
 * current ShortVideoGenerateManager task.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.VideoListLoader;
import app.homepage.data.HomeDataItem;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.shortvideo.ShortVideoGenerateManager;
import com.app.user.GenerateListener;
import com.app.view.CircularMaskView;

import java.util.ArrayList;
import java.util.List;

public class VideoShortCard extends CommentBaseCard {
    public VideoListLoader playerConfig;
    public String dataKey;

    /**
     * State code drawn on each bind; 8 hides the whole overlay.
     */
    public int defaultState = 1;
    public AnimationDrawable frameAnimation = new AnimationDrawable();
    /**
     * Progress percent used only by state 2; states 8 and 16 reset it to -1.
     */
    public int currentState = -1;
    public boolean showLikeInfo;
    /**
     * Passed to the player through setFlagB in openPlayer.
     */
    public boolean commentEnabled;
    /**
     * Holds the decoded frames so the next bind can recycle them.
     */
    public List<Bitmap> frameBitmaps = new ArrayList<>(6);

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String dataKey) {
        // Stored for openPlayer, which launches the player with this context.
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_video_short, parent, false);
        view.setTag(R.id.card_id, this);
        return new VideoShortCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String dataKey) {
        if (holder == null || holder.itemView == null || context == null)
            return;
        // The parameter is copied into the field before the lookup, and openPlayer later reuses it
        // for the player key.
        this.dataKey = dataKey;
        this.context = context;
        int worldAroundSize = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, this.dataKey).size();
        if (position < 0 || position > worldAroundSize - 1) {
            return;
        }
        final HomeDataItem homeDataItem = HomePageDataMgr.Holder.INSTANCE.getItemList
                (HomePageDataMgr.DataType.HOME_PAGE, this.dataKey).get(position);
        View itemView = holder.itemView;
        adjustHeight(itemView);

        if (listener != null) {
            listener.onCardItemUpdate(commentStyle, homeDataItem);
        }

        this.currentItem = homeDataItem;

        // Assumes the view came from createViewHolder, whose holder set itself as the plain tag.
        final VideoShortCardHolder cardHolder = (VideoShortCardHolder) itemView.getTag();

        ViewGroup.LayoutParams lp = cardHolder.coverImage.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Cover height is 4/3 of the scaled width plus 0.5; if scaledValue returned 540, the
        // height would be (int)(1.333 * 540.5) = 720.
        float hw = 4.0f / 3;
        lp.height = (int) (hw * (CommonStrings.scaledValue(2, ScreenUtils2.getScreenWidth(), 2) + 0.5f));
        cardHolder.coverImage.setLayoutParams(lp);
        // Mask and loading views get the same LayoutParams object, so all three views share one
        // size.
        cardHolder.maskView.setLayoutParams(lp);
        cardHolder.loadingLayout.setLayoutParams(lp);

        // without network, any state other than stopped is shown as failed
        int state = !AppUtils.isNetworkAvailable(context) && defaultState != 8 ? 16 : defaultState;
        // currentState is passed as the progress value and state as the code to draw.
        updateState(cardHolder, currentState, state);
        // The payload must be a FeedBO, or this cast fails.
        final FeedBO info = (FeedBO) homeDataItem.payload;
        final List<String> keywords = info.getKeywords();
        if (keywords != null && !keywords.isEmpty()) {
            // The animation and bitmaps are reused across binds, so the old animation is stopped
            // and its frames are recycled before new ones are decoded.
            if (frameAnimation != null) {
                frameAnimation.stop();
                frameAnimation = null;
            }
            for (Bitmap bitmap : frameBitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            frameBitmaps.clear();
            int version = Build.VERSION.SDK_INT;
            final ImageView view = cardHolder.coverImage;
            // frameAnimation is null at this point, having just been cleared, so a fresh drawable
            // is built for this item.
            if (frameAnimation == null) {
                frameAnimation = new AnimationDrawable();
            }
            Bitmap bmp;
            // Each path becomes one 120 ms frame, so six paths give a loop of 720 ms.
            for (int index = 0; index < keywords.size(); index++) {
                bmp = BitmapFactory.decodeFile(keywords.get(index));
                frameBitmaps.add(bmp);
                frameAnimation.addFrame(new BitmapDrawable(bmp), 120);
            }
            frameAnimation.setOneShot(false);
            view.setImageDrawable(frameAnimation);
            frameAnimation.start();
        }

        cardHolder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first frame is decoded afresh on click instead of taken from frameBitmaps,
                // which the next bind recycles.
                Bitmap captrue = keywords != null && !keywords.isEmpty()
                        ? BitmapFactory.decodeFile(keywords.get(0)) : null;
                VideoShortCard.this.openPlayer(info, captrue);
            }
        });

        // Retry. When the task state is 0, every listener is told of the task before it is run.
        // The card then shows progress from 0.
        cardHolder.uploadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortVideoGenerateManager manager = ShortVideoGenerateManager.getInstance();
                // With no current task, only the views below are reset.
                if (manager.currentTask != null) {
                    if (manager.currentTask.getState() == 0) {
                        List<ShortVideoGenerateManager.UploadCallback> listeners = manager.uiCallbacks;
                        if (listeners != null) {
                            // The stored upload callbacks are called as GenerateListener.
                            for (GenerateListener generateListener : (List<GenerateListener>) (List) listeners) {
                                generateListener.onTaskChanged(manager.currentTask);
                            }
                        }
                    }
                    // The task is run again from the start.
                    manager.currentTask.start();
                }
                // The failure view is swapped for progress at 0 whether or not a task existed.
                cardHolder.uploadFailLayout.setVisibility(View.INVISIBLE);
                cardHolder.progressView.setVisibility(View.VISIBLE);
                cardHolder.progressView.setProgress(0);
            }
        });
        //是否显示点赞信息
        if (showLikeInfo) {
            // publisherImage is always hidden here, and the like count shows the feed's view
            // count.
            cardHolder.nameLayout.setVisibility(View.VISIBLE);
            cardHolder.likeLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(info.getUserName())) {
                cardHolder.publisherNameView.setText(info.getUserName());
                cardHolder.publisherNameView.setVisibility(View.VISIBLE);
            } else {
                cardHolder.publisherNameView.setVisibility(View.GONE);
            }
            cardHolder.publisherImage.setVisibility(View.GONE);
            cardHolder.likeCountView.setText(String.valueOf(info.getViewCount()));
        } else {
            cardHolder.nameLayout.setVisibility(View.GONE);
            cardHolder.likeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the player's VideoDataInfo from the feed, adds the comment flag and extra title, and
     * launches with source 22 and a key derived from dataKey.
     */
    public final void openPlayer(FeedBO info, Bitmap captrue) {
        VideoDataInfo videoDataInfo = FeedBO.fillVideoDataInfo(null, info);
        videoDataInfo.setFlagB(commentEnabled);
        videoDataInfo.setExtraTitle(info.getExtraA());
        Intent extraIntent = new Intent();
        extraIntent.putExtra("extra_dynamic_comment_like", 0);
        LiveVideoPlayerFragment.launchPlayer(context, extraIntent,
                videoDataInfo, playerConfig, captrue, 22, HomePageDataMgr.toShortVideoKey(dataKey));
    }

    /**
     * mCurrentState is read only by state 2, and only when it is within 0..100; unknown codes
     * leave every view unchanged.
     */
    public final void updateState(VideoShortCardHolder holder, int mCurrentState, int mState) {
        switch (mState) {
            case 1:
                holder.loadingLayout.setVisibility(View.VISIBLE);
                holder.uploadFailLayout.setVisibility(View.INVISIBLE);
                holder.progressView.setVisibility(View.VISIBLE);
                holder.progressView.setProgress(0);
                break;
            case 2:
                holder.loadingLayout.setVisibility(View.VISIBLE);
                holder.progressView.setVisibility(View.VISIBLE);
                holder.uploadFailLayout.setVisibility(View.INVISIBLE);
                if (mCurrentState >= 0 && mCurrentState <= 100)
                    holder.progressView.setProgress(mCurrentState);
                break;
            case 4:
                holder.loadingLayout.setVisibility(View.VISIBLE);
                holder.progressView.setVisibility(View.VISIBLE);
                holder.uploadFailLayout.setVisibility(View.INVISIBLE);
                holder.progressView.setProgress(100);
                break;
            // Failure shows the retry view inside the visible loading layout and hides progress.
            case 16:
                holder.progressView.setVisibility(View.INVISIBLE);
                holder.uploadFailLayout.setVisibility(View.VISIBLE);
                holder.loadingLayout.setVisibility(View.VISIBLE);
                currentState = -1;
                break;
            // Stopped state hides the overlay and zeroes progress for the next run.
            case 8:
                holder.progressView.setProgress(0);
                holder.progressView.setVisibility(View.INVISIBLE);
                holder.loadingLayout.setVisibility(View.INVISIBLE);
                holder.uploadFailLayout.setVisibility(View.INVISIBLE);
                currentState = -1;
                break;
        }
    }

    public static class VideoShortCardHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public CircularMaskView maskView;
        public TextView likeCountView;
        public ImageView publisherImage;
        public TextView publisherNameView;
        public RelativeLayout loadingLayout;
        public RelativeLayout uploadFailLayout;
        public CircularProgress progressView;
        public View likeLayout;
        public View nameLayout;

        public VideoShortCardHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.video_short_image);
            maskView = (CircularMaskView) itemView.findViewById(R.id.video_short_mask);
            // Mask corners are rounded to 5 dp, and below the progress circle is 70 dp wide.
            maskView.setRadius(ScreenUtils2.dipToPx(5));
            TextView noticView = (TextView) itemView.findViewById(R.id.video_short_notic);
            loadingLayout = (RelativeLayout) itemView.findViewById(R.id.video_short_loading);
            uploadFailLayout = (RelativeLayout) itemView.findViewById(R.id.video_short_upload_fail);
            progressView = (CircularProgress) itemView.findViewById(R.id.video_short_progress);
            progressView.setCircleWidth(ScreenUtils2.dipToPx(70));

            likeCountView = (TextView) itemView.findViewById(R.id.like_count_tv);
            publisherNameView = (TextView) itemView.findViewById(R.id.short_video_publisher_name);
            publisherImage = (ImageView) itemView.findViewById(R.id.short_video_publisher_img);
            likeLayout = itemView.findViewById(R.id.like_layout);
            nameLayout = itemView.findViewById(R.id.name_layout);
            // This plain tag is what bindViewHolder casts back to the holder.
            itemView.setTag(this);
        }

    }
}
