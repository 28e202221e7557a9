/*
 * Shows one feed post with its paged comment list, and lets the viewer comment, reply, follow the
 * author, report or delete. onCreate reads the launch extras, wires the views and calls
 * loadDynamic. On success that callback inserts the post at index 0 of commentItems, binds the
 * adapter, registers the view-model observers and calls loadComments("") for the first page.
 * commentItems is the single list the adapter draws: index 0 is the post, then CommentBean rows,
 * then either the footerUser sentinel or an EmptyBean. selectedCommentIndex and menuTarget choose
 * which item a send, report or delete acts on, and network callbacks hop back to the UI thread
 * before touching views or the list.
 */
package com.app.dynamic.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.UserSession;
import app.dialog.support.FollowManager;
import app.feedback2.ReportCallback2;
import app.follow.api.CommentAddRequest;
import app.follow.api.CommentListRequest;
import app.follow.api.CommentReplyRequest;
import app.follow.api.DeleteCommentRequest;
import app.follow.api.DeleteFeedRequest;
import app.follow.api.FeedDetailRequest;
import app.follow.ui.LoadingController;
import app.follow.ui.MomentsStats;
import app.follow.ui.SoftKeyboardWatcher;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.dynamic.detail.callback.CommentActionListener2;
import app.dynamic.detail.callback.CommentAddCallback;
import app.dynamic.detail.callback.CommentDeleteCallback;
import app.dynamic.detail.callback.CommentMenuListener;
import app.dynamic.detail.callback.CommentTextWatcher2;
import app.dynamic.detail.callback.CommentUpdateObserver;
import app.dynamic.detail.callback.DynamicFollowCallback;
import app.dynamic.detail.callback.DynamicLoadMoreListener;
import app.dynamic.detail.callback.DynamicUpdateObserver;
import app.dynamic.detail.callback.InputStateListener;
import app.dynamic.detail.callback.NoOpVisibilityListener;
import app.dynamic.detail.callback.PlayerProgressListener;
import app.dynamic.detail.callback.PostDeleteCallback;
import app.dynamic.detail.callback.PostRefreshListener;
import app.dynamic.detail.callback.ReplyAddCallback;
import app.dynamic.detail.callback.VideoAutoPlayListener;

import com.app.common.http.HttpManager;
import com.app.dynamic.view.adapter.DynamicDetaileAdapter;
import com.app.follow.DynamicType;
import com.app.follow.bean.CommentBean;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.EmptyBean;
import com.app.follow.bean.UserInfo;
import com.app.follow.impl.livedata.CommentViewModel;
import com.app.follow.impl.livedata.DynamicViewModel;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.report.ReportAndAppealDialog;
import com.app.user.other.OtherPageActivity;
import com.app.user.view.RoundImageView;
import com.app.util.PermissionUtil;
import com.app.view.AutoRtlImageView;
import com.app.view.EmptyLayout;
import com.app.view.MentionEditText;
import com.joyinme.cheezlive.R;

import java.util.LinkedList;
import java.util.List;

