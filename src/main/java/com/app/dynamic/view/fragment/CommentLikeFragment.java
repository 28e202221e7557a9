/*
 * Hosts a two-page pager for one FeedBO, with comments at index 0 and likes at index 1, and keeps
 * the tab strip, a shared DynamicBottomLayout and an optional ChatFraReplay parent in step with
 * it. Arguments read in onCreate pick the feed, source and starting tab, and onViewCreated builds
 * the child fragments with their CommentLoader and LikeManager. A like tap goes through
 * toggleLike, which changes the icon, count and valid flag at once and then sends the request;
 * LikeResultCallback and LikeResultTask later confirm or undo that change through the fragment's
 * handler. LikeStateTask polls the visible window height to decide when to scroll the comments and
 * focus the input.
 */
package com.app.dynamic.view.fragment;

import de.greenrobot.event.EventBus;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.api.UserSession.AccountManagerHolder;
import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.dynamic.feed.presenter.CommentLoader;
import app.dynamic.feed.presenter.LikeManager;
import app.dynamic.comment.CommentLikeRefresher;
import app.dynamic.comment.CommentListenerMarker;
import infra.app.stat.AppUtils;

import com.app.dynamic.presenter.bo.CommentBO;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeBO;
import com.app.dynamic.view.widget.DynamicBottomLayout;
import com.app.dynamic.view.widget.PinnedView;
import com.app.letter.view.adapter.InviteFraListAdapter;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.torrovex.video.chat.activity.ChatFraReplay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


public class CommentLikeFragment extends BaseCommentLikeFragment implements ViewPager.OnPageChangeListener, PinnedView.OnTabSelectedListener, DynamicBottomLayout.Callback2 {

    public View rootView2 = null;
    public PinnedView tabs = null;
    public ViewPager viewPager = null;
    public LikeManager likeRequest = null;
    public CommentLoader commentModel = null;
    public ReplayCommentFragment replyCommentFragment = null;
    public ReplayLikeFragment replyLikeFragment = null;
    public List<BaseFra> fragments = null;
    public FragmentPagerAdapter pagerAdapter = null;
    public int source;
    /**
     * Remaining re-polls LikeStateTask may schedule before giving up; it is reset to 3 both when
     * it gives up and when it proceeds.
     */
    public int retryCount = 3;
    /**
     * Starting tab request: 0 and 1 open comments (0 also raises the input), 2 opens likes, and 3
     * opens comments and posts CommentLikeRefresher. It defaults to 3 when the argument is absent.
     */
    public int tabType = 3;
    /**
     * Height of the window's visible frame, refreshed on each layout pass. LikeStateTask compares
     * it against fullHeight, the screen height captured in onCreateView.
     */
    public int visibleHeight;
    public int fullHeight;
    public AccountInfo account = null;
    public FeedBO feed = null;
    public CommentListenerMarker pageListener;
    /**
     * True from the moment LikeStateTask starts scrolling and focusing until its 300 ms follow-up
     * clears it, so overlapping runs don't repeat the work.
     */
    public boolean loading;
    /**
     * The one outstanding LikeStateTask, kept so scheduleLikeTask can cancel it.
     */
    public LikeStateTask pendingTask = null;
    /**
     * Recomputes visibleHeight from the window's visible display frame on every global layout. It
     * is registered in onCreateView and removed in onDestroyView.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            CommentLikeFragment.this.rootView2.getWindowVisibleDisplayFrame(r);
            CommentLikeFragment.this.visibleHeight = r.bottom - r.top;
        }
    };
    /**
     * Looked up once in onViewCreated. toggleLike, onShareClicked and LikeResultTask use this
     * cached value, and where it is non-null they cast it to ChatFraReplay.
     */
    public Fragment parentFragment;

    public CommentLikeFragment() {
    }

    /**
     * Static accessor for the fragment's mainHandler, used by LikeResultCallback to post like
     * results through it.
     */
    public static Handler getHandler(CommentLikeFragment commentLikeFragment) {
        return commentLikeFragment.mainHandler;
    }

