package com.app.letter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.family.model.Conversation2;
import app.family.model.ConversationList;
import app.letter.chat.ChatDateFormats;

import com.app.letter.data.UserInfo;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.view.RedDotView;

import java.util.Date;

/**
 * The rows of a letter list (the main list, the not-followed list or the system list): avatar,
 * name, last message, its time and the unread count. A tap tells the listener which page the row
 * leads to; a long press offers the row for removal.
 */
public class MsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Which list the adapter shows. */
    public enum PAGE_TYPE {
        MAJOR, UN_FOL, SYS
    }

    /**
     * Where a tapped row leads. The main list dispatches on the ordinal, so the order is fixed:
     * a followed user, another user, a group, an official account, the not-followed list, a system
     * message, the family notices, the visitors, the search.
     */
    public enum JUMP_TO {
        TO_FOLLOW, TO_USER, TO_GROUP, TO_OFFICIAL, TO_NOT_FOLLOW, TO_SYS, TO_FAM_NOTICE, TO_VISITOR, TO_SEARCH
    }

    /** Told about taps on the rows. */
    public interface MsgItemListener {
        void onItemClick(View view, int position);

        void onItemButtonClick(Conversation2 conversation, View view, int position);

        void onJumpTo(JUMP_TO jumpTo, int position);
    }

    /** The page that hosts the list. */
    public interface AdapterCallback {
    }

    public final Context context;
    public final ConversationList data;
    public final PAGE_TYPE pageType;
    public final MsgItemListener listener;
    public AdapterCallback adapterCallback;

    public MsgAdapter(Context context, ConversationList data, PAGE_TYPE pageType, MsgItemListener listener) {
        this.context = context;
        this.data = data;
        this.pageType = pageType;
        this.listener = listener;
    }

    public void setAdapterCallback(AdapterCallback callback) {
        adapterCallback = callback;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /** The page a row leads to, from the list shown and the kind of conversation. */
    public final JUMP_TO jumpOf(Conversation2 conversation) {
        if (pageType == PAGE_TYPE.SYS) {
            return JUMP_TO.TO_SYS;
        }
        if (pageType == PAGE_TYPE.UN_FOL) {
            return JUMP_TO.TO_NOT_FOLLOW;
        }
        UserInfo info = conversation.convInfo;
        if (info.userType == 9) {
            return JUMP_TO.TO_NOT_FOLLOW;
        }
        if (info.userType == 7) {
            return JUMP_TO.TO_FAM_NOTICE;
        }
        if (ConversationList.isGroup(conversation)) {
            return JUMP_TO.TO_GROUP;
        }
        if (ConversationList.isSingle(conversation)) {
            return AccountInfo.isBannedCodeA(info.followStatus) ? JUMP_TO.TO_FOLLOW : JUMP_TO.TO_USER;
        }
        return JUMP_TO.TO_OFFICIAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_whisper_normal_conv, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ItemHolder holder = (ItemHolder) viewHolder;
        final Conversation2 conversation = data.get(position);
        if (conversation == null) {
            return;
        }
        UserInfo info = conversation.convInfo;
        holder.avatarView.loadImageSized(info.icon, R.drawable.default_icon);
        // The unfollowed folder's row (user type 9) has no user: it shows the folder's name.
        holder.nameText.setText(info.userType == 9 ? context.getString(R.string.letter_unfollow_tabtwo) : info.userNickName);
        holder.msgText.setText(info.lastMsg);
        holder.timeText.setText(info.lastMsgTime != 0
                ? ChatDateFormats.formatRelativeDay(new Date(), new Date(info.lastMsgTime)) : "");
        holder.redDot.setType(1);
        holder.redDot.setUnreadNum(info.unReadNum);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, pos);
                    listener.onJumpTo(jumpOf(conversation), pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onItemButtonClick(conversation, v, pos);
                }
                return true;
            }
        });
    }

    /** One conversation row. */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final RoundImageView avatarView;
        public final TextView nameText;
        public final TextView msgText;
        public final TextView timeText;
        public final RedDotView redDot;

        public ItemHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.img_avatar);
            nameText = view.findViewById(R.id.txt_name);
            msgText = view.findViewById(R.id.txt_msg_content);
            timeText = view.findViewById(R.id.txt_time);
            redDot = view.findViewById(R.id.view_red_dot);
        }
    }
}
