/*
 * Shows the comments of one feed item in a pull-to-refresh list, and lets the user post a new
 * comment or reply to a chosen one. The feed item comes in as a serialized fragment argument. Its
 * feed id drives every list, comment and reply request sent through the shared HTTP manager. List
 * pages come back through CommentRequestCallback, which hands them to the main thread to be merged
 * into commentList, the list the adapter renders. selectedIndex is shared state: -1 means a new
 * top-level comment, and any other value is the position of the comment being replied to,
 * reported, or refreshed when a detail screen returns. The public static helpers at the end give
 * outside listeners access to the same state and actions.
 */
package com.app.dynamic.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.UserSession;
import app.dynamic.comment.CommentAddCallback;
import app.dynamic.comment.CommentItemClickListener;
import app.dynamic.comment.CommentItemListener;
import app.dynamic.comment.CommentKeyboardListener;
import app.dynamic.comment.CommentLoadMoreListener;
import app.dynamic.comment.CommentRefreshListener;
import app.dynamic.comment.CommentReplyCallback;
import app.dynamic.comment.CommentTextWatcher;
import app.dynamic.comment.CommentUpdateObserver;
import app.follow.api.CommentAddRequest;
import app.follow.api.CommentListRequest;
import app.follow.api.CommentReplyRequest;

import com.app.common.http.HttpManager;
import com.app.dynamic.view.adapter.DynamicDetaileAdapter;
import com.app.follow.bean.CommentBean;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.UserInfo;
import com.app.follow.impl.livedata.CommentViewModel;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.report.ReportAndAppealDialog;
import com.app.user.fra.BaseFra;
import com.app.user.view.RoundImageView;
import com.app.view.EmptyLayout;
import com.app.view.MentionEditText;
import com.joyinme.cheezlive.R;

import java.util.LinkedList;

/**
 * Comment list with an editor for posting comments and replies.
 */
public class CommentListFragment extends BaseFra implements View.OnClickListener, View.OnTouchListener {

    public RecyclerView commentRecycler;
    public DynamicDetaileAdapter commentAdapter;
    public RoundImageView avatarImage;
    public EmptyLayout errorLayout;
    public MentionEditText commentEdit;
    public TextView postButton;
    public ConstraintLayout commentLayout;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Paging cursor, taken from the lastId of the latest page and set back to empty when a pending
     * reset is applied.
     */
    public String cursor;
    /**
     * Set from the hasMore value of each page; 0 marks the last page, and the result handler then
     * calls onItemChanged(1) on the adapter.
     */
    public int pageOffset;
    public int pageCount;

    public DynamicBean dynamicBean;
    public String dynamicUrl;
    public String dynamicText;
    public Dialog dialog;