    @Override
    public void onInputTouched() {
        // Touching the input reports event 5 for this feed and brings the comments page, index 0,
        // forward.
        AppUtils.reportMoments(this.feed.getFeedId(), 5);
        this.viewPager.setCurrentItem(0);
    }

    /**
     * Opens the comment flow for tabType 0 or 1: it sets the input state, schedules LikeStateTask
     * to scroll and focus, and for 0 also focuses the edit box. Other tab types do nothing.
     */
    public void showCommentTab() {
        // Inside a live LiveVideoPlayerActivity whose current player fragment is already
        // initialized, the whole method is skipped.
        if(activity instanceof LiveVideoPlayerActivity && isActivityAlive()) {
            LiveVideoPlayerFragment fragment = ((LiveVideoPlayerActivity)activity).getCurrentFragment();
            if(fragment!=null && fragment.isInitialized) return;
        }
        if (this.tabType == 0 || this.tabType == 1) {
            if (this.tabType == 0) {
                if(activity instanceof LiveVideoPlayerActivity && isActivityAlive()) {
                    // Under that activity the input is raised only when the parent's
                    // commentsParent view is visible. The nested if has no braces, so both
                    // conditions guard setInputState.
                    if(((LiveVideoPlayerActivity)getActivity()).getCurrentFragment() == null || !((LiveVideoPlayerActivity)getActivity()).getCurrentFragment().isInitialized)
                    if(parentFragment!=null && ((ChatFraReplay)parentFragment).commentsParent!=null && ((ChatFraReplay)parentFragment).commentsParent.getVisibility()==View.VISIBLE)
                        this.bottomLayout.setInputState(1);
                } else {
                    this.bottomLayout.setInputState(1);
                }
            }

            this.scheduleLikeTask(true);
            if (this.tabType == 0) {
                this.bottomLayout.inputEdit.requestFocus();
            }

        }
    }

    public ViewPager getViewPager() {
        return this.viewPager;
    }

    public PinnedView getTabs() {
        return this.tabs;
    }

    public void scheduleReplyRefresh() {
        // Only for tabType 2, the likes page: it posts a scroll of the likes list to the bottom so
        // that the scroll runs after the pending layout.
        if (this.tabType == 2) {
            if (this.source == 1) {
                this.viewPager.postDelayed(new Runnable() {
                    public void run() {
                        CommentListenerMarker listener = CommentLikeFragment.this.pageListener;
                    }
                }, 160L);
            }

            this.viewPager.post(new Runnable() {
                public void run() {
                    CommentLikeFragment.this.replyLikeFragment.scrollToBottom();
                }
            });
        }

    }

    public void postFeedEvent() {
        // Broadcasts the current FeedBO on the default EventBus so subscribers can pick up like
        // changes; LikeResultTask calls this after a successful request.
        EventBus.getDefault().post(this.feed);
    }

    public void updateBottomState(int source, boolean showInput) {
        this.bottomLayout.sourceType = source;
        // The input is activated with mode 2 only when showInput is set and the comments tab was
        // requested (tabType 0); the source is stored either way.
        if (showInput && this.tabType == 0) {
            this.bottomLayout.activateInput(2);
        }

    }

