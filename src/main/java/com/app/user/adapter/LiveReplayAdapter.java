/*
 * Shows a user's recorded live videos in a RecyclerView as rows with thumbnail, duration, title,
 * publish day, play count and a replay or expired label. A caller-supplied header view can sit
 * above the rows, and one footer row with a progress bar or a load text always follows them.
 * appendData and clearItems change the list without notifying, so their callers must notify;
 * addHeaderView, clearData and removeHeaderView notify on their own. Positions map to view types 0
 * (header), 1 (video) and 2 (footer), and getDataPosition subtracts the header so bound rows index
 * straight into videos. pageType switches paddings, footer height, load thresholds, the delete
 * button and click reporting between the ME and ANCHOR pages.
 */
package com.app.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.alertdialog.AlertDialog2;
import app.analytics.KewlReport;
import app.chat.room.ToastHelper;
import app.context.AppState;
import app.letter.chat.ChatDateFormats;
import app.net.callback.ScreenUtils2;
import app.share.SupportHelper;
import app.user.dialog.EmptyClickListener;
import app.user.dialog.ReplayDeleteListener;

import com.app.live.activity.VideoDataInfo;
import com.app.user.account.AccountInfo;
import com.app.user.fra.LiveRecordFragment;
import com.app.view.LowMemImageView;
import com.app.view.RoundRectImageView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for whole video rows. Each row's layout carries its holder as a tag,
 * so onClick can find the bound VideoDataInfo.
 */
