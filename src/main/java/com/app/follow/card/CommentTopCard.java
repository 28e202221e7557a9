/*
 * Renders one comment as a list card. createViewHolder inflates the layout, tags the root view
 * with this card under R.id.card_id and wraps it in a ViewHolder, which stores itself as the
 * view's plain tag. bindViewHolder reads that plain tag back and fills the author name, relative
 * post time, like count and state, text and avatar from the comment field. Taps on the like icon
 * go to listener3.
 */
package com.app.follow.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.follow.ui.ActionCallback;

import com.app.follow.bean.CommentBean;
import com.app.follow.bean.UserInfo;
import com.app.homepage.R;
import com.app.homepage.view.card.BaseCard;
import com.app.user.view.RoundImageView;
import com.app.view.ProcessedTextView;

import app.image.AppUtils;

public class CommentTopCard extends BaseCard {

    /**
     * Set by the caller before binding; when null, bindViewHolder returns and leaves the recycled
     * views as they were.
     */
    public CommentBean comment;
    public ActionCallback listener3;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String arg) {
        View mv = LayoutInflater.from(context).inflate(R.layout.comment_top_card, parent, false);
        mv.setTag(R.id.card_id, this);
        return new ViewHolder(mv);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position, Context context, String arg) {
        // The plain tag is the holder stored by its constructor, so any other holder type makes
        // binding a no-op.
        Object obj = vh.itemView.getTag();
        if (obj == null || !(obj instanceof ViewHolder)) {
            return;
        }
        if (this.comment == null) {
            return;
        }
        ViewHolder mHolder = (ViewHolder) vh.itemView.getTag();
        // A missing author shows an empty name instead of the name a recycled row showed before.
        mHolder.nickname.setText(comment.user != null ? comment.user.nickname : "");
        mHolder.postTime.setText(AppUtils.timeAgoShort(comment.create_time));
        mHolder.likesNum.setText(comment.like_count);
        // Only the value 1 marks the comment as liked. Every other value clears the selected
        // state, which recycled icons would otherwise keep from earlier rows.
        if (comment.is_like == 1) {
            mHolder.likeIcon.setSelected(true);
        } else {
            mHolder.likeIcon.setSelected(false);
        }
        // The click reports the position passed to this bind, captured when the listener is
        // created.
        mHolder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener3.onScrollTo(position);
            }
        });
        mHolder.content.setText(comment.content.text);
        UserInfo info = comment.user;
        if (info != null) {
            // Without an author the avatar is not reloaded and keeps its current image.
            mHolder.avatar.loadImageSized(info.face, R.drawable.default_icon);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ProcessedTextView nickname;
        public RoundImageView avatar;
        public ProcessedTextView postTime;
        public ImageView likeIcon;
        public ProcessedTextView likesNum;
        public TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            nickname = itemView.findViewById(R.id.dynamic_nickname);
            avatar = itemView.findViewById(R.id.dynamic_avatar_img);
            postTime = itemView.findViewById(R.id.dynamic_post_time);
            likesNum = itemView.findViewById(R.id.likes_num);
            likeIcon = itemView.findViewById(R.id.dynamic_likes);
            content = itemView.findViewById(R.id.comment_content);
            itemView.setTag(this);
        }
    }
}