    @Override
    public void onTabSelected(int index) {
        // Tab taps report a page-specific event and then move the pager, and onPageSelected then
        // syncs the tab highlight back.
        if (index == 0) {
            AppUtils.reportMoments(this.feed.getFeedId(), 7);
        } else if (index == 1) {
            AppUtils.reportMoments(this.feed.getFeedId(), 3);
        }

        this.viewPager.setCurrentItem(index);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments normally come from newInstance, and feed must be supplied because
        // onViewCreated dereferences it.
        if (this.getArguments() != null) {
            this.feed = this.getArguments().getParcelable("param_feed");
            this.source = this.getArguments().getInt("param_source");
            this.tabType = this.getArguments().getInt("param_tab_type", 3);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView2 = inflater.inflate(R.layout.fragment_comment_like, container, false);
        this.rootView2.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        // Both heights start at the full screen height, so LikeStateTask sees no shrink until the
        // layout listener measures the real frame.
        this.fullHeight = this.visibleHeight = ScreenUtils2.getScreenHeight();
        this.tabs = this.rootView2.findViewById(R.id.layout_tabs);
        this.viewPager = this.rootView2.findViewById(R.id.view_pager_detail);
        return this.rootView2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the tab callback and the layout listener so neither keeps calling into this
        // fragment after its view is gone.
        if (this.tabs != null) {
            this.tabs.setCallback((PinnedView.OnTabSelectedListener) null);
        }

        if (this.rootView2 != null) {
            this.rootView2.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip in step with swipes. Moving to the likes page also sets the input
        // state to 0.
        this.tabs.selectTab(position);
        if (position == 1) {
            AppUtils.reportMoments(this.feed.getFeedId(), 3);
            this.bottomLayout.setInputState(0);
        } else if (position == 0) {
            AppUtils.reportMoments(this.feed.getFeedId(), 10);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Expects setBottomLayout to have been called first for the praise icon and callback. It
        // builds both child pages sharing feed and source, each with its own loader, and picks the
        // starting page from tabType.
        this.account = AccountManagerHolder.getAccount();
        if (this.bottomLayout != null) {
            this.bottomLayout.setCallback(this);
            // feed.isValid() marks the current user's like: a valid feed shows the liked icon,
            // otherwise the unliked icon matching source is shown.
            if (this.feed.isValid()) {
                this.bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_liked_personal_icon);
            } else if (this.source == 1) {
                this.bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_personal_icon);
            } else {
                this.bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_follow_icon);
            }
        }

        this.tabs.setCallback(this);
        // The comment badge takes getPlayCount and the like badge takes getViewCount. The like
        // code in this class keeps getViewCount as the like count.
        this.tabs.setCommentNum(this.feed.getPlayCount());
        this.tabs.setLikeNum(this.feed.getViewCount());
        // Only sources 1 and 2 change the tab color scheme; other values keep the default.
        if (this.source == 1) {
            this.tabs.setColorScheme(0);
        } else if (this.source == 2) {
            this.tabs.setColorScheme(1);
        }

        ReplayCommentFragment commentFragment = new ReplayCommentFragment();
        Bundle commentArgs = new Bundle();
        commentArgs.putParcelable("param_feed", this.feed);
        commentArgs.putInt("param_source", this.source);
        commentFragment.setArguments(commentArgs);
        this.replyCommentFragment = commentFragment;
        this.commentModel = new CommentLoader(this.feed);
        this.replyCommentFragment.setPresenter(this.commentModel);
        this.replyCommentFragment.setBottomLayout(this.bottomLayout);
        ReplayLikeFragment likeFragment = new ReplayLikeFragment();
        Bundle likeArgs = new Bundle();
        likeArgs.putParcelable("param_feed", this.feed);
        likeArgs.putInt("param_source", this.source);
        likeFragment.setArguments(likeArgs);
        this.replyLikeFragment = likeFragment;
        this.likeRequest = new LikeManager(this.feed);
        this.replyLikeFragment.setLikeData(this.likeRequest);
        this.fragments = new ArrayList();
        // This order fixes the page indices: comments are 0 and likes are 1. Every setCurrentItem
        // call and tab index in this class relies on that.
        this.fragments.add(this.replyCommentFragment);
        this.fragments.add(this.replyLikeFragment);
        this.pagerAdapter = new InviteFraListAdapter(this.getChildFragmentManager(), new ArrayList<Fragment>(this.fragments));
        ViewGroup.LayoutParams params = this.viewPager.getLayoutParams();
        // For source 1 the pager gets a fixed height instead of its layout value, and both pages
        // get a null listener.
        if (this.source == 1) {
            params.height = (int) (AppState.launchTime - ScreenUtils2.getStatusBarHeight() - ScreenUtils2.dpToPx(152.0F));
            this.replyLikeFragment.setListener((CommentListenerMarker) null);
            this.replyCommentFragment.setListener((CommentListenerMarker) null);
        }

        this.viewPager.setLayoutParams(params);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(this);
        // tabType 0 and 1 both open comments, and 2 opens likes. 3 opens comments and defers
        // further work to CommentLikeRefresher on the tab strip; other values leave the pager on
        // its default page.
        if (this.tabType == 0) {
            this.viewPager.setCurrentItem(0);
            this.tabs.selectTab(0);
        } else if (this.tabType == 1) {
            this.viewPager.setCurrentItem(0);
            this.tabs.selectTab(0);
        } else if (this.tabType == 2) {
            this.viewPager.setCurrentItem(1);
            this.tabs.selectTab(1);
        } else if (this.tabType == 3) {
            this.viewPager.setCurrentItem(0);
            this.tabs.post(new CommentLikeRefresher(this));
        }

        parentFragment = getParentFragment();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onShareClicked() {
        // Delegates the share to the parent, which must be a ChatFraReplay because it is cast
        // without a check. With no parent, nothing happens.
        Fragment parentFra = parentFragment;
        if (parentFra != null) {
            ((ChatFraReplay) parentFra).onSeatsReady();
        }
    }

    public void toggleLike(boolean isLike) {
        // isLike is the current liked state, since onPraiseClicked passes feed.isValid(): true
        // removes the like and false adds one. The icon, the count held in getViewCount and the
        // valid flag all change before the request, and LikeResultTask undoes them on failure.
        if (isLike) {
            if (this.feed != null) {
                // The tracking type maps the feed type's ordinal 0..3 to 1..4, so ordinal 2 sends
                // 3; any other ordinal sends 0.
                byte type = 0;
                switch (this.feed.getType().ordinal()) {
                    case 0:
                        type = 1;
                        break;
                    case 1:
                        type = 2;
                        break;
                    case 2:
                        type = 3;
                        break;
                    case 3:
                        type = 4;
                        break;
                }
                app.config.AppUtils.trackFollowLike(2, type);
            }
            // The unliked icon depends on source, and the parent's like button is updated only
            // outside source 1.
            if (this.source == 1) {
                this.bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_personal_icon);
            } else {
                this.bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_like_follow_icon);
                if (parentFragment != null && parentFragment instanceof ChatFraReplay) {
                    ((ChatFraReplay) parentFragment).likeButton.setBackgroundResource(R.drawable.feed_like_follow_icon);
                }
            }

            // The decrement floors at zero: a count of 0 stays 0 instead of going to -1.
            this.feed.setViewCount(this.feed.getViewCount() - 1L >= 0L ? this.feed.getViewCount() - 1L : 0L);
        } else {
            this.bottomLayout.praiseButton.setBackgroundResource(R.drawable.feed_liked_personal_icon);
            if (parentFragment != null && parentFragment instanceof ChatFraReplay) {
                ((ChatFraReplay) parentFragment).likeButton.setBackgroundResource(R.drawable.feed_liked_personal_icon);
            }
            this.feed.setViewCount(this.feed.getViewCount() + 1L);
        }

