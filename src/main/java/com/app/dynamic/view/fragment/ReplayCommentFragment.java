/*
 * Shows a feed's comments in a ListView and lets the user post, reply to, delete and re-send
 * comments. Every network call is built as a request object and sent through HttpManager. The
 * CommentLoader passed to setPresenter supplies the feed ids, the loaded comment items and the
 * post call, so it must be set before onViewCreated, which builds the adapter and runs the first
 * loadComments. Each response callback updates the be-first prompt and the load-more header row,
 * then refreshes the adapter. When the parent is a CommentLikeFragment, counts and state are
 * pushed up to it, and updateCommentCount also reaches a ChatFraReplay grandparent.
 */
package com.app.dynamic.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.util.ToastUtils;
import app.dynamic.feed.presenter.MainThreadCallback;
import app.dynamic.feed.presenter.CommentCallback;
import app.dynamic.feed.presenter.CommentLoader;
import app.dynamic.request.CommentDeleteRequest;
import app.dynamic.request.CommentListRequest;
import app.dynamic.comment.CommentListenerMarker;
import app.dynamic.comment.ReplayCommentScrollListener;
import app.dynamic.comment.ChatWindowHost;
import app.config.AppNavigator;
import app.navigation.ServiceLocator;
import app.api.UserSession;
import infra.app.stat.AppUtils;

import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.CommentBO;
import com.app.dynamic.presenter.bo.CommentConfig;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.view.adapter.ReplayCommentAdapter;
import com.app.dynamic.view.widget.DynamicBottomLayout;
import com.app.dynamic.view.widget.OperationDialog;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.torrovex.video.chat.activity.ChatFraReplay;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the listener for comment rows and for OperationDialog; the overriding onDelete,
 * onReply, onMoreClick, onLinkClick and onLikeClick methods below are those callbacks.
 */
