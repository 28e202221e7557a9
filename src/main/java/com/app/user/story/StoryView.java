/*
 * Shows one account's profile as a row of full-size pages that move only by tap or by code, with a
 * strip of tab indicators, one per page, and an optional looping video behind the current page.
 * bindAccount turns an AccountInfo into a StoryBean, builds the ordered page list and the tabs,
 * hands both to the adapter and jumps to page 0. setPosition then scrolls the list, updates the
 * tabs, swaps the video player and notifies the listener. previousPage and nextPage wrap around
 * and are driven by the adapter's left and right click callbacks. The player is released on detach
 * and the player container is shown again on reattach.
 */
package com.app.user.story;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;
import app.api.UserSession;
import app.interest.InterestRepository;
import app.interest.InterestUtils;
import app.story.binding.StoryPosterHolder;
import app.story.binding.StoryViewCallback;
import app.base.util.random.RandomUtil;

import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountPoster;
import com.app.user.story.bean.StoryBean;
import com.joyinme.cheezlive.R;

import com.app.live.utils.CommonsSDK;

import java.util.ArrayList;
import java.util.List;

public class StoryView extends FrameLayout {

    public LinearLayout tabLayout;
    public LiveStatusView liveStatusView;
    public RecyclerView recyclerView;
    public ViewGroup playerContainer;
    /**
     * Pages in display order; each holder's position field is the page type code (1 first poster,
     * 2 city, 3 mood, 4 about me, 7 tags, 5 end card, 6 interests), not the page's index.
     */
    public List<StoryPosterHolder> items = new ArrayList<>();
    public StoryAdapter adapter;
    public LinearLayoutManager layoutManager;
    public KewlPlayerVideoHolder playerHolder;
    /**
     * Set to items.size() at the end of bindAccount and reported by getLength.
     */
    public int pageCount;
    public StoryBean storyBean;
    public boolean hasCity = false; // 此处仅用来区分用户是否有城市，false = 无城市、true = 有城市
    public boolean hasAboutMe = false; // 此处仅用来区分用户是否有自我介绍，false = 无自我介绍、true = 有自我介绍
    public boolean hasEmoji = false; // 此处仅用来区分用户是否有心情，false = 无心情、true = 有心情
    public boolean hasTags = false; // 此处仅用来区分用户是否有标签，false = 无标签、true = 有标签
    public boolean hasInterest = false; // 此处仅用来区分用户是否有兴趣，false = 无兴趣、true = 有兴趣
    public boolean showEndCard = true; // 用来区分是否显示结尾页，默认都显示结尾页

    /**
     * Candidate types for the middle pages, rebuilt in bindAccount from whichever profile fields
     * are present.
     */
    public List<Integer> pageTypes = new ArrayList<>();
    public PageChangeListener pageChangeListener;
    /**
     * Index into items of the page on screen; setPosition keeps it, the tabs and the RecyclerView
     * in step.
     */
    public int position = 0;
    public boolean autoPlay = true;

    // 记录是否曾从窗口移除，重新添加时恢复播放容器的显示
    public boolean detached = false;

    /**
     * True while the interests page is current, so onInterceptTouchEvent leaves all gestures to
     * the child views.
     */
    public boolean touchDisabled = false;

    public StoryView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public StoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public static void showNextPage(StoryView view) {
        view.nextPage();
    }

    public static void showPreviousPage(StoryView view) {
        view.previousPage();
    }

    /**
     * 切到上一页，第一页时回到最后一页
     */
    public final void previousPage() {
        // Nothing happens with a single page or when CommonsSDK reports a rapid click; with 4
        // pages, going back from index 0 lands on 3.
        if (!CommonsSDK.isRapidClick() && items.size() != 1) {
            if (position == 0) {
                position = items.size() - 1;
            } else {
                position = position - 1;
            }
            setPosition(position);
        }
    }

    /**
     * 切到下一页，最后一页时回到第一页
     */
    public final void nextPage() {
        // With 4 pages, going forward from index 3 wraps to 0; a single page or a rapid click
        // leaves the page unchanged.
        if (!CommonsSDK.isRapidClick() && items.size() != 1) {
            if (position == items.size() - 1) {
                position = 0;
            } else {
                position++;
            }
            setPosition(position);
        }
    }

