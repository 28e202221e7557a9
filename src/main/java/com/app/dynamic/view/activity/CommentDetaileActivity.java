/*
 * Shows one comment with its paged replies and a box for posting a new reply. The comment comes in
 * through intent extras and is put at index 0 of items, the list shared with replyAdapter. Reply
 * pages are requested with a cursor; results come back through ReplyCallback and are merged on the
 * UI thread by ReplyUiTask. ReplyUiTask reads and writes this activity's public fields (items,
 * nextCursor, nextOffset, isRefresh, loadMoreFooter) directly. Refresh, typing, load-more
 * scrolling and card actions are handed to listener classes that receive this activity.
 */
package com.app.dynamic.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.UserSession.AccountManagerHolder;
import app.dynamic.detail.callback.CommentActionListener;
import app.dynamic.detail.callback.CommentLoadMoreListener;
import app.dynamic.detail.callback.CommentRefreshListener;
import app.dynamic.detail.callback.CommentReplyCallback;
import app.dynamic.detail.callback.CommentTextWatcher;
import app.follow.api.CommentReplyRequest;
import app.follow.api.ReplyListRequest;
import com.app.common.http.HttpManager;
import com.app.follow.adapter.CommentReplyAdapter;
import com.app.follow.bean.CommentBean;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.EmptyBean;
import com.app.follow.bean.UserInfo;
import com.app.live.activity.BaseActivity;
import com.app.user.view.RoundImageView;
import com.app.view.MentionEditText;
import com.joyinme.cheezlive.R;

import java.util.LinkedList;