    public boolean isLoading = false;
    /**
     * Position in commentList of the comment being replied to, or -1 for a plain comment;
     * resetReplyState puts it back to -1.
     */
    public int selectedIndex = -1;
    public String tag = CommentListFragment.class.getName();
    /**
     * Once a page has loaded, this holds CommentBean items followed by one trailing footerItem;
     * the adapter is given this list in onCreateView and is notified after each change.
     */
    public LinkedList<Object> commentList = new LinkedList<>();
    /**
     * The single footer entry after the last comment; the result handler finds it by its UserInfo
     * type and moves it to the end on each page.
     */
    public UserInfo footerItem = new UserInfo();
    public boolean hasFetched = false;
    /**
     * When true, the next list result clears the cursor and offset and calls keepOnlyFirst(false)
     * on the adapter before merging, then clears the flag.
     */
    public boolean resetPending;
    /**
     * When true, the next onResume keeps the current reply target and text instead of resetting
     * them, and clears the flag so only that one resume is skipped.
     */
    public boolean skipReset;
    private CommentKeyboardListener keyboardListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.comment_fragment, container, false);
        // Requires arguments that hold a DynamicBean under DYNAMIC_BEAN; its groupId and topicName
        // are kept in dynamicText and dynamicUrl.
        dynamicBean = (DynamicBean) getArguments().getSerializable("DYNAMIC_BEAN");
        dynamicText = dynamicBean.groupId;
        dynamicUrl = dynamicBean.topicName;
        commentLayout = rootView.findViewById(R.id.comment_layout);
        commentLayout.setOnTouchListener(this);
        rootView.findViewById(R.id.dynamic_comment_close).setOnClickListener(this);
        commentRecycler = rootView.findViewById(R.id.video_comment_recyclerview);
        commentRecycler.addOnScrollListener(new CommentLoadMoreListener(this, activity));
        commentRecycler.setOnTouchListener(this);
        // A zero change duration means rebinding a comment after its replies update shows no
        // change animation.
        commentRecycler.getItemAnimator().setChangeDuration(0);
        errorLayout = rootView.findViewById(R.id.comment_error);
        errorLayout.setTipText(getResources().getString(R.string.dynamic_no_commments));
        refreshLayout = rootView.findViewById(R.id.video_comment_refresh);
        refreshLayout.setEnabled(true);
        // The spinner starts on because the first page is requested below; the result runnable
        // turns it off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new CommentRefreshListener(this));
        commentAdapter = new DynamicDetaileAdapter(getActivity());
        commentAdapter.setItems(commentList);
        commentRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentRecycler.setAdapter(commentAdapter);
        commentAdapter.setListener(new CommentItemListener(this));
        commentAdapter.setCallback(new CommentItemClickListener(this));
        avatarImage = rootView.findViewById(R.id.comment_avatar_img);
        avatarImage.loadImageSized(UserSession.instance.getAccount().face, 0);
        commentEdit = rootView.findViewById(R.id.comment_edit);
        commentEdit.addTextChangedListener(new CommentTextWatcher(this));
        postButton = rootView.findViewById(R.id.comment_post);
        postButton.setOnClickListener(this);
        Window window = activity.getWindow();
        keyboardListener = new CommentKeyboardListener(this, window);
        // Adds a global-layout listener on the window's decor view; onDestroyView removes it, so
        // the activity window stops calling into a destroyed view.
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        // An empty cursor is the same value a pending reset restores, so this loads the first
        // page.
        requestComments("");
        CommentViewModel commentViewModel = ViewModelProviders.of(this).get(CommentViewModel.class);
        // The view's lifecycle is the owner, so this observer lives as long as this fragment's
        // view rather than the activity.
        commentViewModel.getCommentLiveData().observe(getViewLifecycleOwner(), new CommentUpdateObserver(this));
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with data for request code 258 is handled; the returned bean's
        // replies replace those of the comment at selectedIndex, so the index must still point at
        // the comment that opened the other screen.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 258) {
            CommentBean commentBean = (CommentBean) data.getSerializableExtra("COMMEN_BEAN_TAG");
            ((CommentBean) commentList.get(selectedIndex)).reply_list = commentBean.reply_list;
            commentAdapter.notifyItemChanged(selectedIndex);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dynamic_comment_close) {
            hideKeyboard();
            // Closing asks the parent to collapse only while this fragment is visible; the parent
            // must be a ShortVideoUIFragment, or the cast throws.
            if (!isHidden()) {
                ShortVideoUIFragment parent = (ShortVideoUIFragment) getParentFragment();
                parent.closeComment();
            }
        } else if (v == postButton) {
            // Empty text is ignored; otherwise selectedIndex chooses between a new comment on the
            // feed item and a reply. Example: selectedIndex 3 sends a reply to
            // commentList.get(3).comment_id.
            if (!TextUtils.isEmpty(commentEdit.getText().toString())) {
                if (selectedIndex == -1) {
                    CommentAddRequest request = new CommentAddRequest(
                            dynamicBean.feed_id, commentEdit.getText().toString(),
                            null, new CommentAddCallback(this));
                    HttpManager.getInstance().send(request);
                } else {
                    CommentBean commentBean = (CommentBean) commentList.get(selectedIndex);
                    CommentReplyRequest replyRequest = new CommentReplyRequest(
                            commentBean.comment_id, commentEdit.getText().toString(),
                            null, new CommentReplyCallback(this, commentBean));
                    HttpManager.getInstance().send(replyRequest);
                }
                // The editor is cleared as soon as the request is handed off, without waiting for
                // its result; selectedIndex is left unchanged here.
                hideKeyboard();
                commentEdit.setText("");
            }
        }
    }

    /**
     * The editor is made focusable and focused first, because the input method manager shows the
     * keyboard only for a focused view.
     */
    public void showKeyboard() {
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(commentEdit, 0);
    }

    /**
     * Closes the soft keyboard using the editor's window token, after focusing the editor as
     * showKeyboard does.
     */
    public void hideKeyboard() {
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
    }

    /**
     * Returns the editor to plain-comment mode: clears the reply target and the text, and restores
     * the default hint.
     */
    public final void resetReplyState() {
        selectedIndex = -1;
        commentEdit.setText("");
        commentEdit.setHint(getResources().getString(R.string.say_something));
    }

    /**
     * Fetches the page after the given cursor for the current feed item; the answer is applied on
     * the main thread by CommentResultRunnable.
     */
    public final void requestComments(String cursor) {
        CommentListRequest request = new CommentListRequest(dynamicBean.feed_id, cursor, new CommentRequestCallback(this));
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 opens the report dialog for the comment at selectedIndex, filled with its
        // author's nickname, face, uid and short id, and with the feed owner's uid.
        if (requestCode == 2) {
            ReportAndAppealDialog reportDialog = new ReportAndAppealDialog(activity);
            AccountInfo accountInfo = new AccountInfo();
            if (commentList == null) return;
            CommentBean commentBean = (CommentBean) commentList.get(selectedIndex);
            if (commentBean == null) return;
            accountInfo.nickname = commentBean.user.nickname;
            accountInfo.face = commentBean.user.face;
            accountInfo.uid = commentBean.user.uid;
            accountInfo.shortId = commentBean.user.short_id;
            reportDialog.setReportArgs(accountInfo, false, commentBean.comment_id,
                    dynamicBean.user.uid, 14, "", null, 0, "");
            FragmentManager fm = getChildFragmentManager();
            // The dialog is not shown once state has been saved, because committing a fragment
            // transaction after that point throws.
            if (fm != null && !fm.isStateSaved()) {
                reportDialog.show(fm, ReportAndAppealDialog.class.getName());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume drops a half-written reply unless skipReset was set beforehand.
        if (!skipReset) {
            resetReplyState();
        } else {
            skipReset = false;
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the listener added in onCreateView and nulls it, so a second call does nothing.
        if (keyboardListener != null && activity != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the list still scroll and handle the touch.
        if ((v == commentLayout || v == commentRecycler) && event.getAction() == MotionEvent.ACTION_UP) {
            hideKeyboard();
        }
        return false;
    }

    /**
     * Hides the empty-state tip when the list holds anything, including only the footer, and shows
     * it for a null or empty list.
     */
    public static void updateEmptyView(CommentListFragment fragment) {
        if (fragment.commentList != null && fragment.commentList.size() > 0) {
            fragment.errorLayout.setVisibility(View.GONE);
        } else {
            fragment.errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the returned comment's replies into the selected comment and redraws the whole list;
     * with no selection (-1) nothing changes.
     */
    public static void updateReplies(CommentListFragment fragment, CommentBean commentBean) {
        if (fragment.selectedIndex != -1) {
            ((CommentBean) fragment.commentList.get(fragment.selectedIndex)).reply_list = commentBean.reply_list;
            fragment.commentAdapter.notifyDataSetChanged();
        }
    }

    public static int getSelectedIndex(CommentListFragment fragment) {
        return fragment.selectedIndex;
    }

    public static Activity getHostActivity(CommentListFragment fragment) {
        return fragment.activity;
    }

    /**
     * Sends a comment list request for the fragment's feed item with text as the cursor, handled
     * the same way as requestComments.
     */
    public static void postComment(CommentListFragment fragment, String text) {
        CommentListRequest request = new CommentListRequest(fragment.dynamicBean.feed_id, text, new CommentRequestCallback(fragment));
        HttpManager.getInstance().send(request);
    }

    public static void clearInput(CommentListFragment fragment) {
        fragment.resetReplyState();
    }

    /**
     * Passes the position to the adapter's listener through its onError method.
     */
    public static void dispatchCommentAction(CommentListFragment fragment, int position) {
        fragment.commentAdapter.listener.onError(position);
    }

    /**
     * Shows the text as a toast through the base fragment, as forwardTip does.
     */
    public static void dispatchTip(CommentListFragment fragment, String text) {
        fragment.showToast(text);
    }

    public static void forwardTip(CommentListFragment fragment, String text) {
        fragment.showToast(text);
    }
}
