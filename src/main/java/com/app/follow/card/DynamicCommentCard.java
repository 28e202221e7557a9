/*
 * Renders a detailed comment card with its author, like state, text and an inline preview of
 * replies. bindViewHolder fills the views from the comment field and wires click and long-click
 * handlers to listener4 and replyListener. It then joins the replies into "name:text" lines and
 * records the name prefixes so highlightMentions can colour them. Tags on the reply and more-reply
 * views let a recycled row that already shows the same comment and replies skip the rebuild. A
 * global layout listener then decides, after measurement, whether to cap the preview and show the
 * more-reply link.
 */
package com.app.follow.card;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.collection.ArraySet;
import app.follow.card.callbacks.DynamicCommentLongClickListener;
import app.follow.card.callbacks.DynamicCommentLongClickListenerAlt;
import app.follow.card.callbacks.DynamicCommentLongClickListenerBase;
import app.follow.ui.FeedCallback;
import app.follow.ui.ActionCallback;

import com.app.follow.bean.CommentBean;
import com.app.follow.bean.CommentContentInfo;
import com.app.follow.bean.CommentReplayInfo;
import com.app.follow.bean.UserInfo;
import com.app.homepage.R;
import com.app.homepage.view.card.BaseCard;
import com.app.user.view.RoundImageView;
import com.app.view.MentionTextView;
import com.app.view.ProcessedTextView;

import app.image.AppUtils;

import java.util.List;
import java.util.Set;

