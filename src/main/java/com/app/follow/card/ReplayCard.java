/*
 * Renders a single reply as a card. createViewHolder inflates the reply layout and tags it with
 * this card. bindViewHolder fills the time, author, avatar and text from reply, and forwards
 * avatar taps to listener5 as onSelectTab with the bind position.
 */
package com.app.follow.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.follow.ui.ActionCallback;

import com.app.follow.bean.CommentReplayInfo;
import com.app.follow.bean.UserInfo;
import com.app.homepage.R;
import com.app.homepage.view.card.BaseCard;
import com.app.user.view.RoundImageView;
import com.app.view.ProcessedTextView;

import app.image.AppUtils;

public class ReplayCard extends BaseCard {

    /**
     * When null, bindViewHolder returns before touching the views.
     */
    public CommentReplayInfo reply;
    public ActionCallback listener5;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String arg) {
        View mv = LayoutInflater.from(context).inflate(R.layout.reply_card, parent,false);
        mv.setTag(R.id.card_id, this);
        return new ViewHolder(mv);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position, Context context, String arg) {
        Object obj = vh.itemView.getTag();
        if (obj == null || !(obj instanceof ViewHolder)) {
            return;
        }
        if (this.reply == null){
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) vh.itemView.getTag();
        // The time is set on every bind. The name and avatar are set only when an author is
        // present; otherwise they keep a recycled row's values.
        viewHolder.postTime.setText(AppUtils.timeAgoShort(reply.create_time));
        UserInfo info = reply.user;
        if (info != null){
            viewHolder.nickname.setText(info.nickname);
            viewHolder.avatar.loadImageSized(info.face, R.drawable.default_icon);
        }
        viewHolder.content.setText(reply.content.text);
        // The listener is attached even without an author and reports the position captured at
        // bind time.
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener5.onSelectTab(position);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public ProcessedTextView nickname;
        public RoundImageView avatar;
        public ProcessedTextView postTime;
        public TextView content;

        /**
         * Looks up the views by id and stores the holder as the item view's plain tag, which
         * bindViewHolder checks before binding.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            nickname = itemView.findViewById(R.id.dynamic_nickname);
            avatar = itemView.findViewById(R.id.dynamic_avatar_img);
            postTime = itemView.findViewById(R.id.dynamic_post_time);
            ProcessedTextView likesNum = itemView.findViewById(R.id.likes_num);
            content = itemView.findViewById(R.id.comment_content);
            ProcessedTextView replyText = itemView.findViewById(R.id.comment_replay);
            itemView.setTag(this);
        }
    }
}