public class DynamicDetailsActivity extends BaseActivity
        implements View.OnClickListener, View.OnTouchListener {
    public ImageView followStatusView;
    public ImageView menuView;
    public RoundImageView commentAvatarView;
    public TextView commentPostView;
    public DynamicBean dynamicBean;
    public ConstraintLayout headerLayout;
    public RecyclerView recyclerView;
    public AutoRtlImageView backButton;
    public RoundImageView avatarView;
    public TextView nicknameView;
    public TextView postTimeView;
    public EmptyLayout errorLayout;
    public DynamicDetaileAdapter adapter;
    /**
     * Shared with the adapter through setItems. Index 0 holds the post once loaded, comment pages
     * follow, and a single footerUser is kept at the tail whenever a page has been appended.
     */
    public LinkedList<Object> commentItems = new LinkedList<>();
    public MentionEditText commentEdit;
    /**
     * 0 means the box posts a top-level comment on the post; any larger value is the position in
     * commentItems of the CommentBean being replied to.
     */
    public int selectedCommentIndex;
    /**
     * The same instance is appended after every page and removed before the next page is added, so
     * only one footer sits at the end.
     */
    public UserInfo footerUser = new UserInfo();
    public View commentEditLayout;
    public Activity hostActivity = this;
    public FrameLayout userOnlineBadge;
    public boolean loadingMore = false;
    /**
     * Copied from the page's hasMore; 0 means no further page, which also triggers the position-1
     * update in loadComments.
     */
    public int nextPageIndex;
    /**
     * Paging cursor taken from the last comment page; reset to "" when a pull-to-refresh response
     * is applied.
     */
    public String lastId;
    public LinearLayoutManager layoutManager;
    public String feedId;
    public String feedSource;
    public String feedSourceCopy;
    public Dialog actionDialog;
    // 0 targets the post itself, otherwise the selected comment
    public int menuTarget;
    /**
     * When true, the next comment response first trims the list back to the post and resets the
     * paging cursor before appending.
     */
    public boolean refreshPending = false;
    /** True while the soft keyboard is up (InputStateListener). */
    public boolean pendingFlag;
    /** End of the last edit in the comment box, used as a cursor by CommentTextWatcher2. */
    public int textLength;
    public SwipeRefreshLayout refreshLayout;
    public int scrollPosition = 0;
    public boolean autoPlayHandled;
    public boolean openInputOnStart;
    /**
     * onResume consumes this once, skipping the input reset for that single resume and clearing
     * the flag.
     */
    public boolean skipNextResume;
    public EmptyBean emptyBean;
    public String className = DynamicDetailsActivity.class.getName();
    public KewlPlayerVideoHolder videoHolder;
    /**
     * Start of the visible interval that onStop reports through MomentsStats.trackLength.
     */
    public long lastResumeTime;

    /**
     * Gives helper callback classes access to the handler inherited from BaseActivity.
     */
    public static Handler getHandler(DynamicDetailsActivity activity) {
        return activity.mainHandler;
    }

    /**
     * Static bridge so the dialog's cancel() callback can clear the comment box and reply target.
     */
    public static void resetInput(DynamicDetailsActivity activity) {
        activity.resetCommentInput();
    }

    /**
     * Viewing your own id is ignored; TextUtils.equals treats two nulls as equal, so a null id
     * with a null session uid also returns early.
     */
    public final void openUserPage(String userId, DynamicBean bean) {
        if (TextUtils.equals(userId, UserSession.AccountManagerHolder.getUid())) {
            return;
        }
        OtherPageActivity.start(this, userId, bean);
    }

    /**
     * lastId is the paging cursor sent to the server, "" for the first page. The callback runs on
     * a network thread, so every list and view change is posted with runOnUiThread. Does nothing
     * until dynamicBean is set, since the request needs its feed_id.
     */
    public final void loadComments(String lastId) {
        if (dynamicBean == null) {
            return;
        }

        CommentListRequest request = new CommentListRequest(dynamicBean.feed_id, lastId, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh reset runs whatever the response code, so a failed refresh
                        // still clears the old comments and ends the spinner.
                        if (refreshPending) {
                            nextPageIndex = 0;
                            DynamicDetailsActivity.this.lastId = "";
                            if (dynamicBean == null) {
                                // keepOnlyFirst(true) keeps the post row at index 0 when one is
                                // loaded; false is passed when there is no post.
                                adapter.keepOnlyFirst(false);
                            } else {
                                adapter.keepOnlyFirst(true);
                            }
                            refreshPending = false;
                        }
                        refreshLayout.setRefreshing(false);

                        if (code == 1) {
                            CommentListRequest.CommentListPage page = (CommentListRequest.CommentListPage) data;
                            DynamicDetailsActivity.this.nextPageIndex = page.hasMore;
                            DynamicDetailsActivity.this.lastId = page.lastId;
                            List items = page.items;

                            // Example: list [post, c1, c2, footer] and page [c3, c4] gives [post,
                            // c1, c2, c3, c4, footer]. An empty page leaves the list untouched,
                            // footer included.
                            if (items != null && items.size() != 0) {
                                // The size check keeps index 0 out of reach, and only a trailing
                                // UserInfo (the footer) is removed.
                                if (DynamicDetailsActivity.this.commentItems.size() > 1) {
                                    if (DynamicDetailsActivity.this.commentItems.get(DynamicDetailsActivity.this.commentItems.size() - 1) instanceof UserInfo) {
                                        DynamicDetailsActivity.this.commentItems.remove(DynamicDetailsActivity.this.commentItems.size() - 1);
                                    }
                                }
                                DynamicDetailsActivity.this.commentItems.addAll(items);
                                DynamicDetailsActivity.this.commentItems.add(DynamicDetailsActivity.this.footerUser);
                            }

                            // Once the last page has arrived (nextPageIndex 0) and there is at
                            // least one row after the post, the adapter is told about position 1.
                            if (DynamicDetailsActivity.this.commentItems.size() > 1 && DynamicDetailsActivity.this.nextPageIndex == 0) {
                                DynamicDetailsActivity.this.adapter.onItemChanged(1);
                            }

                            // Adds the empty-state row only if nothing but the post is in the
                            // list; the failure branch does the same so an error still shows the
                            // placeholder.
                            showEmptyComments(DynamicDetailsActivity.this);
                            DynamicDetailsActivity.this.adapter.notifyDataSetChanged();
                        } else {
                            showEmptyComments(DynamicDetailsActivity.this);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // Clears the reply target and text before closing so nothing carries into a later
            // screen.
            resetCommentInput();
            hideSoftInput();
            finish();
            return;
        }
        if (v == commentPostView) {
            // Blank input is ignored. The text is read into the request before the box is cleared,
            // so clearing right after sending does not affect what is sent.
            if (!TextUtils.isEmpty(commentEdit.getText().toString())) {
                hideSoftInput();
                // With no comment selected the text becomes a new comment on the post.
                if (selectedCommentIndex == 0) {
                    CommonStrings.prefix("hl == ").append(commentEdit.getText().toString()).toString();
                    CommentAddRequest addRequest = new CommentAddRequest(dynamicBean.feed_id,
                            commentEdit.getText().toString(), null, new CommentAddCallback(this));
                    HttpManager.getInstance().send(addRequest);
                } else {
                    CommonStrings.prefix("hl 3== ").append(commentEdit.getText().toString()).toString();
                    // Precondition: a non-zero selectedCommentIndex must point at a CommentBean.
                    // For example, index 3 casts commentItems.get(3) and replies to its
                    // comment_id.
                    CommentBean dataBean = (CommentBean) commentItems.get(selectedCommentIndex);
                    CommentReplyRequest replyRequest = new CommentReplyRequest(dataBean.comment_id,
                            commentEdit.getText().toString(), null, new ReplyAddCallback(this, dataBean));
                    HttpManager.getInstance().send(replyRequest);
                }
                commentEdit.setText("");
            }
            return;
        }
        if (v == commentAvatarView) {
            // Uses the signed-in account's uid, the same user whose face is loaded into this
            // avatar in onCreate.
            String uid = UserSession.AccountManagerHolder.getAccountInfo().uid;
            openUserPage(uid, dynamicBean);
            return;
        }
        if (v == avatarView) {
            openUserPage(dynamicBean.user.uid, dynamicBean);
            return;
        }
        if (v == menuView) {
            // Setting menuTarget to 0 makes the menu and any later report or delete act on the
            // post, not on a comment.
            menuTarget = 0;
            showMoreMenu();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_detaile_activity);

        // Keys read here must match those written by launch and launchByFeedId.
        Intent intent = getIntent();
        if (intent != null) {
            dynamicBean = (DynamicBean) intent.getSerializableExtra("dynamic_bean");
            feedId = intent.getStringExtra("dynamic_feed_id");
            openInputOnStart = intent.getBooleanExtra("input_manager", false);
        }

        headerLayout = findViewById(R.id.dynamic_header);
        // Touch listeners on the header and list let onTouch close the keyboard when the user taps
        // outside the input.
        headerLayout.setOnTouchListener(this);
        recyclerView = findViewById(R.id.dynamic_detaile_recyclerview);
        recyclerView.setOnTouchListener(this);
        backButton = findViewById(R.id.dynamic_back);
        backButton.setOnClickListener(this);
        avatarView = findViewById(R.id.dynamic_avatar_img);
        avatarView.setOnClickListener(this);
        userOnlineBadge = findViewById(R.id.user_online);
        nicknameView = findViewById(R.id.dynamic_nickname);
        postTimeView = findViewById(R.id.dynamic_post_time);
        followStatusView = findViewById(R.id.active_follow_status);
        menuView = findViewById(R.id.dynamic_menu);
        menuView.setOnClickListener(this);
        errorLayout = findViewById(R.id.dynamic_detaile_error);
        commentEditLayout = findViewById(R.id.layou_comment_edit);

        followStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_follow 0 means not yet followed, so a tap follows; any other value unfollows.
                // The follow event is reported before FollowManager is called.
                UserInfo user = dynamicBean.user;
                boolean shouldFollow = (user.is_follow == 0);
                NotiShowConfig.reportFollowAll(1, FollowManager.followCodeB, user.uid,
                        UserSession.AccountManagerHolder.getAccountInfo().uid, -1);
                FollowManager.follow(user.uid, shouldFollow, new DynamicFollowCallback(DynamicDetailsActivity.this, user));
            }
        });

        refreshLayout = findViewById(R.id.comment_refresh);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new PostRefreshListener(this));

        adapter = new DynamicDetaileAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Both branches fetch the post from the server. With a bean from the intent, its feed_id
        // replaces any id extra and its groupId is kept in both source fields. With neither extra,
        // feedId is empty and loadDynamic returns without loading.
        if (dynamicBean != null) {
            feedId = dynamicBean.feed_id;
            feedSourceCopy = feedSource = dynamicBean.groupId;
            loadDynamic();
        } else {
            loadDynamic();
        }

        commentAvatarView = findViewById(R.id.comment_avatar_img);
        // The bottom bar shows the signed-in user's own avatar.
        commentAvatarView.loadImageSized(UserSession.AccountManagerHolder.getAccountInfo().face, 0);
        commentAvatarView.setOnClickListener(this);
        commentEdit = findViewById(R.id.comment_edit);
        commentEdit.setVerticalScrollBarEnabled(true);
        // ScrollingMovementMethod plus the vertical scrollbar lets a long comment scroll inside
        // the box.
        commentEdit.setMovementMethod(new ScrollingMovementMethod());
        commentEdit.addTextChangedListener(new CommentTextWatcher2(this));
        // Set when launched through launch(..., true), so the keyboard opens straight away.
        if (openInputOnStart) {
            showSoftInputFor(commentEdit);
        }
        commentPostView = findViewById(R.id.comment_post);
        commentPostView.setOnClickListener(this);
        adapter.setCallback(new CommentMenuListener(this));
        // The scroll listener drives paging, which reads nextPageIndex and lastId kept by
        // loadComments.
        recyclerView.addOnScrollListener(new DynamicLoadMoreListener(this, this));

        SoftKeyboardWatcher softKeyboardWatcher = new SoftKeyboardWatcher(this);
        // InputStateListener tracks keyboard visibility in pendingFlag.
        softKeyboardWatcher.setKeyboardListener(new InputStateListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 2 is the one requested by the dialog's hide() callback in showMoreMenu. The report
        // dialog opens here without inspecting grantResults.
        if (requestCode == 2) {
            ReportAndAppealDialog reportAndAppealDialog = new ReportAndAppealDialog(hostActivity);
            AccountInfo accountInfo = new AccountInfo();

            // menuTarget picks the subject: 0 reports the post and its author with 13; otherwise
            // it reports the selected comment and its author with 14.
            if (menuTarget == 0) {
                DynamicBean dynamicBean = this.dynamicBean;
                UserInfo userInfo = dynamicBean.user;
                accountInfo.nickname = userInfo.nickname;
                accountInfo.face = userInfo.face;
                accountInfo.uid = userInfo.uid;
                accountInfo.shortId = userInfo.short_id;
                reportAndAppealDialog.setReportArgs(accountInfo, false,
                        dynamicBean.feed_id,
                        dynamicBean.user.uid,
                        13, "", null, 0, "");

            } else {
                // Both null checks return before any dialog is built, so nothing is shown.
                if (commentItems == null) {
                    return;
                }

                CommentBean commentBean = (CommentBean) commentItems.get(selectedCommentIndex);
                if (commentBean == null) {
                    return;
                }

                UserInfo userInfo = commentBean.user;
                accountInfo.nickname = userInfo.nickname;
                accountInfo.face = userInfo.face;
                accountInfo.uid = userInfo.uid;
                accountInfo.shortId = userInfo.short_id;
                reportAndAppealDialog.setReportArgs(accountInfo, false,
                        commentBean.comment_id,
                        commentBean.user.uid,
                        14, "", null, 0, "");
            }

            // After a report is sent, the action is recorded against the post with codes 7 and 4,
            // even when a comment was reported.
            reportAndAppealDialog.setCallback(new ReportCallback() {
                @Override
                public void onReportSubmitted(Object o) {
                    MomentsStats.Holder.instance.trackMomentAction(
                            dynamicBean, 7, 4);
                }
            });

            FragmentManager fragmentManager = getSupportFragmentManager();
            // Showing a DialogFragment after state has been saved throws, so in that case the
            // dialog is skipped.
            if (fragmentManager != null && !fragmentManager.isStateSaved()) {
                reportAndAppealDialog.show(fragmentManager, ReportAndAppealDialog.class.getName());
            }
        }

        // Results for codes 125 and 123 are passed to the report dialog fragment, found by the tag
        // it was shown with; delivery stops at the first match.
        if (requestCode == 125 || requestCode == 123) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null && TextUtils.equals(fragment.getTag(), ReportAndAppealDialog.class.getName())) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    return;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the time span measured in onStop.
        lastResumeTime = System.currentTimeMillis();

        // Unless one skip was requested, returning to the screen drops any half-typed text and
        // reply target.
        if (skipNextResume) {
            skipNextResume = false;
        } else {
            resetCommentInput();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses any playing video when the screen is hidden; the holder exists only after
        // setupVideo has run.
        if (videoHolder != null) {
            videoHolder.pause();
        }
        MomentsStats.Holder.instance.trackLength(lastResumeTime,
                System.currentTimeMillis(), 2, 3);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the release of a touch on the header or list hides the keyboard.
        if ((v == headerLayout || v == recyclerView) && event.getAction() == MotionEvent.ACTION_UP) {
            hideSoftInput();
        }
        // Returning false leaves the event unconsumed, so scrolling and clicks still work.
        return false;
    }

    public final void showMoreMenu() {
        // Decides whether the sheet is built for the owner of the target (post or comment) or for
        // someone else; AppUtils uses this flag when building the dialog.
        boolean isCurrentUser;

        if (menuTarget == 0) {
            isCurrentUser = TextUtils.equals(
                    dynamicBean.user.uid,
                    UserSession.AccountManagerHolder.getAccountInfo().uid);
        } else {
            if (commentItems == null) {
                return;
            }

            // Precondition as in onClick: selectedCommentIndex must point at a CommentBean when
            // menuTarget is non-zero.
            CommentBean commentBean = (CommentBean) commentItems.get(selectedCommentIndex);
            if (commentBean == null) {
                return;
            }

            isCurrentUser = TextUtils.equals(
                    commentBean.user.uid,
                    UserSession.AccountManagerHolder.getAccountInfo().uid);
        }

        actionDialog = AppUtils.createDeleteReportDialog(
                this.hostActivity,
                isCurrentUser,
                new LoadingController() {
                    @Override
                    public void show() {
                        MomentsStats.Holder.instance.trackMomentAction(
                                dynamicBean,
                                8,
                                4);

                        if (menuTarget == 0) {
                            DynamicDetailsActivity.this.showLoadingMessage();
                            DeleteFeedRequest deleteRequest = new DeleteFeedRequest(
                                    dynamicBean.feed_id,
                                    new PostDeleteCallback(DynamicDetailsActivity.this));
                            HttpManager.getInstance().send(deleteRequest);
                        } else {
                            DynamicDetailsActivity.this.showLoadingMessage();

                            // These early returns leave the loading message just shown still on
                            // screen.
                            if (commentItems == null) {
                                return;
                            }

                            CommentBean commentBean = (CommentBean) commentItems.get(selectedCommentIndex);
                            if (commentBean == null) {
                                return;
                            }

                            DeleteCommentRequest commentRequest = new DeleteCommentRequest(
                                    commentBean.comment_id,
                                    new CommentDeleteCallback(DynamicDetailsActivity.this));
                            HttpManager.getInstance().send(commentRequest);
                        }
                    }

                    @Override
                    public void hide() {
                        ActivityCompat.requestPermissions(
                                DynamicDetailsActivity.this.hostActivity,
                                PermissionUtil.storagePermissions, 2);
                    }

                    @Override
                    public void cancel() {
                        DynamicDetailsActivity.resetInput(DynamicDetailsActivity.this);
                    }
                });

        // The sheet is shown only while the host activity is alive, so a finishing activity never
        // gets a window added.
        if (actionDialog != null && hostActivity != null && !hostActivity.isFinishing()) {
            actionDialog.show();
        }
    }

    /**
     * Returns the box to top-level comment mode: no reply target, empty text and the default hint.
     */
    public final void resetCommentInput() {
        selectedCommentIndex = 0;
        commentEdit.setText("");
        commentEdit.setHint(getResources().getString(R.string.say_something));
    }

    /**
     * Fetches the post by feedId and builds the screen from it. An empty id returns at once, with
     * no loading message and no request sent.
     */
    public final void loadDynamic() {
        if (TextUtils.isEmpty(feedId)) {
            return;
        }

        showLoadingMessage();
        FeedDetailRequest feedRequest = new FeedDetailRequest(feedId, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading tip is dismissed before either outcome is shown.
                        dismissTip();

                        if (code == 1) {
                            dynamicBean = (DynamicBean) data;
                            // A successful response with no post is treated as a deleted post: the
                            // error text is shown and commenting is hidden.
                            if (dynamicBean == null) {
                                errorLayout.setVisibility(View.VISIBLE);
                                errorLayout.setTipText(DynamicDetailsActivity.this.getResources().getString(R.string.dynamic_is_delete));
                                commentEditLayout.setVisibility(View.GONE);
                            } else {
                                errorLayout.setVisibility(View.GONE);
                                // The post goes in front of any rows already in the list, so index
                                // 0 is always the post after a successful load.
                                commentItems.add(0, dynamicBean);
                                nicknameView.setText(dynamicBean.user.nickname);
                                nicknameView.setVisibility(View.VISIBLE);
                                postTimeView.setText(AppUtils.timeAgoShort(dynamicBean.create_time));
                                postTimeView.setVisibility(View.VISIBLE);
                                avatarView.loadImageSized(dynamicBean.user.face, 0);
                                avatarView.setVisibility(View.VISIBLE);
                                menuView.setVisibility(View.VISIBLE);

                                // Own posts never show the follow button; uid.equals assumes the
                                // author uid is not null.
                                if (dynamicBean.user.uid.equals(UserSession.AccountManagerHolder.getAccountInfo().uid)) {
                                    followStatusView.setVisibility(View.GONE);
                                } else {
                                    followStatusView.setVisibility(View.VISIBLE);
                                }
                                if (dynamicBean.user.live_status == 1) {
                                    userOnlineBadge.setVisibility(View.VISIBLE);
                                } else {
                                    userOnlineBadge.setVisibility(View.GONE);
                                }

                                // An author already followed has the button hidden; only an author
                                // not yet followed shows it, unselected.
                                if (dynamicBean.user.is_follow == 0) {
                                    followStatusView.setSelected(false);
                                } else {
                                    followStatusView.setVisibility(View.GONE);
                                }

                                adapter.setItems(commentItems);
                                adapter.setListener(new CommentActionListener2(DynamicDetailsActivity.this));
                                // For video posts, a global layout listener lets
                                // VideoAutoPlayListener act once the list has been laid out.
                                if (dynamicBean != null && dynamicBean.type == DynamicType.VIDEO.getVal()) {
                                    if (DynamicDetailsActivity.this.layoutManager != null && recyclerView != null) {
                                        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                                                new VideoAutoPlayListener(DynamicDetailsActivity.this));
                                    }
                                }

                                // The view models are scoped to this activity, and their observers
                                // update the post and comments when those values change.
                                DynamicViewModel dynamicViewModel = ViewModelProviders.of(DynamicDetailsActivity.this)
                                        .get(DynamicViewModel.class);
                                dynamicViewModel.getDynamicLiveData().observe(DynamicDetailsActivity.this,
                                        new DynamicUpdateObserver(DynamicDetailsActivity.this));

                                CommentViewModel commentViewModel = ViewModelProviders.of(DynamicDetailsActivity.this)
                                        .get(CommentViewModel.class);
                                commentViewModel.getCommentLiveData().observe(DynamicDetailsActivity.this,
                                        new CommentUpdateObserver(DynamicDetailsActivity.this));

                                // Comment loading starts only after a post is in place, since
                                // loadComments needs dynamicBean.
                                DynamicDetailsActivity.this.loadComments("");
                            }
                        } else {
                            // A non-success code shows the load failure text and hides the comment
                            // bar.
                            errorLayout.setTipText(DynamicDetailsActivity.this.getResources().getString(R.string.failed_to_load));
                            errorLayout.setVisibility(View.VISIBLE);
                            commentEditLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(feedRequest);
    }

    /**
     * Opens the screen from an id alone; the post is fetched in loadDynamic and the keyboard stays
     * closed.
     */
    public static void launchByFeedId(Context context, String feedId) {
        Intent intent = new Intent(context, DynamicDetailsActivity.class);
        intent.putExtra("dynamic_feed_id", feedId);
        context.startActivity(intent);
    }

    /**
     * Passes the whole post, so the header can use its feed_id and groupId at once. withInput true
     * opens the keyboard on start.
     */
    public static void launch(Context context, DynamicBean bean, boolean withInput) {
        Intent intent = new Intent(context, DynamicDetailsActivity.class);
        intent.putExtra("dynamic_bean", bean);
        intent.putExtra("input_manager", withInput);
        context.startActivity(intent);
    }

    public static void showEmptyComments(DynamicDetailsActivity activity) {
        // A size of 0 or 1 means at most the post is present, so an EmptyBean carrying the
        // no-comments text is appended.
        if (activity.commentItems == null || activity.commentItems.size() <= 1) {
            activity.emptyBean = new EmptyBean();
            activity.emptyBean.emptyTag = activity.getResources().getString(R.string.dynamic_no_commments);
            activity.commentItems.add(activity.emptyBean);
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the reply list from an updated comment onto the row being replied to and redraws that
     * row. With selectedCommentIndex 2, item 2 gets the new reply_list and notifyItemChanged(2)
     * runs. Index 0 (the post) is skipped.
     */
    public static void updateCommentReplies(DynamicDetailsActivity activity, CommentBean updatedBean) {
        if (activity.selectedCommentIndex > 0) {
            CommentBean originalBean = (CommentBean) activity.commentItems.get(activity.selectedCommentIndex);
            originalBean.reply_list = updatedBean.reply_list;
            activity.adapter.notifyItemChanged(activity.selectedCommentIndex);
        }
    }
    /**
     * One player holder is created lazily and reused for the activity's lifetime; onStop pauses
     * it.
     */
    public static void setupVideo(DynamicDetailsActivity activity, ViewGroup parentView,
                                  View videoView, ProgressBar progressBar, String videoUrl) {
        if (activity.videoHolder == null) {
            activity.videoHolder = new KewlPlayerVideoHolder(activity, null, true, true);
        }

        // The video view is hidden and the progress bar shown until the progress listener switches
        // them.
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // A non-empty URL is loaded paused at half volume; an empty one keeps whatever path was
        // set before.
        if (!TextUtils.isEmpty(videoUrl)) {
            activity.videoHolder.setVideoPath(videoUrl);
            activity.videoHolder.pause();
            activity.videoHolder.setVolume(0.5f, 0.5f);
        }

        // The holder is moved to the given parent on every call, so the latest row hosts the
        // player.
        activity.videoHolder.setParentView(parentView);

        activity.videoHolder.setLoadingCallback(new NoOpVisibilityListener(activity));

        activity.videoHolder.setCallback(new PlayerProgressListener(activity, progressBar, videoView));

    }

    /** Told when the report dialog has sent a report. */
    public interface ReportCallback extends ReportCallback2 {
        /**
         * Receives whatever the report dialog returns on submit; here it only triggers the action
         * tracking.
         */
        void onReportSubmitted(Object result);
    }
}
