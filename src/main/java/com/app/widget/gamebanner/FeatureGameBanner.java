/*
 * Shows a rounded, endlessly looping pager of video banners that advances itself on a timer while
 * visible and pauses on touch, detach or hiding. setBannerData wraps the list in a MyAdapter whose
 * page count is Integer.MAX_VALUE for two or more items, so each pager position maps to an item by
 * position modulo list size. Each page selection uses that index to rotate the avatars of an
 * indicator, change a nickname text and report the selected video, each step only if its listener
 * is set. Touch handling pauses autoplay and switches an ancestor MySwipeRefreshLayout off during
 * horizontal drags and back on for vertical moves or release. The playing flag and the handler are
 * shared by setPlaying, the timer runnable and the touch and visibility callbacks.
 */
package com.app.widget.gamebanner;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.config.AlgDataReporter;
import app.config.AppUtils;
import app.feed.VideoInfoCallback;
import app.live.ui.FixedDurationScroller;
import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;
import app.widget.avatarbanner.AvatarAnimationEndListener;
import app.widget.avatarbanner.AvatarAnimationUpdater;
import app.widget.avatarbanner.IndicatorBannerCallback;

import com.app.homepage.view.card.GameBannerCard;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.view.FrescoImageWarpper;
import com.app.view.RoundFrameLayout;
import com.app.widget.banner.AvatarIndicator;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FeatureGameBanner extends RoundFrameLayout {

    public CustomGameViewPager viewPager;
    /**
     * Bound to the looper of the thread that builds the view; it carries only playRunnable, so
     * clearing all of its messages stops autoplay.
     */
    public Handler handler = new Handler();
    public MyAdapter adapter;
    public int intervalMillis = 5000;//图片轮播间隔，这里默认为5秒
    public boolean autoPlay = true;//是否自动播放
    /**
     * Guards setPlaying so a start never posts a second timer and a stop only runs while a timer
     * is pending.
     */
    public boolean playing;//是否正常播放
    /**
     * Holds the same list object that the adapter reads, so indexes computed here match the
     * adapter's items.
     */
    public List<VideoDataInfo> videoList = new ArrayList<>();
    public VideoInfoCallback pageListener;//滚动回调
    public IndicatorListener indicatorListener;//指示器回调
    public ItemClickListener itemClickListener;//点击回调

    public NickNameListener nickNameListener;//左右滑动切换主播昵称
    /**
     * Pointer position from the previous touch event, used to tell a horizontal drag from a
     * vertical one.
     */
    public float lastX ,lastY ,curX ,curY;
    public Context context;

    public FeatureGameBanner(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FeatureGameBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FeatureGameBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * These interfaces declare no methods; the banner casts each registered listener to a concrete
     * type and reads that type's fields directly, so the setters need those types to work.
     */
    public interface IndicatorListener{
    }
    public interface ItemClickListener{
    }
    public interface NickNameListener{
    }

    /**
     * A new view is inflated for every instantiated page and removed in destroyItem; no views are
     * recycled.
     */
    public class MyAdapter extends PagerAdapter {
        public List<VideoDataInfo> items = new ArrayList<>();


        public MyAdapter(List<VideoDataInfo> list) {
            items = list;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            if (items == null) return 0;
            // Zero or one item gives a real count, which with one item gives a single page that
            // cannot scroll.
            if (items.size() < 2) return items.size();
            // A huge count lets the user and the timer keep moving right, and positions wrap: with
            // 3 items, position 7 shows item 7 % 3 = 1.
            return Integer.MAX_VALUE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View itemView = View.inflate(context, R.layout.item_view_game_banner, null);
            // getCount returns 0 for an empty list, so the pager never asks for a page then and
            // the modulo never divides by zero.
            VideoDataInfo item = items.get(position % items.size());
            bindLabel(item, itemView);
            FrescoImageWarpper bannerImage = itemView.findViewById(R.id.game_banner_img);
            bannerImage.setIsVisibleToUser(true);
            bannerImage.loadImage(item.getImageUrl(), 0);
            container.addView(itemView);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the listener at click time, so a listener set after the page was built
                    // still receives the click.
                    ItemClickListener listener = getOuter().itemClickListener;
                    if (listener != null) {
                        int index = position % items.size();
                        Bitmap drawingCache = bannerImage.getDrawingCache();
                        // The registered listener must be a GameBannerCard.ItemClickHandler; its
                        // group list, context and card supply the clicked item and the launch
                        // arguments.
                        GameBannerCard.ItemClickHandler clickHandler = (GameBannerCard.ItemClickHandler) listener;
                        // Uses the same wrapped index as the page, so the clicked entry lines up
                        // with the image shown as long as the card's list matches the banner list.
                        VideoDataInfo clickedInfo = clickHandler.group.videoList.get(index);
                        Context cardContext = clickHandler.context;
                        GameBannerCard card = clickHandler.card;
                        LiveVideoPlayerFragment.launchPlayer(cardContext, clickedInfo, card.pageInfo, drawingCache, 74, -1,
                                card.cardFlag, card.cardState);
                        // The impression report runs only after the launch and only for a non-null
                        // item, with the wrapped index passed as a short.
                        if (clickedInfo != null) {
                            byte reportSource = card.videoInfoHelper.resolveReportType(clickedInfo, (byte) 0);
                            card.videoInfoHelper.postItemImpression("VideoListFragment", 110, clickedInfo.getVid(),
                                    clickedInfo.getUserId(), (short) index, (byte) 2, AlgDataReporter.getVideoRank(clickedInfo),
                                    AlgDataReporter.getVideoId(clickedInfo), reportSource, (byte) 2);
                        }
                    }
                }
            });
            return itemView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so identity is the only match test
            // needed.
            return view == object;
        }
        final FeatureGameBanner getOuter() {
            return FeatureGameBanner.this;
        }
    }
    /**
     * Shows the label overlay only when label info exists, its type is in range and is 1;
     * otherwise the whole layout is hidden so a reused item never shows a stale label.
     */
    public final void bindLabel(VideoDataInfo data, View parent) {
        if (data == null || parent == null) {
            return;
        }

        View labelRoot = parent.findViewById(R.id.label_layout);
        FrescoImageWarpper labelImg = parent.findViewById(R.id.label_img);
        TextView labelTv = parent.findViewById(R.id.label_txt);
        VideoDataInfo.LabelInfo labelInfo = data.getLabelInfo();
        if (labelInfo != null && labelInfo.isTypeInRange()) {
            // Only type 1 shows a label; any other type hides the label layout.
            if (labelInfo.type == 1) {
                labelRoot.setVisibility(View.VISIBLE);
                int backgroundColor;
                // 解析颜色
                try {
                    // A missing or malformed color string throws here and falls back to a
                    // semi-transparent black.
                    backgroundColor = Color.parseColor(labelInfo.color);
                } catch (Exception e) {
                    e.printStackTrace();
                    backgroundColor = Color.parseColor("#99000000");
                }

                // The same 8dp radius is passed for all four corners of the label background.
                float r = ScreenUtils2.dp2px(8.0F);

                labelRoot.setBackground(AppUtils.createRoundedDrawable(r, r, r, r, backgroundColor));
                // 加载图片
                if (TextUtils.isEmpty(labelInfo.img)) {
                    labelImg.setVisibility(View.GONE);
                } else {
                    labelImg.setVisibility(View.VISIBLE);
                    labelImg.loadImage(labelInfo.img, 0);
                }
                if (TextUtils.isEmpty(labelInfo.text)) {
                    labelTv.setVisibility(View.GONE);
                } else {
                    labelTv.setVisibility(View.VISIBLE);
                    labelTv.setText(labelInfo.text);
                }
            } else {
                labelRoot.setVisibility(View.GONE);
            }
        } else {
            labelRoot.setVisibility(View.GONE);
        }
    }

    public void initView(Context context) {
        this.context = context;
        intervalMillis = 5000;
        // Makes the layout's own draw pass run, which a FrameLayout otherwise skips.
        setWillNotDraw(false);
        setRadius(getResources().getDimensionPixelSize(R.dimen.general_card_corner));

        viewPager = new CustomGameViewPager(this.context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(viewPager,params);

        // Replaces the pager's private scroller through reflection; if the field is absent or
        // cannot be set, the exceptions are caught and the pager keeps its default scroller.
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedDurationScroller mScroller = new FixedDurationScroller(viewPager.getContext());
            mField.set(viewPager, mScroller);
        } catch (NoSuchFieldException e) {

        } catch (IllegalArgumentException e) {

        } catch (IllegalAccessException e) {

        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //滑动指示器Avatar
                if (indicatorListener != null) {
                    // setBannerData rejects empty lists, so videoList.size() is never zero once
                    // pages exist.
                    int index = viewPager.getCurrentItem() % videoList.size();
                    AvatarIndicator indicator = ((IndicatorBannerCallback) indicatorListener).indicator;
                    List<VideoDataInfo> avatarList = indicator.data;
                    if (avatarList != null && !avatarList.isEmpty()) {
                        ValueAnimator runningAnimator = indicator.animator;
                        // A running avatar animation is cancelled and dropped before a new one
                        // starts, so fast page changes never run two at once.
                        if (runningAnimator != null && runningAnimator.isRunning()) {
                            indicator.animator.cancel();
                            indicator.animator = null;
                        }
                        int childCount = indicator.imageRoot.getChildCount();
                        // The indicator needs at least two children, since it reads the last and
                        // the second-to-last child.
                        SimpleDraweeView lastChild = (SimpleDraweeView) indicator.imageRoot.getChildAt(childCount - 1);
                        // Rotates the avatars: the last child gets the previous item, the
                        // second-to-last the current one, and the first the next one. At index 0
                        // the last child wraps to the last item.
                        int prevIndex = index > 0 ? index - 1 : indicator.data.size() - 1;
                        lastChild.setImageURI(indicator.data.get(prevIndex).getUserFace(), 0);
                        ((SimpleDraweeView) indicator.imageRoot.getChildAt(childCount - 2))
                                .setImageURI(indicator.data.get(index).getUserFace(), 0);
                        SimpleDraweeView firstChild = (SimpleDraweeView) indicator.imageRoot.getChildAt(0);
                        int nextIndex = index + 1;
                        // Past the end of the list the first child wraps to item 0: with 4 avatars
                        // at index 3 it shows item 0.
                        if (nextIndex < indicator.data.size()) {
                            firstChild.setImageURI(indicator.data.get(nextIndex).getUserFace(), 0);
                        } else {
                            firstChild.setImageURI(indicator.data.get(0).getUserFace(), 0);
                        }
                        indicator.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                        indicator.animator.setDuration(100L);
                        CommonStrings.setupAnimator(indicator.animator);
                        indicator.animator.addUpdateListener(new AvatarAnimationUpdater(indicator));
                        indicator.animator.addListener(new AvatarAnimationEndListener(indicator));
                        indicator.animator.start();
                    }
                }
                //切换主播昵称
                if (nickNameListener != null) {
                    int index = viewPager.getCurrentItem() % videoList.size();
                    // The nickname listener must be a GameBannerCard.PageNickNameHandler; its
                    // description view gets the user name of the item at the same index.
                    GameBannerCard.PageNickNameHandler nickNameHandler = (GameBannerCard.PageNickNameHandler) nickNameListener;
                    List<VideoDataInfo> cardList = nickNameHandler.group.videoList;
                    if (cardList != null && !cardList.isEmpty()) {
                        nickNameHandler.holder.descView.setText(cardList.get(index).getUserName());
                    }
                }
                //滑动回调
                if (pageListener != null) {
                    int index = viewPager.getCurrentItem() % videoList.size();
                    // Reports the newly selected video after the avatar and nickname updates.
                    pageListener.onVideoInfo(videoList.get(index));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so no tick runs on a detached pager, and drops the cached refresh layout
        // so the ancestor is found again after reattaching.
        setPlaying(false);
        refreshLayout = null;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // GONE and INVISIBLE pause autoplay and VISIBLE resumes it; setPlaying ignores a resume
        // while there is no adapter or only one item.
        switch (visibility) {
            case View.GONE:
            case View.INVISIBLE:
                setPlaying(false);
                break;
            case View.VISIBLE:
                setPlaying(true);
                break;
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        switch (visibility) {
            case View.GONE:
            case View.INVISIBLE:
                setPlaying(false);
                break;
            case View.VISIBLE:
                setPlaying(true);
                break;
        }
        super.onWindowVisibilityChanged(visibility);
    }

    public synchronized void setPlaying(boolean isPlay) {
        // With autoPlay off this never starts or stops anything, including stopping a timer that
        // is already running.
        if (!autoPlay) return;
        if (!playing && isPlay) {
            // One item gives a count of 1 and none gives 0, so only lists of two or more start the
            // timer; two items already count as Integer.MAX_VALUE.
            if (adapter == null || adapter.getCount() <= 2) return;
            handler.postDelayed(playRunnable, intervalMillis);
            playing = true;
        } else if (playing && !isPlay) {
            // Removes every pending message on the handler, which here means the pending
            // playRunnable.
            handler.removeCallbacksAndMessages(null);
            playing = false;
        }
    }

    public Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // Moves one page right without the smooth scroll animation; the modulo mapping keeps
            // this valid at any position.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
            // Clearing before reposting leaves exactly one pending tick even if another was queued
            // meanwhile.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this, intervalMillis);
        }
    };

    public void setBannerData(List<VideoDataInfo> results) {
        // Null or empty input is ignored, so the banner keeps its current pages and playback
        // state.
        if (results == null || results.isEmpty() || viewPager == null) {
            return;
        }
        // Stops the old timer before the adapter is swapped so it cannot advance the new pages
        // early.
        setPlaying(false);
        videoList = results;
        adapter = new MyAdapter(videoList);
        viewPager.setAdapter(adapter);
        // Always starts at position 0, the first item, for both the one-item and the looping case.
        viewPager.setCurrentItem(0);
        if (videoList.size() > 1) {
            viewPager.setPagingEnabled(true);
            setPlaying(true);
        } else if(videoList.size() == 1) {
            // A single item turns paging off and never starts autoplay.
            viewPager.setPagingEnabled(false);
        }
    }

    public void setListener(IndicatorListener listener) {
        indicatorListener = listener;
    }

    public void setOnPageScroll(VideoInfoCallback scrollListener) {
        pageListener = scrollListener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setMoveToChangeNickName(NickNameListener listener) {
        nickNameListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch starts by turning pull-to-refresh off and pausing autoplay, so the
                // banner gets the gesture first.
                setRefreshEnable(false);
                lastX = ev.getX();
                lastY = ev.getY();
                setPlaying(false);
                break;
            case MotionEvent.ACTION_MOVE:
                curX = ev.getX();
                curY = ev.getY();
                //判断横纵向滑动
                boolean isLRMoved = Math.abs(curX - lastX) > Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                if(isLRMoved){
                    setRefreshEnable(false);
                    setPlaying(false);
                    return super.dispatchTouchEvent(ev);
                }
                // A vertical move hands the gesture back to the refresh layout by turning it on
                // again.
                setRefreshEnable(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setRefreshEnable(true);
                // Release or cancel resumes autoplay and refresh, whatever the gesture was.
                if(!playing){
                    setPlaying(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Nearest MySwipeRefreshLayout ancestor, cached by setRefreshEnable and cleared on detach.
     */
    public MySwipeRefreshLayout refreshLayout;

    private void setRefreshEnable(boolean enable) {
        SwipeRefreshLayout swipeRefreshLayout = refreshLayout;
        if (swipeRefreshLayout != null) {
            // While a refresh is running the layout is left untouched, so a touch here cannot turn
            // off the spinner in progress.
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshEnable(enable);
                refreshLayout.setEnabled(enable);
            }
            return;
        }
        // Without a cached layout, this walks up the parents and caches the first
        // MySwipeRefreshLayout found; with none, it stops at the top of the tree and walks again
        // on the next call.
        ViewParent parent = this;
        while (true) {
            if (parent == null) {
                return;
            }
            parent = parent.getParent();
            if (parent instanceof MySwipeRefreshLayout) {
                refreshLayout = (MySwipeRefreshLayout) parent;
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshEnable(enable);
                    refreshLayout.setEnabled(enable);
                }
                return;
            }
        }
    }

    public int getDataSize(){
        // Counts the list last passed to setBannerData; a null list counts as zero.
        return videoList == null ? 0 : videoList.size();
    }
}
