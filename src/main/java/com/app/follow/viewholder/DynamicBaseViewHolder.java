/*
 * Binds one feed post to a RecyclerView row and routes taps on it. The constructor finds the
 * header, text and action-bar views, makes this holder their click listener, and adjusts the
 * header layout for viewType 1 or 2. bind fills those views from a DynamicBean and stores the row
 * position. onClick matches the tapped view by identity and calls one callback method, passing
 * that position. setListeners has to run before the first tap. Subclasses add their own views and
 * extend bind.
 */
package com.app.follow.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.net.callback.ScreenUtils2;
import app.follow.ui.ActionCallback;
import app.follow.ui.FeedCallback;
import app.image.AppUtils;

import com.app.follow.bean.DynamicBean;
import com.app.homepage.R;
import com.app.view.MoreTextView;
import com.app.view.StoryRingLayout;

public class DynamicBaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    /**
     * The constructor checks for 1 and 2 to arrange the header, and bind checks for 7 to hide the
     * follow button. Any other value gets neither change.
     */
    public int viewType;//动态类型
    /**
     * When false, the header fields stay null and both the constructor and bind skip them, so such
     * a layout needs no header views.
     */
    public boolean showHeader;//是否需要显示头部

	public FeedCallback contentListener;//点击事件
	public ActionCallback clickListener;//点击事件
    /**
     * Set by bind and passed by each callback call in onClick. It stays 0 until the first bind.
     */
    public int position = 0;//位置

	// header
	public StoryRingLayout avatarLayout;// photo
	public TextView nicknameView; // nickname
	public TextView postTimeView; // time
	public View followStatusView; // 关注按钮
    // details content
    public TextView contentView; // content
    // actions
	public View likesView; // likes
	public TextView likesNumView; // likeCount
	public View commentView; // comment
	public TextView commentNumView; // commentCount
	public View shareView; // share

	public DynamicBaseViewHolder(@NonNull View itemView, boolean showHeader, final int viewType){
		super(itemView);
        this.viewType = viewType;
        this.showHeader = showHeader;

        if (showHeader){
            // header
            avatarLayout = itemView.findViewById(R.id.dynamic_avatar_img);
            // Both sizes are given in dp and converted to pixels by ScreenUtils2.dp before they
            // reach the ring layout.
            avatarLayout.setRingSize(ScreenUtils2.dp(47), ScreenUtils2.dp(14));
            avatarLayout.setOnClickListener(this);
            nicknameView = itemView.findViewById(R.id.dynamic_nickname);
            nicknameView.setOnClickListener(this);
            postTimeView = itemView.findViewById(R.id.dynamic_post_time);
            followStatusView = itemView.findViewById(R.id.dynamic_follow_status);
            followStatusView.setOnClickListener(this);

            // For type 1 the time is hidden and the nickname is constrained to both the top and
            // the bottom of the avatar, which centres it vertically beside the avatar.
            if(viewType == 1){
                postTimeView.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) nicknameView.getLayoutParams();
                lp.bottomToBottom = R.id.dynamic_avatar_img;
                lp.topToTop = R.id.dynamic_avatar_img;
                // The edited params are set back on the view so the new constraints take effect.
                nicknameView.setLayoutParams(lp);
            }else if(viewType == 2){
                postTimeView.setVisibility(View.VISIBLE);
            }
        }
        // content
        contentView = itemView.findViewById(R.id.dynamic_content);
        contentView.setOnClickListener(this);
        // action bar
        likesView = itemView.findViewById(R.id.dynamic_likes);
        likesView.setOnClickListener(this);
        likesNumView = itemView.findViewById(R.id.likes_num);
        likesNumView.setOnClickListener(this);
        commentView = itemView.findViewById(R.id.dynamic_comment);
        commentView.setOnClickListener(this);
        commentNumView = itemView.findViewById(R.id.comment_num);
        commentNumView.setOnClickListener(this);
        shareView = itemView.findViewById(R.id.dynamic_share);
        shareView.setOnClickListener(this);
        // The whole row is a click target as well, and onClick treats it like the content text.
        itemView.setOnClickListener(this);
    }

	/**
	 * onClick dereferences one of these two callbacks without a null check, so this must be called
	 * before the row can be tapped.
	 */
	public void setListeners(ActionCallback clickListener, FeedCallback contentListener){
        this.clickListener = clickListener;
        this.contentListener = contentListener;
    }

    /**
     * Header fields are null when showHeader is false, so a tapped view never matches them. Any
     * view not listed here does nothing.
     */
    @Override public void onClick(View v) {
        if (v == nicknameView || v == avatarLayout) {
            clickListener.onSelectTab(position);
        } else if (v == likesNumView || v == likesView) {
            clickListener.onScrollTo(position);
        } else if (v == commentNumView || v == commentView) {
            clickListener.onShow(position);
        } else if (v == contentView || v == itemView){
            contentListener.onFinish(position);
        }else if (v == shareView){
            clickListener.onRemove(position);
        }else if(v == followStatusView){
            clickListener.onUpdate(position);
        }
    }

    public void bind(final DynamicBean item,int position) {
        // A null item returns at once, which leaves the views and position from the previous bind
        // in place.
        if(item == null)
            return;
        this.position = position;
        if(showHeader){
            // 设置: 头像 昵称
            avatarLayout.setAvatar(item.user.face, R.drawable.default_icon, item.user.live_status == 1 ? 0 : 2,  item.user.is_story_ring == 1);
            nicknameView.setText(item.user.nickname);
            // 设置: 发布时间
            postTimeView.setText(AppUtils.timeAgoShort(item.create_time));
            // Type 7 hides the follow button outright. Otherwise it is hidden when the author's
            // uid equals the session uid or is_follow is 1, and shown in every other case.
            if(viewType == 7){
                followStatusView.setVisibility(View.GONE);
            }else {
                followStatusView.setVisibility(item.user.uid.equals(UserSession.instance.getUid()) || item.user.is_follow == 1 ? View.GONE : View.VISIBLE);
            }
        }

        likesNumView.setText(item.like_count);
        // The likes view is marked selected only when is_liked is 1.
        likesView.setSelected(item.is_liked == 1);
        commentNumView.setText(item.comment_count);

         // 文字
         contentView.setVisibility(TextUtils.isEmpty(item.content.text) ? View.GONE : View.VISIBLE);
         // A MoreTextView receives the text through setMoreText, while a plain TextView uses
         // setText.
         if(contentView instanceof MoreTextView){
             ((MoreTextView)contentView).setMoreText(item.content.text);
         }else{
             contentView.setText(item.content.text);
         }
    }
}