        // After toggleLike(true) the feed reads as not liked, and after toggleLike(false) it reads
        // as liked.
        this.feed.setValid(!isLike);
        this.likeRequest.requestLike(isLike, new LikeResultCallback(this, isLike));
    }

    @Override
    public void setBottomLayout(DynamicBottomLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    public void scheduleLikeTask(boolean isLike) {
        // Keeps at most one LikeStateTask pending. Any earlier task is cancelled before a new one
        // is posted 500 ms out, so repeated calls restart the wait instead of stacking.
        if (this.pendingTask != null) {
            this.mainHandler.removeCallbacks(this.pendingTask);
            this.pendingTask = null;
        }

        this.pendingTask = new LikeStateTask(isLike);
        this.mainHandler.postDelayed(this.pendingTask, 500L);
    }

    @Override
    public void onCommentSend(String content, CommentBO comment) {
        // Brings the comments page forward first so the comment is posted with its page visible.
        if (this.viewPager.getCurrentItem() != 0) {
            this.viewPager.setCurrentItem(0);
        }

        this.replyCommentFragment.postComment(content, comment);
    }

    @Override
    public void onPraiseClicked() {
        // Passing the current liked state makes each tap toggle it.
        this.toggleLike(this.feed.isValid());
    }

    /**
     * Swaps in a new feed and refreshes the like badge. The likes page is told about the user's
     * own like only while the activity is alive and that page is attached, and replyLikeFragment
     * must already exist from onViewCreated.
     */
    public void setFeed(FeedBO feed) {
        this.feed = feed;
        if (this.tabs != null) {
            this.tabs.setLikeNum(this.feed.getViewCount());
        }

        if (this.isActivityAlive() && this.replyLikeFragment.isAdded()) {
            this.replyLikeFragment.updateSelfLike(this.feed.isValid());
        }
    }

    /**
     * Packs the three values under the keys that onCreate reads back.
     */
    public static CommentLikeFragment newInstance(FeedBO feedBO, int source, int tabType) {
        CommentLikeFragment fragment = new CommentLikeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("param_feed", feedBO);
        bundle.putInt("param_source", source);
        bundle.putInt("param_tab_type", tabType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Linear scan comparing userId with equals: it returns true at the first match and false for
     * an empty list. Each listed like must have a non-null userId.
     */
    public boolean containsLike(List<LikeBO> list, LikeBO like) {
        Iterator it = list.iterator();

        LikeBO l;
        do {
            if (!it.hasNext()) {
                return false;
            }

            l = (LikeBO) it.next();
        } while (!l.getUserId().equals(like.getUserId()));

        return true;
    }

    /**
     * Scans the whole list and remembers the last entry whose userId matches, then removes one
     * entry equal to it. At most one entry goes per call, and the list passed in is changed and
     * returned.
     */
    public List<LikeBO> removeLike(List<LikeBO> original, LikeBO remove) {
        LikeBO target = null;
        Iterator iterator = original.iterator();

        while (iterator.hasNext()) {
            LikeBO like = (LikeBO) iterator.next();
            if (like.getUserId().equals(remove.getUserId())) {
                target = like;
            }
        }

        if (target != null) {
            original.remove(target);
        }

        return original;
    }

    @Override
    public void onInputClosed() {
    }

    /**
     * Delayed check, first run 500 ms after scheduleLikeTask, that waits for the visible window
     * frame to shrink below the screen height before scrolling the comments and focusing the
     * input. It does nothing while the fragment is not visible.
     */
    public class LikeStateTask implements Runnable {
        public boolean like;

        public LikeStateTask(boolean like) {
            this.like = like;
        }

        @Override
        public void run() {
            if (CommentLikeFragment.this.isVisible()) {
                // While the frame is still full height, the task re-polls. With retryCount at 3 it
                // runs at 500, 1000, 1500 and 2000 ms, then resets the count and stops. A like
                // request with tabType 1 skips the wait.
                if (CommentLikeFragment.this.visibleHeight >= CommentLikeFragment.this.fullHeight && (!this.like || CommentLikeFragment.this.tabType != 1)) {
                    if (CommentLikeFragment.this.retryCount > 0) {
                        --CommentLikeFragment.this.retryCount;
                        CommentLikeFragment.this.scheduleLikeTask(this.like);
                    } else {
                        CommentLikeFragment.this.retryCount = 3;
                    }
                } else if (!CommentLikeFragment.this.loading) {
                    CommentLikeFragment.this.viewPager.setCurrentItem(0);
                    CommentLikeFragment.this.viewPager.postDelayed(new Runnable() {
                        public void run() {
                            CommentLikeFragment fragment = LikeStateTask.this.getOuterFragment();
                            boolean like = LikeStateTask.this.like;
                            int source = fragment.source;
                            CommentLikeFragment.this.loading = false;
                            CommentLikeFragment.this.bottomLayout.postDelayed(new Runnable() {
                                public void run() {
                                    CommentLikeFragment.this.bottomLayout.inputEdit.requestFocus();
                                }
                            }, 300L);
                        }
                    }, 300L);
                    CommentLikeFragment.this.replyCommentFragment.scrollToBottom();
                    CommentLikeFragment.this.loading = true;
                    CommentLikeFragment.this.retryCount = 3;
                }
            }

        }

        final CommentLikeFragment getOuterFragment() {
            return CommentLikeFragment.this;
        }
    }
}