public class DynamicCommentCard extends BaseCard {
    /**
     * Receives taps on the author, time, avatar, like icon and more-reply link. When it is null no
     * handlers are attached, including those that use replyListener.
     */
    public ActionCallback listener4;
    /**
     * Consulted only when listener4 is also set; it handles taps on the comment body, the row and
     * the reply preview.
     */
    public FeedCallback replyListener;
    public CommentBean comment;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String arg) {
        View mv = LayoutInflater.from(context).inflate(R.layout.dynamic_detaile_comment, parent, false);
        mv.setTag(R.id.card_id, this);
        return new ViewHolder(mv);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position, final Context context, String arg) {
        Object obj = vh.itemView.getTag();
        if (obj == null || !(obj instanceof ViewHolder)) {
            return;
        }
        if (this.comment == null) {
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) vh.itemView.getTag();
        CommentBean item = comment;
        UserInfo user = item.user;
        CommentContentInfo content = item.content;
        // Name, avatar, time, like state and body text are filled only when an author is present;
        // otherwise these views keep what a recycled row last showed.
        if (user != null) {
            viewHolder.getNickname().setText(user.nickname);
            viewHolder.getAvatar().loadImageSized(user.face, R.drawable.default_icon);
            viewHolder.getPostTime().setText(AppUtils.timeAgoShort(item.create_time));
            viewHolder.likesNum.setText(item.like_count);
            if (item.is_like == 1) {
                viewHolder.likeIcon.setSelected(true);
            } else {
                viewHolder.likeIcon.setSelected(false);
            }
            if (content != null) {
                viewHolder.content.setText(content.text);
            }
        }
        if (listener4 != null) {
            // Name, time and avatar all report onSelectTab with the bind position, the like icon
            // reports onScrollTo and the more-reply link reports onRefresh.
            viewHolder.getNickname().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener4.onSelectTab(position);
                }
            });

            viewHolder.getPostTime().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener4.onSelectTab(position);
                }
            });
            viewHolder.likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener4.onScrollTo(position);
                }
            });
            viewHolder.getAvatar().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener4.onSelectTab(position);
                }
            });
            viewHolder.moreReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener4.onRefresh(position);
                }
            });
            // Taps on content, row and reply text all call onFinish. Each of these three views
            // gets its own long-click listener class, built from this card and the position.
            if (replyListener != null) {
                viewHolder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        replyListener.onFinish(position);
                    }
                });
                viewHolder.content.setOnLongClickListener(new DynamicCommentLongClickListenerBase(this, position));
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        replyListener.onFinish(position);
                    }
                });
                viewHolder.rootView.setOnLongClickListener(new DynamicCommentLongClickListener(this, position));
                viewHolder.replyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        replyListener.onFinish(position);
                    }
                });
                viewHolder.replyText.setOnLongClickListener(new DynamicCommentLongClickListenerAlt(this, position));
            }
        }

        // The preview is built only for a non-empty reply list. The else branch hides only the
        // background.
        if (comment.reply_list != null && comment.reply_list.data != null && comment.reply_list.data.size() != 0) {
            // The link starts hidden. It is shown again below when this row was already capped for
            // this comment, or once layout finds the text too long.
            viewHolder.moreReply.setVisibility(View.GONE);
            viewHolder.replyText.setVisibility(View.VISIBLE);
            viewHolder.replyBackground.setVisibility(View.VISIBLE);
            final List<CommentReplayInfo> replyList = comment.reply_list.data;
            if (replyList == null) {
                return;
            }
            // Example: replies from Ann saying hi and Bo saying ok give "Ann:hi", a newline, then
            // "Bo:ok", with no newline after the last line. The set becomes {Ann:, Bo:}, and
            // repeat authors collapse into one entry.
            final StringBuffer stringBuffer = new StringBuffer();
            final Set<String> users = new ArraySet<>();
            for (int i = 0; i < replyList.size(); i++) {
                CommentReplayInfo info = replyList.get(i);
                stringBuffer.append(info.user.nickname + ":" + info.content.text);
                users.add(info.user.nickname + ":");
                if (i < replyList.size() - 1) {
                    stringBuffer.append("\n");
                }
            }
            viewHolder.replyText.setUsers(users);
            Object tag = viewHolder.replyText.getTag(R.id.comment_replay);
            Object tag2 = viewHolder.moreReply.getTag(R.id.more_reply);
            // The more-reply tag holds the comment id of the last row whose preview was capped. A
            // recycled view bound again to that comment shows the link before the early return
            // below skips the layout check.
            if (tag2 != null && TextUtils.equals(tag2.toString(), comment.comment_id)) {
                viewHolder.moreReply.setVisibility(View.VISIBLE);
            }
            // The same replies are already shown for this comment
            if (tag != null && tag.equals(comment.comment_id + stringBuffer.toString())) {
                // Returning here also keeps a second layout listener from being registered for the
                // same content.
                return;
            }
            viewHolder.replyText.setText(stringBuffer.toString());
            // The line count is known only after layout, so the check runs in a global layout
            // callback. More than four lines, or has_more equal to 1, caps the text at four lines
            // and tags the link with the comment id; otherwise the link is hidden. Both paths
            // apply the coloured prefixes and unregister the callback from the more-reply view's
            // observer.
            viewHolder.replyText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (viewHolder.replyText.getLineCount() > 4
                            || (comment.reply_list != null && comment.reply_list.has_more == 1)) {
                        viewHolder.replyText.setMaxLines(4);
                        highlightMentions(context, viewHolder.replyText, stringBuffer.toString(), users);
                        viewHolder.moreReply.setVisibility(View.VISIBLE);
                        viewHolder.moreReply.setTag(R.id.more_reply, comment.comment_id);
                        viewHolder.moreReply.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        highlightMentions(context, viewHolder.replyText, stringBuffer.toString(), users);
                        viewHolder.moreReply.setVisibility(View.GONE);
                        viewHolder.moreReply.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            // The key is the comment id followed by the joined text, for example c1 then
            // "Ann:hi...". A change in the id or in any reply therefore rebuilds the preview.
            viewHolder.replyText.setTag(R.id.comment_replay, comment.comment_id + stringBuffer.toString());
        } else {
            viewHolder.replyBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Colours every occurrence of each prefix in text with R.color.color_06A9F3 and sets the
     * result on textView. A null or empty set leaves the view untouched.
     */
    public void highlightMentions(Context context, TextView textView, String text, Set<String> users) {
        if (users != null && users.size() > 0) {
            Spannable spannable = new SpannableString(text);
            for (String user : users) {
                // indexOf treats a negative start as zero, so the first search begins at the start
                // of the text. Each match moves fromIndex past itself, so "Ann:" found at 0 and 7
                // gets two spans. The loop ends when indexOf returns -1.
                int fromIndex = -1;
                while (text.contains(user)) {
                    int start = text.indexOf(user, fromIndex);
                    if (start == -1) {
                        break;
                    }
                    fromIndex = start + user.length();
                    ForegroundColorSpan mentionSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_06A9F3));
                    spannable.setSpan(mentionSpan, start, fromIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The text is reset after each prefix, so once the loop ends the view holds every
                // span.
                textView.setText(spannable);
            }
        }
    }

    /**
     * nickname, avatar and time are private and read through getters; the other views are public
     * fields used directly by binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout rootView;
        private ProcessedTextView nickname;
        private RoundImageView avatar;
        private ProcessedTextView postTime;
        public ImageView likeIcon;
        public ProcessedTextView likesNum;
        public TextView content, moreReply;
        public View replyBackground;
        public MentionTextView replyText;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.comment_rootview);
            nickname = itemView.findViewById(R.id.comment_nickname);
            avatar = itemView.findViewById(R.id.comment_avatar_img);
            postTime = itemView.findViewById(R.id.comment_post_time);
            likesNum = itemView.findViewById(R.id.likes_num);
            likeIcon = itemView.findViewById(R.id.comment_likes);
            content = itemView.findViewById(R.id.comment_content);
            replyText = itemView.findViewById(R.id.comment_replay);
            moreReply = itemView.findViewById(R.id.more_reply);
            replyBackground = itemView.findViewById(R.id.bg_replay);
            itemView.setTag(this);
        }

        public ProcessedTextView getNickname() {
            return nickname;
        }

        public ProcessedTextView getPostTime() {
            return postTime;
        }

        public RoundImageView getAvatar() {
            return avatar;
        }
    }
}
