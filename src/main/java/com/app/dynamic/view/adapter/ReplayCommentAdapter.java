package com.app.dynamic.view.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.context.AppState;
import app.dynamic.feed.presenter.CommentLoader;

import com.app.dynamic.presenter.bo.CommentBO;
import com.app.user.view.RoundImageView;
import com.joyinme.cheezlive.R;

import java.util.List;

/**
 * Rows of a feed's comment tab, read from the presenter's comment list: avatar, name, text, like
 * state and count, and a more button. Taps go to the CommentItemListener.
 */
public class ReplayCommentAdapter extends BaseAdapter {

    /** What a tap on a comment row asks for. */
    public interface CommentItemListener {
        void onMoreClick(CommentBO comment);

        /** A user link in a comment: code is the user to open. */
        void onLinkClick(String code);

        void onLikeClick(CommentBO comment);
    }

    public final CommentLoader presenter;
    /** 2 draws light text for the dark player page; other sources keep the layout's colours. */
    public final int source;
    public final CommentItemListener listener;

    public ReplayCommentAdapter(CommentLoader presenter, int source, CommentItemListener listener) {
        this.presenter = presenter;
        this.source = source;
        this.listener = listener;
    }

    /** Keeps a row's views so a recycled row is rebound without looking them up again. */
    public static class ViewHolder {
        public RoundImageView avatarView;
        public TextView nameView;
        public TextView contentView;
        public ImageView likeView;
        public TextView likeCountView;
        public ImageView moreView;
    }

    public List<CommentBO> getComments() {
        return presenter == null ? null : presenter.getComments();
    }

    @Override
    public int getCount() {
        List<CommentBO> comments = getComments();
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComments().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(AppState.application).inflate(R.layout.item_replay_comment, parent, false);
            holder = new ViewHolder();
            holder.avatarView = convertView.findViewById(R.id.img_avatar);
            holder.nameView = convertView.findViewById(R.id.txt_name);
            holder.contentView = convertView.findViewById(R.id.txt_content);
            holder.likeView = convertView.findViewById(R.id.img_like);
            holder.likeCountView = convertView.findViewById(R.id.txt_like_count);
            holder.moreView = convertView.findViewById(R.id.img_more);
            if (source == 2) {
                holder.nameView.setTextColor(Color.WHITE);
                holder.contentView.setTextColor(Color.WHITE);
                holder.likeCountView.setTextColor(Color.WHITE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentBO comment = (CommentBO) getItem(position);
        holder.avatarView.loadImageSized(comment.getAvatar(), R.drawable.default_icon);
        // The comment parser keeps the writer's name in content (as the posting code does), the text in
        // source, the like count (like_num) in expireTime and the liked state (is_like) in pinned.
        holder.nameView.setText(comment.getContent());
        holder.contentView.setText(comment.getSource());
        holder.likeView.setImageResource(comment.pinned ? R.drawable.feed_liked_personal_icon
                : R.drawable.feed_like_personal_icon);
        holder.likeCountView.setText(String.valueOf(comment.expireTime));
        holder.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLikeClick(comment);
            }
        });
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMoreClick(comment);
            }
        });
        return convertView;
    }
}
