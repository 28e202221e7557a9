package com.app.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;

import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;
import com.torrovex.tasksystem.banner.BannerData;
import com.torrovex.tasksystem.banner.BannerItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal banner of images, one page at a time, that moves on by itself every interval while
 * auto playing is on and the banner is playing (visible to the user).
 */
public class RecyclerViewBanner extends FrameLayout {

    /** Told when the shown page changes. */
    public interface BannerSwitchListener {
        void onBannerSwitch(int position);
    }

    /** Told when a banner is tapped. */
    public interface BannerClickListener {
        default void onBannerClick(int position, BannerItemData item) {
        }
    }

    /** Told when a banner is shown. */
    public interface BannerShowListener {
        void onBannerShow(int position, BannerItemData item);
    }

    public final RecyclerView recyclerView;
    public final List<BannerItemData> items = new ArrayList<>();
    public boolean autoPlaying;
    public boolean playing = true;
    public int interval = 3000;
    public int currentPosition;
    public BannerSwitchListener switchListener;
    public BannerShowListener showListener;
    public BannerClickListener clickListener;

    public final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (getItemCount() > 1) {
                recyclerView.smoothScrollToPosition((currentPosition + 1) % getItemCount());
            }
            schedule();
        }
    };

    public RecyclerViewBanner(Context context) {
        this(context, null);
    }

    public RecyclerViewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewBanner);
            autoPlaying = a.getBoolean(R.styleable.RecyclerViewBanner_rvb_autoPlaying, false);
            interval = a.getInt(R.styleable.RecyclerViewBanner_rvb_interval, interval);
            a.recycle();
        }
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(new BannerAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                int position = ((LinearLayoutManager) view.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (position >= 0 && position != currentPosition) {
                    currentPosition = position;
                    if (switchListener != null) {
                        switchListener.onBannerSwitch(position);
                    }
                    if (showListener != null) {
                        showListener.onBannerShow(position, items.get(position));
                    }
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Reports a banner event: where the banner stands, what happened, and which banner. */
    public static void reportBannerEvent(int source, int action, String bannerId) {
        ReportEvent event = new KewlReport("kewl_banner");
        event.params.put("source", Integer.valueOf(source));
        event.params.put("action", Integer.valueOf(action));
        event.params.put("bannerid", bannerId);
        event.flush();
    }

    public void setBannerData(BannerData data) {
        items.clear();
        if (data != null && data.data != null) {
            items.addAll(data.data);
        }
        currentPosition = 0;
        recyclerView.scrollToPosition(0);
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        recyclerView.getAdapter().notifyDataSetChanged();
        schedule();
    }

    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
        schedule();
    }

    /** Playing follows whether the banner is visible to the user. */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        schedule();
    }

    public final void schedule() {
        removeCallbacks(playTask);
        if (autoPlaying && playing && getItemCount() > 1) {
            postDelayed(playTask, interval);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(playTask);
    }

    public int getItemCount() {
        return items.size();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setBannerSwitchListener(BannerSwitchListener listener) {
        switchListener = listener;
    }

    public void setBannerShowListener(BannerShowListener listener) {
        showListener = listener;
    }

    public void setBannerClickListener(BannerClickListener listener) {
        clickListener = listener;
    }

    /** One image per banner. */
    public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrescoImageWarpper image = new FrescoImageWarpper(parent.getContext());
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final BannerItemData item = items.get(position);
            ((FrescoImageWarpper) holder.itemView).loadImage(item.img, R.drawable.default_bmp);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onBannerClick(holder.getAdapterPosition(), item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