public class LiveReplayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    public Activity activity = null;
    /**
     * Backing list of videos, newest first after sortByTime. The constructor creates it empty, so
     * the null checks below only matter if a caller replaces it.
     */
    public volatile List<VideoDataInfo> videos = null;
    public AccountInfo accountInfo = null;
    public Handler handler = null;
    public ReplayListener listener;
    /**
     * When non-null, the header takes adapter position 0 and shifts every data position by one.
     */
    public View headerView = null;    //Header出现时的头部View
    public PageType pageType = PageType.ME;
    public LiveRecordFragment.VideoActionListener recordListener = null;
    /**
     * While true, the footer shows the load text instead of the progress bar, whatever the item
     * count.
     */
    public boolean loading = false;

    public LiveReplayAdapter(Activity activity) {
        this.activity = activity;
        videos = new ArrayList<>();
        handler = SupportHelper.getMainHandler(activity);
    }

    public void setRecordListener(LiveRecordFragment.VideoActionListener recordListener) {
        // A null argument is ignored, so once a listener is set this method can't clear it.
        if (recordListener != null) {
            this.recordListener = recordListener;
        }
    }

    public void addHeaderView(View view) {
        headerView = view;
        // Signals one inserted row at position 0, matching the extra row getItemCount adds for the
        // header.
        notifyItemInserted(0);
    }

    /**
     * Drops the header and all videos and refreshes the whole list, leaving only the footer row.
     */
    public void clearData() {
        if (videos != null) {
            headerView = null;
            videos.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Same reset as clearData but without notifying, so the caller must call a notify method
     * before the list next lays out.
     */
    public void clearItems() {
        if (videos != null) {
            headerView = null;
            videos.clear();
        }
    }

    public void removeHeaderView() {
        headerView = null;
        notifyItemMoved(0, 1);
        notifyDataSetChanged();
    }

    public void sortByTime() {
        if (videos != null && videos.size() > 0) {
            // Orders videos by getVTime, largest first, by subtracting o1's time from o2's. With
            // times 100 and 250, compare(100, 250) gives 150, which is positive, so 250 is placed
            // first. The list is sorted in place and no notify is sent.
            Collections.sort(videos, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return (int) (((VideoDataInfo) o2).getVTime() - ((VideoDataInfo) o1)
                            .getVTime());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the videos plus one footer row, plus one more when a header is set. With no
        // header and 3 videos the count is 4.
        return headerView == null ? videos.size() + 1 : videos.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Type 0 is the header, type 2 is the last (footer) row and type 1 is every video row in
        // between. With no header and 3 videos, positions 0 to 2 are type 1 and position 3 is type
        // 2.
        if (headerView == null) {  //没有添加header
            if (position == getItemCount() - 1) {
                type = 2;
            } else {
                type = 1;
            }
        } else {  //已经添加header以后的类型区分
            if (position == 0) {
                type = 0;
            } else if (position == getItemCount() - 1) {
                type = 2;
            } else {
                type = 1;
            }
        }
        return type;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            // The caller owns the header's content, so it needs no binding.
            return;
        }
        if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder progressholder = (ProgressViewHolder) holder;
            // A count of 1 means no header and no videos, so the footer shows neither widget.
            if (getItemCount() == 1) {
                progressholder.loadText.setVisibility(View.GONE);
                progressholder.progressBar.setVisibility(View.GONE);
            } else {
                int height ;
                // The footer is 40dp tall on the ME page and 120dp otherwise.
                if (pageType == PageType.ME)
                    height = ScreenUtils2.dpToPx(40);
                else
                    height = ScreenUtils2.dpToPx(120);

                ViewGroup.LayoutParams layout = progressholder.bottomView.getLayoutParams();
                layout.height = height;
                progressholder.bottomView.setLayoutParams(layout);

                if (!loading) {
                    if (pageType == PageType.ME) {
                        // Thresholds use the full item count, including the footer and any header.
                        // On ME with a header, 10 videos give 12 and show the progress bar, while
                        // 9 give 11 and show the load text. ANCHOR switches at 11.
                        if (getItemCount() >= 12) {
                            progressholder.progressBar.setVisibility(View.VISIBLE);
                            progressholder.loadText.setVisibility(View.GONE);
                        } else {
                            progressholder.progressBar.setVisibility(View.GONE);
                            progressholder.loadText.setVisibility(View.VISIBLE);
                        }
                    } else if (pageType == PageType.ANCHOR) {
                        if (getItemCount() >= 11) {
                            progressholder.progressBar.setVisibility(View.VISIBLE);
                            progressholder.loadText.setVisibility(View.GONE);
                        } else {
                            progressholder.progressBar.setVisibility(View.GONE);
                            progressholder.loadText.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    progressholder.progressBar.setVisibility(View.GONE);
                    progressholder.loadText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Data index is the holder's layout position minus the header. pos is final so the
            // delete callback below can capture it.
            final int pos = getDataPosition(holder);
            if (pageType == PageType.ME) {
                // On ME the first row gets no top padding and later rows get 15dp. On ANCHOR the
                // first row gets 18dp and later rows 15dp.
                int padding = pos == 0 ? 0 : 15;
                ((VideoViewHolder) holder).itemLayout.setPaddingRelative(0, ScreenUtils2.dpToPx(padding), 0, 0);
            } else {
                int padding = pos == 0 ? 18 : 15;
                ((VideoViewHolder) holder).itemLayout.setPaddingRelative(0, ScreenUtils2.dpToPx(padding), 0, 0);
            }

            VideoDataInfo video = videos.get(pos);
            ((VideoViewHolder) holder).video = video;
            ((VideoViewHolder) holder).captureImage.displayImage(video.getVideoCapture(), R.drawable.bg_round_rect_img);
            ((VideoViewHolder) holder).itemLayout.setTag(holder);
            ((VideoViewHolder) holder).itemLayout.setOnClickListener(this);
            // Length is in seconds and is split into hours, minutes and seconds, so 3725 renders
            // as 01:02:05.
            long length = video.getVideoLength();
            ((VideoViewHolder) holder).timeText.setText(String.format(Locale.US, "%02d:%02d:%02d", length / 3600, (length % 3600) / 60, length % 60));
            String title = video.getTitle();
            // accountInfo is read without a null check, so appendData must have set it before any
            // video row binds. A blank or whitespace-only title falls back to the nickname
            // followed by the video_title string.
            String nickname = accountInfo.nickname;
            ((VideoViewHolder) holder).titleText.setText(title == null || title.trim().equals("") ? new StringBuilder().append(nickname).append(activity.getString(R.string.video_title)).toString() : title);
            ((VideoViewHolder) holder).publishTimeText.setText(getTransformTime(video.getVTime(), System.currentTimeMillis()));
            ((VideoViewHolder) holder).reviewNumText.setText(String.valueOf(video.getPlayNumber()));
            video.getExpireTime();
            // Any non-zero isPvt shows the paid icon.
            if (video.getIsPvt() == 0) {
                ((VideoViewHolder) holder).paidImage.setVisibility(View.GONE);
            } else {
                ((VideoViewHolder) holder).paidImage.setVisibility(View.VISIBLE);
            }
            // An empty video source marks an expired recording. It gets the expired label, a grey
            // title and neither the play icon nor the paid icon, overriding the paid icon set just
            // above. Both branches hide recordTime.
            if (!TextUtils.isEmpty(video.getVideoSource())) {
                ((VideoViewHolder) holder).recordLabel.setText(R.string.replay);
                ((VideoViewHolder) holder).recordLabel.setBackgroundResource(R.drawable.bg_replay);
                ((VideoViewHolder) holder).videoIcon.setVisibility(View.VISIBLE);
                ((VideoViewHolder) holder).recordTime.setVisibility(View.GONE);
                ((VideoViewHolder) holder).titleText.setTextColor(0xff000000);
            }else{

                ((VideoViewHolder) holder).recordLabel.setText(R.string.record_expried);
                ((VideoViewHolder) holder).recordLabel.setBackgroundResource(R.drawable.gift_bag_red_dot_bg);
                ((VideoViewHolder) holder).videoIcon.setVisibility(View.GONE);
                ((VideoViewHolder) holder).recordTime.setVisibility(View.GONE);
                ((VideoViewHolder) holder).titleText.setTextColor(0xffc0c0c0);
                ((VideoViewHolder) holder).paidImage.setVisibility(View.GONE);
            }

            // Every row except the last gets a divider inset 8dp at the start with 15dp above it.
            // The last row's divider spans the full width with 30dp above. Both replace the 1dp
            // height passed to the constructor with 0.5dp.
            if (pos != videos.size() - 1) {  //分割线

                LinearLayout.LayoutParams layoutParams = new LinearLayout
                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.dpToPx(1));
                layoutParams.topMargin = ScreenUtils2.dpToPx(15);
                layoutParams.height = ScreenUtils2.dpToPx(0.5f);
                layoutParams.setMarginStart(ScreenUtils2.dpToPx(8));
                ((VideoViewHolder) holder).divider.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout
                        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.dpToPx(1));
                layoutParams.topMargin = ScreenUtils2.dpToPx(30);
                layoutParams.height = ScreenUtils2.dpToPx(0.5f);
                layoutParams.setMarginStart(0);
                ((VideoViewHolder) holder).divider.setLayoutParams(layoutParams);
            }

            // Only the ME page shows the delete button. Tapping it opens a confirmation dialog
            // that hands this adapter and the bound data index to ReplayDeleteListener, and
            // flushes a kewl_40015 report each time the dialog opens.
            if (pageType == PageType.ME) {
                ((VideoViewHolder) holder).deleteImage.setVisibility(View.VISIBLE);
                ((VideoViewHolder) holder).deleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog2.Builder builder = new AlertDialog2.Builder(activity);
                        builder.setMessage(R.string.confirm_delete_video_text);
                        builder.setPositiveButton(R.string.yes, new ReplayDeleteListener(LiveReplayAdapter.this, pos));
                        builder.setNegativeButton(R.string.cancel, new EmptyClickListener(LiveReplayAdapter.this));
                        builder.show2(true);
                        new KewlReport("kewl_40015").flush();
                    }
                });
            } else
                ((VideoViewHolder) holder).deleteImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only clicks on a video row's layout are handled. Its tag is the VideoViewHolder set
        // during binding.
        if (id == R.id.layout_item_live_record) {
            VideoViewHolder holder = (VideoViewHolder) view.getTag();
            if (holder != null) {
                VideoDataInfo videoDataInfo = holder.video;
                if (videoDataInfo != null) {
                    String link = videoDataInfo.getVideoSource();
                    // An empty source means the recording expired, so a toast shows for 1000 ms
                    // instead of opening the video.
                    if (TextUtils.isEmpty(link)) {
                        ToastHelper.showToastRes(activity, R.string.record_expried, 1000);
                    } else {
                        if (recordListener != null) {
                            recordListener.onVideoThumbnail(videoDataInfo, null);
                        }
                    }
                }
                // On the ANCHOR page, kewl_110008 is flushed for every row tap, whether the video
                // opened, had expired or the holder had no video.
                if(pageType == PageType.ANCHOR) {
                    new KewlReport("kewl_110008").flush();
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header is wrapped in a VideoViewHolder, whose constructor skips the child lookups
        // for it.
        if (headerView != null && viewType == 0) {
            return new VideoViewHolder(headerView);
        }

        if (viewType == 2) {
            View view = LayoutInflater.from(activity).inflate(R.layout.fragment_live_record_progressbar, parent, false);
            return new ProgressViewHolder(view);
        }

        // Every remaining type inflates a video row.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_live_record, parent, false);
        return new VideoViewHolder(view);
    }


    /**
     * Replaces accountInfo even when the list is null, and appends without sorting or notifying,
     * so callers refresh the view themselves.
     */
    public void appendData(List<VideoDataInfo> videos, AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        if (videos != null) {
            this.videos.addAll(videos);
        }
    }

    public void setPageType(PageType type) {
        this.pageType = type;
    }


    //减去header后的数据位置
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        // Uses the layout position, so the result follows the layout currently drawn. With a
        // header at 0, layout position 3 maps to video index 2.
        int dataPosition = holder.getLayoutPosition();
        return headerView == null ? dataPosition : dataPosition - 1;
    }

    public void setLoading(boolean flag) {
        loading = flag;
    }


    public void setListener(ReplayListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the footer row: a container whose height onBindViewHolder sets per page, plus the
     * progress bar and load text toggled by item count and loading.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView loadText;
        public ViewGroup bottomView;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            bottomView = (ViewGroup) itemView.findViewById(R.id.bottom_view);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_live_reload);
            loadText = (TextView) itemView.findViewById(R.id.load_text);
        }
    }

    /**
     * Serves both video rows and the header. For the header every view field stays null and only
     * itemView is used.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public RoundRectImageView captureImage;  //视频聚焦图
        public TextView timeText;      //时间
        public TextView recordLabel;   //回放或过期的标签
        public TextView recordTime; //录制时间
        public TextView titleText; //题目
        public TextView reviewNumText; //观看人数
        public TextView divider;
        public TextView publishTimeText;
        public ImageView deleteImage;
        public View itemLayout;
        public VideoDataInfo video;
        public LowMemImageView videoIcon;  //播放图标
        public ImageView paidImage; //付费图标

        public VideoViewHolder(View itemView) {
            super(itemView);
            // Compares by identity with the current header to decide whether this holder wraps it.
            if (headerView == itemView) { //头部View不需要初始化子View
                return;
            }
            itemLayout = itemView.findViewById(R.id.layout_item_live_record);
            captureImage = (RoundRectImageView) itemView.findViewById(R.id.img_video_capture);
            timeText = (TextView) itemView.findViewById(R.id.txt_video_time);
            recordLabel = (TextView) itemView.findViewById(R.id.record_lable);
            recordTime = (TextView) itemView.findViewById(R.id.record_time);
            titleText = (TextView) itemView.findViewById(R.id.txt_title);
            reviewNumText = (TextView) itemView.findViewById(R.id.txt_review_num);
            divider = (TextView) itemView.findViewById(R.id.divider);
            publishTimeText = (TextView) itemView.findViewById(R.id.txt_publish_time);
            deleteImage = (ImageView) itemView.findViewById(R.id.img_delete);
            videoIcon = (LowMemImageView) itemView.findViewById(R.id.img_video_icon);
            paidImage=(ImageView) itemView.findViewById(R.id.iv_live_record_paid);
        }
    }

    /**
     * time为秒，now为毫秒
     * @param time
     * @param now
     */
    private String getTransformTime(long time, long now) {
        String res = null;
        // time is in seconds, so it is scaled to milliseconds for Date.
        Date dateTime = new Date(time * 1000);
        Date today = new Date(now);
        Context context = AppState.application;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        // Yesterday is now minus one calendar day.
        calendar.add(Calendar.DATE, -1);
        Date yesterday = calendar.getTime();
        // Compares year, month and day of month in the default time zone. The same day gives the
        // today string, the previous day gives yesterday, and anything else falls through to the
        // dot date format.
        if (dateTime.getYear() == today.getYear() && dateTime.getMonth() == today.getMonth() && dateTime.getDate() == today.getDate()) {
            res = context.getString(com.app.livesdk.R.string.today);
        } else if (dateTime.getYear() == yesterday.getYear() && dateTime.getMonth() == yesterday.getMonth() && dateTime.getDate() == yesterday.getDate()) {
            res = context.getString(com.app.livesdk.R.string.yesterday);
        } else {
            res = ChatDateFormats.dotDateFormat.format(dateTime);
        }

        return res;
    }

    /**
     * Switches the layout and behaviour between the owner's own replay list (ME) and another
     * broadcaster's (ANCHOR).
     */
    public enum PageType {
        ME, ANCHOR
    }

    /**
     * Declares no methods; setListener only stores the instance.
     */
    public interface ReplayListener {

    }
}
