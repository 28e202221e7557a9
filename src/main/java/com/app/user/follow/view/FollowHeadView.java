/*
 * Shows a horizontal, pageable strip of short videos plus an auto-play button. updateData fills
 * the shared HomePageDataMgr category "36" from a feed result and refreshes the adapter. Scrolling
 * to the last item asks the VideoListLoader for the next page through querySocialIndex, and the
 * reply arrives on handler and is applied by handleLoadResult. hasMore and isLoading gate paging,
 * so a request is sent only when more pages exist and none is in flight. The shared
 * HomePageDataMgr cursor carries the position from one page to the next.
 */
package com.app.user.follow.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.VideoListLoader;
import app.dynamic.request.FeedListResult;
import app.homepage.data.HomeDataItem;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.UserBO;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.user.adapter.VideoFollowHeadAdapter;

import java.util.ArrayList;
import java.util.List;

public class FollowHeadView extends FrameLayout {
    public Context context;
    public RecyclerView recyclerView;
    public VideoFollowHeadAdapter adapter;
    /**
     * Set from the feed's hasNext or the loader's hasNextPage, and forced false when a page
     * returns no data, which stops further scroll-triggered loads.
     */
    public boolean hasMore;
    /**
     * True from the moment a page request is sent until handleLoadResult finishes, so repeated
     * idle scroll events at the end do not send duplicate requests.
     */
    public boolean isLoading;
    public VideoListLoader dataPresenter;
    public View autoPlayBtn;
    public byte sourceType;
    public byte sourceSubType;

    /**
     * The type fields are set before init because init passes them to the adapter's setCardSize;
     * the AttributeSet constructors leave both at 0.
     */
    public FollowHeadView(@NonNull Context context, byte sourceType, byte sourceSubType) {
        super(context);
        this.sourceType = sourceType;
        this.sourceSubType = sourceSubType;
        init(context);
    }