public class ReplayCommentFragment extends BaseFra implements ReplayCommentAdapter.CommentItemListener,
        OperationDialog.OperationListener  {
    /**
     * Header row that holds the load-more control; loadMoreContainer inside it is shown or hidden,
     * and the row itself stays in the list.
     */
    public View loadMoreItemView = null;
    public View loadMoreContainer = null;
    public TextView loadMoreText = null;
    public TextView loadMoreDivider = null;
    public ListView commentListView = null;
    public TextView firstCommentText = null;
    public ViewGroup firstCommentContainer = null;
    public DynamicBottomLayout bottomLayout = null;
    public CommentListenerMarker listener;
    public boolean initialState = true;
    /**
     * True before the first handled response and again after each header click. While it is true,
     * a successful load may reveal the load-more row and switches the parent to its comment tab,
     * and then the flag is cleared.
     */
    public boolean showLoadMore = true;
    public boolean userVisible2 = true;
    /**
     * Read from the arguments in onCreate; the values 2 and 1 pick the two colour schemes, and any
     * other value keeps the layout's own colours.
     */
    public int source;
    /**
     * Filled in onViewCreated; postComment's callback and onMoreClick dereference it, so they rely
     * on the view having been created.
     */
    public AccountInfo currentUser = null;
    public FeedBO feed = null;
    public ReplayCommentAdapter commentAdapter = null;

    /**
     * Holds the feed and the comment items; the adapter, the list request and the post call all go
     * through it.
     */
    public CommentLoader presenter = null;


    public void setBottomLayout(DynamicBottomLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    public void setListener(CommentListenerMarker listener) {
    }

    public void setPresenter(CommentLoader presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key falls back to source 1.
            source = getArguments().getInt("param_source", 1);
            feed = getArguments().getParcelable("param_feed");
            TextUtils.equals(feed.getUserId(), UserSession.instance.getUserId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false; the fragment attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        this.firstCommentContainer = rootView.findViewById(R.id.layout_be_first_comment);
        this.firstCommentText = rootView.findViewById(R.id.txt_be_first_comment);
        this.commentListView = rootView.findViewById(R.id.list_comments);
        this.commentListView.setOnScrollListener(new ReplayCommentScrollListener(this));
        this.commentListView.setOnTouchListener(new ChatWindowHost(this));

        // Inflated with the application context and no parent, then added as a list header below.
        this.loadMoreItemView = LayoutInflater.from(AppState.application).inflate(R.layout.item_load_more, null);
        this.loadMoreContainer = this.loadMoreItemView.findViewById(R.id.layout_load_more_container);
        this.loadMoreText = loadMoreItemView.findViewById(R.id.txt_load_more);
        this.loadMoreDivider = loadMoreItemView.findViewById(R.id.txt_load_more_divider);
        this.loadMoreText.setText(R.string.load_more_moment);
        if (this.source == 2) {
            this.loadMoreText.setTextColor(Color.WHITE);
            this.loadMoreDivider.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
        } else if (this.source == 1) {
            this.loadMoreText.setTextColor(Color.parseColor("#99333333"));
            this.loadMoreDivider.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
        }
        this.loadMoreItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadMore = true;
                loadComments();
            }
        });
        // Starts hidden; loadComments reveals it when a response reports more than ten comments.
        this.loadMoreContainer.setVisibility(View.GONE);
        // Added here, before onViewCreated sets the adapter, so the header sits at position 0 and
        // the ListView count includes it.
        this.commentListView.addHeaderView(this.loadMoreItemView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        currentUser = UserSession.instance.getAccount();
        if (this.source == 2) {
            this.firstCommentText.setTextColor(Color.WHITE);
        } else if (this.source == 1) {
            this.firstCommentText.setTextColor(Color.parseColor("#99333333"));
        }
        // setPresenter must have been called first, since loadComments reads presenter.feed right
        // after this.
        this.commentAdapter = new ReplayCommentAdapter(this.presenter, this.source, this);
        this.commentListView.setAdapter(this.commentAdapter);
        // The first load runs only once the adapter exists, because the callback calls
        // commentAdapter.notifyDataSetChanged.
        loadComments();
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible2 = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Sends one CommentListRequest for the presenter's feed; the reply reaches the callback
     * through CommentCallback, which is also given the presenter. Code 1 with a CommentConfig
     * updates the views and the parent, code 2 shows a connection toast, and other codes do
     * nothing.
     */
    public final void loadComments() {
        CommentLoader presenter = this.presenter;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int code, Object param) {
                if (code == 1) {
                    if (param != null && param instanceof CommentConfig) {
                        CommentConfig config = (CommentConfig) param;
                        // A reported total of zero shows the be-first prompt; any other total
                        // hides it.
                        if (config.getCommentNum() == 0) {
                            firstCommentContainer.setVisibility(View.VISIBLE);
                        } else{
                            firstCommentContainer.setVisibility(View.GONE);
                        }
                        Fragment parentFragment = getParentFragment();
                        CommentListenerMarker listener = ReplayCommentFragment.this.listener;
                        if(parentFragment != null && parentFragment instanceof CommentLikeFragment){
                            ((CommentLikeFragment)parentFragment).getTabs().setCommentNum(config.getCommentNum());
                        }
                        // Example: on the first response with a total of 25 the row is shown; with
                        // a total of 10 it is left as it was.
                        if (showLoadMore  && config.getCommentNum() > 10) {
                            if (loadMoreContainer != null) {
                                loadMoreContainer.setVisibility(View.VISIBLE);
                            }
                        }
                        if (parentFragment != null && parentFragment instanceof CommentLikeFragment) {
                            // Hides the row again once the loaded list is as long as the parent
                            // feed's play count, the figure updateCommentCount raises and lowers
                            // as the comment total. For example, 25 loaded against 25 hides it.
                            if(ReplayCommentFragment.this.presenter.getComments().size() >= ((CommentLikeFragment) parentFragment).feed.getPlayCount()) {
                                if (loadMoreContainer != null) {
                                    loadMoreContainer.setVisibility(View.GONE);
                                }
                            }
                            ((CommentLikeFragment) parentFragment).updateBottomState(config.getIsBlack(), showLoadMore);
                        }
                        commentAdapter.notifyDataSetChanged();
                        // Clearing the flag means later loads that do not set it again skip both
                        // the reveal above and the tab switch below.
                        if (showLoadMore) {
                            showLoadMore = false;
                            if (parentFragment != null && parentFragment instanceof CommentLikeFragment) {
                                ((CommentLikeFragment) parentFragment).showCommentTab();
                            }
                        }
                    }
                } else if (code == 2) {
                    ToastUtils.showToastRes(activity, R.string.connect_failure, Toast.LENGTH_SHORT);
                }
            }
        };
        // Page backwards from the oldest comment already loaded
        CommentListRequest request = new CommentListRequest(presenter.feed.getUserId(), presenter.feed.getFeedId(),
                presenter.config.getItems().size() == 0 ? "0" : presenter.config.getItems().get(0).getTargetId(),
                new CommentCallback(presenter, callback));
        // With no items loaded yet, "0" goes out as the anchor id.
        HttpManager.getInstance().send(request);
    }

    public void scrollToBottom() {
        if (this.commentListView != null) {
            // The count includes the header row, so count - 1 is the last comment, or the header
            // itself when the list is empty.
            commentListView.setSelection(commentListView.getCount() - 1);
        }
    }

    /**
     * Records a statistic for the feed type, then asks the presenter to post the text as a reply
     * to targetComment, or with parent id "0" when it is null. The callback always appends a
     * locally built CommentBO and marks it visible only when the post succeeded, so failed posts
     * also stay in the item list.
     */
    public void postComment(String comment, final CommentBO targetComment) {
        if(feed != null) {
            byte sourceCode = 0;
            // Maps type ordinals 0 to 3 onto codes 1 to 4; for example, ordinal 2 sends 3, and any
            // other ordinal keeps 0.
            switch (feed.getType().ordinal()) {
                case 0:
                    sourceCode = 1;
                    break;
                case 1:
                    sourceCode = 2;
                    break;
                case 2:
                    sourceCode = 3;
                    break;
                case 3:
                    sourceCode = 4;
                    break;
            }
            app.config.AppUtils.trackFollowComment(2, sourceCode);
        }
        // Scrolls once before the request and again after the new item is appended.
        scrollToBottom();
        this.presenter.postComment(targetComment == null ? "0" : targetComment.getTargetId(), comment,
                new ResultCallback() {
                    @Override
                    public void onResult(int code, Object param) {
                        CommentBO postedComment = new CommentBO();
                        if (code == 1) {
                            // On success the param is the new comment's id.
                            if (param != null && param instanceof String) {
                                postedComment.setTargetId((String) param);
                                postedComment.setVisible(true);
                            }
                        } else if (code == 2) {
                            postedComment.setVisible(false);
                            ToastUtils.showToastRes(activity, R.string.connect_failure, Toast.LENGTH_SHORT);

                        } else if (code == 4) {
                            postedComment.setVisible(false);
                            ToastUtils.showToastRes(activity, R.string.connect_failure, Toast.LENGTH_SHORT);
                        }
                        // The current user goes into the slots the rest of this class reads:
                        // userName holds the uid that onMoreClick checks, content holds the
                        // nickname that onReply prefixes with "@", and source holds the posted
                        // text.
                        postedComment.setUserName(currentUser.uid);
                        postedComment.setAvatar(currentUser.bigHeadImgUrl);
                        postedComment.setContent(currentUser.nickname);
                        postedComment.setLikeCount((int) currentUser.level);
                        postedComment.setLiked(currentUser.isVerified != 0);
                        postedComment.setUpdateTime(System.currentTimeMillis());
                        postedComment.setSource(comment);
                        // For a reply, image keeps the target's id and source keeps the text,
                        // which likeComment later sends back through postComment as parent id and
                        // content.
                        if (targetComment != null) {
                            postedComment.setType(CommentBO.CommentType.AT_SOMEONE);
                            postedComment.setNickname(targetComment.getUserName());
                            postedComment.setExtra(targetComment.getContent());
                            postedComment.setLevel(targetComment.getLikeCount());
                            postedComment.setImage(targetComment.getTargetId());
                        } else {
                            postedComment.setType(CommentBO.CommentType.AT_CONTENT);
                        }
                        // Only a successful post raises the parent's count.
                        if (postedComment.isVisible()) {
                            updateCommentCount(ReplayCommentFragment.this, postedComment, true);
                        }
                        presenter.config.getItems().add(postedComment);
                        commentAdapter.notifyDataSetChanged();
                        scrollToBottom();
                        // Prompt visibility follows presenter.getComments(), not the item list
                        // appended to above.
                        if(presenter.getComments().size() != 0){
                            firstCommentContainer.setVisibility(View.GONE);
                        }
                        else {
                            firstCommentContainer.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onDelete(CommentBO comment) {
        removeComment(comment);
    }

    @Override
    public void onReply(CommentBO comment) {
        // Does nothing unless setBottomLayout was called.
        if (this.bottomLayout != null) {
            // content holds the writer's nickname, so the hint reads "@" plus that name;
            // replyTarget keeps the comment being answered.
            bottomLayout.setInputTxtHint("@" + comment.getContent());
            this.bottomLayout.setInputState(2);
            this.bottomLayout.replyTarget = comment;
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null && parentFragment instanceof CommentLikeFragment) {
                // After 300 ms the parent's pager is moved to page 0.
                this.bottomLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((CommentLikeFragment) parentFragment).getViewPager().setCurrentItem(0);
                    }
                }, 300);
            }
        }
    }

    public void removeComment(final CommentBO comment) {
        // A comment posted less than five seconds ago is deleted after a delay
        if (comment.getUpdateTime() == 0 || System.currentTimeMillis() - comment.getUpdateTime() >= 5000) {
            deleteCommentRequest(comment);
        } else {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteCommentRequest(comment);
                }
            }, 5000);
        }

    }

    /**
     * Sends a CommentDeleteRequest for the comment's target id. On code 1 the comment is flagged
     * top, the parent's count is lowered and the item is removed; codes 2 and 4 clear the flag and
     * show a toast. Every outcome refreshes the adapter and recomputes the prompt.
     */
    public final void deleteCommentRequest(final CommentBO comment) {
        CommentLoader presenter = this.presenter;
        String commentId = comment.getTargetId();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int code, Object param) {
                if (code == 1) {
                    comment.setTop(true);
                    ReplayCommentFragment.updateCommentCount(ReplayCommentFragment.this, comment, false);
                    ReplayCommentFragment.this.presenter.config.getItems().remove(comment);
                } else if (code == 2) {
                    comment.setTop(false);
                    ToastUtils.showToastRes(ReplayCommentFragment.this.activity, R.string.connect_failure, Toast.LENGTH_SHORT);
                } else if (code == 4) {
                    comment.setTop(false);
                    ToastUtils.showToastRes(ReplayCommentFragment.this.activity, R.string.connect_failure, Toast.LENGTH_SHORT);
                }
                commentAdapter.notifyDataSetChanged();
                // The prompt shows only when no comments remain and the load-more row is hidden,
                // since more comments may still be fetched.
                if(ReplayCommentFragment.this.presenter.getComments().size() == 0 && loadMoreContainer.getVisibility() != View.VISIBLE){
                    firstCommentContainer.setVisibility(View.VISIBLE);
                }else {
                    firstCommentContainer.setVisibility(View.GONE);
                }
            }
        };
        CommentDeleteRequest request = new CommentDeleteRequest(presenter.feed.getFeedId(), commentId,
                new MainThreadCallback(presenter, callback));
        HttpManager.getInstance().send(request);
    }

    /**
     * Pushes one change into the parent CommentLikeFragment's feed and does nothing under any
     * other parent. Both branches replace the feed's comment list with just commentBO; they differ
     * only in the top flag and in raising or lowering the play count. Example: a play count of 7
     * with isAdded true becomes 8, the tab shows 8, and a ChatFraReplay grandparent gets the text
     * "Comments 8".
     */
    public static void updateCommentCount (ReplayCommentFragment host, CommentBO commentBO, boolean isAdded) {
        Fragment parentFragment = host.getParentFragment();
        if (parentFragment != null && parentFragment instanceof CommentLikeFragment) {
            CommentLikeFragment commentLikeFragment = (CommentLikeFragment) parentFragment;
            List<CommentBO> comments = commentLikeFragment.feed.getComments();
            // A feed without a list gets a new one, which setComments stores back below.
            if (comments == null) {
                comments = new ArrayList<>();
            }
            if(isAdded){
                comments.clear();
                comments.add(commentBO);
                commentLikeFragment.feed.setTop(true);
                commentLikeFragment.feed.setPlayCount(commentLikeFragment.feed.getPlayCount() + 1);
            }else {
                comments.clear();
                comments.add(commentBO);
                commentLikeFragment.feed.setTop(false);
                commentLikeFragment.feed.setPlayCount(commentLikeFragment.feed.getPlayCount() - 1);
            }
            commentLikeFragment.getTabs().setCommentNum(commentLikeFragment.feed.getPlayCount());
            commentLikeFragment.feed.setComments(comments);
            // postFeedEvent runs only after the feed holds the new list and count.
            commentLikeFragment.postFeedEvent();
            Fragment parent = parentFragment.getParentFragment();
            if(parent != null && parent instanceof ChatFraReplay){
                ((ChatFraReplay) parent).feedBO = commentLikeFragment.feed;
                ((ChatFraReplay) parent).countTextView.setText("Comments " + commentLikeFragment.feed.getPlayCount());
            }
        }
    }

    /**
     * Sends commentBO's image value as the parent id and its source text as the content through
     * presenter.postComment, the slots that postComment fills for a reply. Success gives the item
     * the returned id, marks it visible and raises the parent's count; codes 2 and 4 mark it not
     * visible and show a toast. In every case liked is cleared and the adapter refreshed, and no
     * new item is added.
     */
    public void likeComment(final CommentBO commentBO) {
        this.presenter.postComment(commentBO.getImage(), commentBO.getSource(), new ResultCallback() {
            @Override
            public void onResult(int code, Object param) {
                if (code == 1) {
                    if (param != null && param instanceof String) {
                        String id = (String) param;
                        commentBO.setTargetId(id);
                        commentBO.setVisible(true);
                        updateCommentCount(ReplayCommentFragment.this, commentBO, true);
                    }
                } else if (code == 2) {
                    commentBO.setVisible(false);
                    ToastUtils.showToastRes(ReplayCommentFragment.this.activity, R.string.connect_failure, Toast.LENGTH_SHORT);
                } else if (code == 4) {
                    commentBO.setVisible(false);
                    ToastUtils.showToastRes(ReplayCommentFragment.this.activity, R.string.connect_failure, Toast.LENGTH_SHORT);
                }
                commentBO.setLiked(false);
                commentAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onMoreClick(CommentBO commentBO) {
        AppUtils.reportMoments(feed.getFeedId(), 7);
        bottomLayout.setInputState(0);
        // A comment's userName holds its writer's uid (AppUtils.parseComment, postComment). The checks
        // run in this order, so a feed owner's own comment gets mode 1. Mode 3 is used when the current
        // user's uid equals the feed's user id. Mode 2 covers everyone else.
        if (TextUtils.equals(commentBO.getUserName(), this.currentUser.uid)) {
            new OperationDialog(activity, 1, commentBO, this);
        } else if (TextUtils.equals(feed.getUserId(), this.currentUser.uid)) {
            new OperationDialog(activity, 3, commentBO, this);
        } else {
            new OperationDialog(activity, 2, commentBO, this);
        }
    }

    /**
     * The code from the tapped link is passed straight to the navigator's openAnchorPage together
     * with this fragment's activity.
     */
    @Override
    public void onLinkClick(String code) {
        ((AppNavigator) ServiceLocator.getInstance().navigator).openAnchorPage(activity, code, null, 9, true, -1);
    }

    @Override
    public void onLikeClick(CommentBO comment) {
        likeComment(comment);
    }

}