    public void refreshInterestPage() {
        if (items != null) {
            // Acts only when the current page is the interests page (type 6) and the story belongs
            // to someone other than the signed-in user; the adapter then re-sorts the interests
            // and redraws every page.
            if (items.size() > position && items.get(position).position == 6) {
                if (storyBean != null && !storyBean.uid.equalsIgnoreCase(UserSession.instance.getUid())) {
                    adapter.sortInterests();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public int getLength() {
        return pageCount;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The player was released on detach, so after reattaching only the container and adapter
        // are shown again; a new player is built by the next setPosition call.
        if (detached) {
            playerContainer.setVisibility(View.VISIBLE);
            adapter.setVisible(true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops playback for a view that has left the window; clearing the field makes the next
        // setPosition skip a second reset.
        if (playerHolder != null) {
            playerHolder.resetPlayback();
            playerHolder = null;
        }
        detached = true;
    }

    public boolean isDragging;
    public float touchDownX, touchDownY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchDisabled) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement past the system touch slop on either axis counts as a drag, and
                // returning true takes the gesture away from the child views; a short tap stays
                // with them so their left and right click callbacks can fire.
                if (Math.abs(touchDownX - ev.getX()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop() ||
                        Math.abs(touchDownY - ev.getY()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    isDragging = true;
                } else {
                    isDragging = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Declines every event, so this view itself consumes none of the gestures it intercepts.
        return false;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setData2(AccountInfo accountInfo) {
        if (accountInfo == null) {
            setVisibility(INVISIBLE);
            return;
        }
        // Same account as already bound: rewind to the first page and, when autoPlay is on,
        // refresh the live status, without rebuilding the pages.
        if (storyBean != null && TextUtils.equals(accountInfo.uid, storyBean.uid)) {
            setVisibility(VISIBLE);
            setPosition(0);
            if (autoPlay) {
                liveStatusView.requestAccountInfo();
            }
            return;
        }
        bindAccount(accountInfo);
    }

    public void setPosition(int position) {
        this.position = position;
        // The layout manager forbids user scrolling, so this call is what moves the list between
        // pages.
        recyclerView.scrollToPosition(position);

        // 兴趣页时父布局不拦截触摸事件
        touchDisabled = items.get(position).position == 6;

        // setup tab layout
        int childCount = tabLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Only the tab at the current index is enabled, which is how the strip marks the
            // active page.
            tabLayout.getChildAt(i).setEnabled(i == position);
        }

        // The previous page's player is reset first, so its video does not keep playing behind the
        // new page.
        if (playerHolder != null) {
            playerHolder.resetPlayback();
            playerHolder = null;
        }
        // 结尾页、兴趣页、图片海报或不自动播放时不创建播放器
        if (items.get(this.position).position == 5 || items.get(this.position).position == 6 ||
                items.get(this.position).poster.type == 1 ||
                !autoPlay) {
            playerContainer.setVisibility(INVISIBLE);
            adapter.setVisible(true);
            if (items.get(this.position).position == 6) {
                // Only the interests page also removes the player's views from the container.
                playerContainer.removeAllViews();
            }
        } else {
            String playUrl = items.get(this.position).poster.posterUrl;
            // Each video page gets a fresh looping player attached to playerContainer, and
            // StoryViewCallback receives its loading events.
            playerHolder = new KewlPlayerVideoHolder(getContext(), null, false, false);
            playerHolder.setParentView(playerContainer);
            playerHolder.setVideoPath(playUrl);
            playerHolder.setLooping(true);
            playerHolder.setLoadingCallback(new StoryViewCallback(this));
        }

        // The second argument is the new page's type code, not its index.
        if (pageChangeListener != null)
            pageChangeListener.onStoryViewPageChange(position, items.get(position).position, adapter.isInterestChanged());
    }

    public void setShowLiveStatus(boolean showLiveStatus) {
        liveStatusView.setAllowShow(showLiveStatus);
    }

    /**
     * 设置故事页切换监听器
     */
    public void setStoryViewPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * Receives the new index, that page's type code, and whether the adapter reports that the
     * interests were changed.
     */
    public interface PageChangeListener {
        void onStoryViewPageChange(int position, int type, Boolean curPageHasInterestChanged);
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_poster_story, this);
        tabLayout = findViewById(R.id.layout_tab);
        liveStatusView = findViewById(R.id.view_live_status);
        recyclerView = findViewById(R.id.recycler_story);
        playerContainer = findViewById(R.id.container_player);

        // Horizontal layout with user scrolling turned off, so pages change only through
        // scrollToPosition in setPosition.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public int getExtraLayoutSpace(RecyclerView.State state) {
                return 2;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // No item animator, so notifyDataSetChanged in refreshInterestPage redraws without change
        // animations.
        recyclerView.setItemAnimator(null);
        // Taps on the left or right side of a page step back or forward through the static
        // helpers, with wrap-around.
        adapter = new StoryAdapter(getContext(), new StoryAdapter.StoryClickListener() {
            @Override
            public void onLeftClick() {
                showPreviousPage(StoryView.this);
            }

            @Override
            public void onRightClick() {
                showNextPage(StoryView.this);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public boolean isAdapterActive() {
        return adapter.showsBigBackground();
    }

    /**
     * 随机获取不同类型的页面
     */
    private int getPageType() {
        // With no optional profile fields, every poster after the first falls back to type 1, the
        // same type as the first page.
        if (pageTypes.isEmpty()) {
            return 1;
        }

        // Picks one of the present types through RandomUtil, so types can repeat; with city and
        // tags present the list is [2, 7] and each later poster becomes a city or a tags page.
        int index = RandomUtil.randomInt(0, pageTypes.size() - 1);
        return pageTypes.get(index);
    }

    public StoryBean bindAccount(AccountInfo accountInfo) {
        if (accountInfo == null) {
            setVisibility(INVISIBLE);
            return null;
        }
        // Interests are editable only on the signed-in user's own story.
        adapter.setInterestEditable(TextUtils.equals(UserSession.instance.getUid(), accountInfo.uid));
        storyBean = new StoryBean(accountInfo);
        storyBean.mInterestImageList = InterestRepository.getInstance().getBackdrops();

        /* 将用户故事按照：
         * 第一页：第一张海报、
         * 中间页：用户自己有什么就随机显示什么(既随机排列)、
         * 倒数第二页：结尾页、
         * 倒数第一页：兴趣页
         *
         **/
        hasCity = !TextUtils.isEmpty(storyBean.city);
        hasAboutMe = !TextUtils.isEmpty(storyBean.aboutMe);
        hasEmoji = !TextUtils.isEmpty(storyBean.emoji);
        hasTags = !(storyBean.mTags == null || storyBean.mTags.isEmpty());
        hasInterest = InterestUtils.countInterests(storyBean.mInterestList) > 0;
        // Both lists are rebuilt from scratch, so a newly bound account never inherits pages from
        // the previous one.
        items.clear();
        pageTypes.clear();
        if (hasCity) {
            pageTypes.add(2); // 城市页
        }
        if (hasEmoji) {
            pageTypes.add(3); // 心情页
        }
        if (hasAboutMe) {
            pageTypes.add(4); // 自我介绍页
        }
        if (hasTags) {
            pageTypes.add(7); // 标签页
        }
        // The first poster is always page type 1, and every later poster gets a random middle
        // type.
        for (int i = 0; i < storyBean.mPosterList.size(); i++) {
            StoryPosterHolder item = new StoryPosterHolder();
            if (i == 0) {
                item.position = 1;
                item.poster = storyBean.mPosterList.get(i);
            } else {
                item.position = getPageType();
                item.poster = storyBean.mPosterList.get(i);
            }
            items.add(item);
        }
        if (showEndCard) {
            StoryPosterHolder item2 = new StoryPosterHolder();
            item2.position = 5; // 结尾页
            item2.poster = new AccountPoster();
            items.add(item2);
        }
        // The interests page goes last, and only when the account has at least one interest.
        if (hasInterest) {
            StoryPosterHolder item3 = new StoryPosterHolder();
            item3.position = 6; // 兴趣页
            item3.poster = new AccountPoster();
            items.add(item3);
        }

        // Example: 3 posters, city and mood present, end card on and interests present give types
        // [1, 2 or 3, 2 or 3, 5, 6], so pageCount is 5 and five tabs are built.
        pageCount = items.size();
        // set tab layout
        tabLayout.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            LinearLayout.LayoutParams params;
            View tabView = new View(getContext());
            tabView.setBackgroundResource(R.drawable.drawable_tab);
            // A newly created View has no layout params, so the fallback below is used; weight 1
            // with zero width gives every tab an equal share of the strip, with 2 dp margins on
            // each side.
            params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            }
            params.weight = 1;
            params.width = 0;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            params.leftMargin = ScreenUtils2.dp2px(2.0F);
            params.rightMargin = ScreenUtils2.dp2px(2.0F);
            // Only the first tab starts enabled, matching the setPosition(0) call below.
            tabView.setEnabled(i == 0);
            tabView.setLayoutParams(params);
            tabLayout.addView(tabView);
        }

        setVisibility(View.VISIBLE);

        // The adapter gets the page list before setPosition, because setPosition reads items and
        // calls back into the adapter.
        adapter.setData(items, storyBean);
        liveStatusView.updateStatus(storyBean.uid, storyBean.videoId, storyBean.hostVideoId);

        setPosition(0);
        return storyBean;
    }

}