public class CommentDetaileActivity extends BaseActivity
        implements View.OnClickListener, View.OnTouchListener{
    public ImageView backButton;
    public RecyclerView replyList;
    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout headLayout;
    public CommentReplyAdapter replyAdapter;
    /**
     * Cursor for the next page. It is taken from the last page's lastId, and "" asks for the first
     * page.
     */
    public String nextCursor;
    /**
     * Holds the page's hasMore value; ReplyUiTask treats 0 as no further pages.
     */
    public int nextOffset;
    public int totalCount;
    public RoundImageView avatarView;
    public MentionEditText editText;
    public TextView postButton;
    /**
     * Row list for the adapter: the comment at index 0, then replies, then either loadMoreFooter
     * or an EmptyBean row.
     */
    public LinkedList<Object> items = new LinkedList<>();
    public CommentBean comment;
    public boolean isRefresh;
    public boolean isLoading;
    public EmptyBean emptyItem;
    /**
     * A single footer instance. ReplyUiTask finds it by checking whether the last row is a
     * UserInfo.
     */
    public UserInfo loadMoreFooter = new UserInfo();
    public Intent intent;
    public DynamicBean dynamic;
    /**
     * Casts context to Activity, so a non-Activity context fails with ClassCastException. The
     * extra keys must match those read in onCreate and written in onBackPressed.
     */
    public static void start(Context context, DynamicBean dynamic, CommentBean comment, int requestCode) {
        Intent intentDetaile = new Intent(context, CommentDetaileActivity.class);
        intentDetaile.putExtra("COMMEN_BEAN_TAG", comment);
        intentDetaile.putExtra("DYNAMIC_BEAN_TAG", dynamic);
        ((Activity)context).startActivityForResult(intentDetaile, requestCode);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_detaile_activity);
        intent = getIntent();
        if(intent!=null){
            comment = (CommentBean) intent.getSerializableExtra("COMMEN_BEAN_TAG");
            dynamic = (DynamicBean) intent.getSerializableExtra("DYNAMIC_BEAN_TAG");
        }
        headLayout = (RelativeLayout)findViewById(R.id.comment_detaile_head);
        headLayout.setOnTouchListener(this);
        backButton = (ImageView)findViewById(R.id.img_left);
        backButton.setOnClickListener(this);
        replyList = (RecyclerView)findViewById(R.id.comment_detaile_recyclerView) ;
        replyList.setOnTouchListener(this);
        replyList.setLayoutManager(new LinearLayoutManager(this));
        TextView textView = (TextView)findViewById(R.id.title_text);
        textView.setText(getResources().getString(R.string.comment_reply_title));//评论详情
        // The comment goes in before any reply so it stays at index 0. The size > 1 checks in
        // showEmptyIfNeeded and ReplyUiTask depend on this.
        items.add(comment);
        replyAdapter = new CommentReplyAdapter(this);
        replyList.setAdapter(replyAdapter);
        // The adapter gets this same list object, which the callbacks later mutate in place.
        replyAdapter.setItems(items);
        refreshLayout =(SwipeRefreshLayout)findViewById(R.id.replay_refresh);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new CommentRefreshListener(this));
        avatarView = (RoundImageView)findViewById(R.id.comment_avatar_img);
        // Shows the signed-in account's face image next to the reply box.
        avatarView.loadImageSized(AccountManagerHolder.getAccount().face, 0);
        editText = (MentionEditText)findViewById(R.id.comment_edit);
        editText.addTextChangedListener(new CommentTextWatcher(this));
        postButton = (TextView)findViewById(R.id.comment_post);
        postButton.setOnClickListener(this);
        replyAdapter.setCardListener(new CommentActionListener(this));
        // An empty cursor fetches the first page. It runs after comment, items and the adapter are
        // set because the callback writes into them.
        loadReplies("");
        replyList.addOnScrollListener(new CommentLoadMoreListener(this, this));
    }
    public final void loadReplies(String cursor) {
        // Keyed by the comment's id. ReplyCallback moves the result onto the UI thread.
        ReplyListRequest request = new ReplyListRequest(comment.comment_id, cursor, new ReplyCallback(this));
        HttpManager.getInstance().send(request);
    }
    @Override
    public void onBackPressed() {
        // Puts the comment back under the same key start used, as the result for the caller. It
        // is set before super finishes the screen, which sends the result as it stands then.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("COMMEN_BEAN_TAG", comment);
        setResult(RESULT_OK,resultIntent);
        super.onBackPressed();
        finish();
    }
    @Override
    public void onClick(View view) {
        if(view == backButton ){
            finish();
        } else if(view == postButton &&!TextUtils.isEmpty(editText.getText().toString())){
            hideSoftInput();
            // The text is read into the request here, so clearing the box afterwards does not
            // affect what is sent.
            CommentReplyRequest request = new CommentReplyRequest(comment.comment_id, editText.getText().toString(), null, new CommentReplyCallback(this));
            HttpManager.getInstance().send(request);
            editText.setText("");
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Tapping the header or the list hides the keyboard on ACTION_UP, but only if the input
        // method is active.
        if(v == headLayout|| v == replyList){
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if(event.getAction()==MotionEvent.ACTION_UP &&imm.isActive()){
                hideSoftInput();
            }
        }
        // Returning false leaves the event unconsumed, so list scrolling and clicks still work.
        return false;
    }

    /**
     * Same request as loadReplies, taking the activity as a parameter for callers outside it.
     */
    public static void requestReplies(CommentDetaileActivity activity, String cursor) {
        ReplyListRequest request = new ReplyListRequest(activity.comment.comment_id, cursor, new ReplyCallback(activity));
        HttpManager.getInstance().send(request);
    }

    /**
     * With size > 1, at least one row follows the comment, so nothing is added. Example: items =
     * [comment] has size 1, so an EmptyBean with the no-replies text is appended and the size
     * becomes 2.
     */
    public static void showEmptyIfNeeded(CommentDetaileActivity commentDetaileActivity)
    {
        if ((commentDetaileActivity.items != null) && (commentDetaileActivity.items.size() > 1)) {
            return;
        }
        commentDetaileActivity.emptyItem = new EmptyBean();
        commentDetaileActivity.emptyItem.emptyTag = commentDetaileActivity.getResources().getString(R.string.dynamic_no_replys);
        commentDetaileActivity.items.add(commentDetaileActivity.emptyItem);
        commentDetaileActivity.replyAdapter.notifyDataSetChanged();
    }
}