    public final void init(Context context) {
        // The loader must exist before the click listener and the adapter, since both receive it.
        dataPresenter = new VideoListLoader();
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.item_follow_user_head, this);
        autoPlayBtn = findViewById(R.id.auto_play_btn);
        autoPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This code block checks if there is a video available from the HomePageDataMgr
                ArrayList<HomeDataItem> videos = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.LIVE_ROOM, HomePageDataMgr.toShortVideoKey("36"));
                // Plays only the first video of the first item in the short-video list. An empty
                // list, an item with no videos or a null video makes the tap do nothing.
                if(null != videos && videos.size() > 0) {
                    HomeDataItem homeDataItem = videos.get(0);
                    if(null != homeDataItem && homeDataItem.videos.size() >0) {
                        VideoDataInfo videoDataInfo = homeDataItem.videos.get(0);
                        if (null != videoDataInfo) {
                            Intent intent = new Intent();
                            intent.putExtra("extra_short_video_auto_play", true);
                            // The player gets the same loader and source types the strip uses,
                            // together with the auto-play extra set to true.
                            LiveVideoPlayerFragment.launchForResult(context, intent, videoDataInfo,  dataPresenter, null, 36, 
                                HomePageDataMgr.toShortVideoKey("36"), sourceType, sourceSubType,
                                6);
                        }
                    }

                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rl_head_video);

        // Keeps this horizontal list from taking part in the parent's nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, onDataChanged refreshes items without change animations.
        recyclerView.setItemAnimator(null);
        adapter = new VideoFollowHeadAdapter(context, dataPresenter);
        adapter.setCardSize(sourceType, sourceSubType);
        // Registering the adapter under "36" lets the loader notify it about that list.
        dataPresenter.addListener("36",adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new endlessRecyclerOnScrollListener());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Expects payload to be a FeedListResult; a null item or payload is ignored.
     */
    public void updateData(HomeDataItem homeDataItem){
        if(null != homeDataItem && null != homeDataItem.payload) {
            FeedListResult feeds = (FeedListResult) homeDataItem.payload;
            List<FeedBO> feedList = feeds.feeds;
            List<UserBO> userList = feeds.users;
            hasMore = feeds.hasNext;
            // The result's rid becomes the shared cursor that the next scroll-triggered
            // querySocialIndex sends.
            HomePageDataMgr.Holder.INSTANCE.cursor = feeds.rid;
            // Clearing the category first means the feeds and users below replace what was stored
            // before rather than append to it.
            HomePageDataMgr.Holder.INSTANCE.removeCategory(String.valueOf(36));
            if(!feedList.isEmpty()) {
                for(FeedBO feed : feedList) {
                    HomePageDataMgr.Holder.INSTANCE.addLiveShortVideo(String.valueOf(36),
                        feed, false,-1);
                }
            }
            if(!userList.isEmpty()) {
                for (UserBO user : userList) {
                    HomePageDataMgr.Holder.INSTANCE.addUserItem(String.valueOf(36), user);
                }
            }
            adapter.onDataChanged();

            // The button shows only when the short-video list for "36" has at least one item,
            // which is what its click handler needs in order to launch.
            ArrayList<HomeDataItem> videos = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.LIVE_ROOM, HomePageDataMgr.toShortVideoKey("36"));
            if(null != videos && videos.size() > 0){
                autoPlayBtn.setVisibility(VISIBLE);
            }
            else{
                autoPlayBtn.setVisibility(GONE);
            }

            // When the CommonsSDK product check is true, the button stays hidden whatever the list
            // holds.
            if (CommonsSDK.isCheezProduct()){
                autoPlayBtn.setVisibility(GONE);
            }

        }
    }

    public FollowHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FollowHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs on the handler after a page load. The finally block clears isLoading on every path, the
     * early return included, so paging can resume.
     */
    public final void handleLoadResult(Message msg) {
        try {
            if(msg == null || msg.obj == null) {
                return;
            }
            VideoListLoader.LoadResult loadResult = (VideoListLoader.LoadResult) msg.obj;

            if (loadResult.hasData) {
                recyclerView.setVisibility(VISIBLE);
                hasMore = loadResult.hasNextPage;
                adapter.onDataChanged();
            } else {
                //如果缓存是空的或者大小等于0才显示没数据
                ArrayList<HomeDataItem> cacheList = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "36");
                // An empty page hides the strip only when the HOME_PAGE cache for "36" is also
                // empty, so items already shown stay visible.
                if (cacheList == null || cacheList.size() <= 0) {
                    recyclerView.setVisibility(GONE);
                } 
                hasMore = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isLoading = false;
        }
    }
    /**
     * Drops every message unless context is a BaseActivity that is neither finishing nor
     * destroyed, so a context of any other type means nothing is handled. Only what 103 is passed
     * on to handleLoadResult.
     */
    public Handler handler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null){
                return;
            }
            boolean activityAlive = false;
            if (context instanceof BaseActivity) {
            	BaseActivity baseActivity = (BaseActivity) context;
            	activityAlive = !baseActivity.isFinishing() && !baseActivity.isDestroyed();
            }
            if (!activityAlive) {
                return;
            }
            switch (msg.what){
                case 103:
                    handleLoadResult(msg);
                    break;
            }
        }
    };


    /**
     * Requests the next page when scrolling stops with the last item in view.
     */
    private class endlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                //判断是否滚动到底部
                if (layoutManager.findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1) {
                     // Example: with 10 items the end check passes when the last visible position
                     // is 9. With no items, findLastVisibleItemPosition returns -1, which equals 0
                     // - 1, so it passes too. isLoading is set before the query so later idle
                     // events are ignored until handleLoadResult resets it.
                     if(!isLoading && hasMore) {
                         isLoading = true;
                         dataPresenter.querySocialIndex(handler, HomePageDataMgr.Holder.INSTANCE.cursor);
                     }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

    }

}
