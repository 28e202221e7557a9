package com.torrovex.video.chat.whisper.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;
import app.family.model.Conversation2;
import app.family.model.ConversationList;
import app.group.request.ConversationManager;
import app.group.request.NotificationSettings;
import app.letter.chat.ChatDateFormats;
import app.config.AlgDataReporter;
import app.whisper.chat.ChatListPresenter;
import app.whisper.chat.ChatSlotListener;

import com.app.BloodEyeApplication;
import com.app.letter.data.UserInfo;
import com.app.user.view.RoundImageView;
import com.ralviria.recordlib.R;
import com.torrovex.video.chat.view.RedDotView;
import com.torrovex.video.chat.whisper.presenter.WhisperContracts;
import com.torrovex.video.chat.whisper.view.WhisperMainFra;

import java.util.Date;

/**
 * Conversation list for one source. Rows and count are read straight from a ConversationManager
 * list, so they follow that list's current contents.
 */
public class WhisperConvAdapter extends RecyclerView.Adapter {

    public WhisperContracts.SOURCE source;
    public LayoutInflater inflater;
    public ChatSlotListener listener;
    public ConversationList convProvider;

    /**
     * The source picks the backing list: WHISPER uses privateList and GREET uses topList.
     */
    public WhisperConvAdapter(WhisperContracts.SOURCE source, ChatListPresenter presenter, ChatSlotListener listener) {
        this.source = source;
        // Inflating through the application context gives item layouts the application theme, not
        // the hosting activity's.
        inflater = LayoutInflater.from(BloodEyeApplication.instance);
        this.listener = listener;
        if (source == WhisperContracts.SOURCE.WHISPER) {
            // Only the list object is kept. If ConversationManager later reassigns privateList or
            // topList, this adapter does not see it.
            convProvider=ConversationManager.getInstance().privateList;
        } else if(source == WhisperContracts.SOURCE.GREET){
            convProvider=ConversationManager.getInstance().topList;
        }
    }

    /**
     * Muted peers get red dot type 2 and others type 1, and the unread count is passed either way.
     * conv.convInfo must be non-null even when redDot is null, because the mute lookup runs first.
     */
    public final void updateRedDot(RedDotView redDot, Conversation2 conv) {
        NotificationSettings settings = NotificationSettings.Holder.INSTANCE;
        UserInfo info = conv.convInfo;
        boolean mute = settings.isMuted(info.userType, info.userId);
        if (redDot != null) {
            if (mute) {
                redDot.setType(2);
                redDot.setUnreadNum(conv.convInfo.unReadNum);
            } else {
                redDot.setType(1);
                redDot.setUnreadNum(conv.convInfo.unReadNum);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Count and get() read the same live list, so it must change only on the main thread and
        // be followed by a matching notify call.
        return convProvider.size();
    }

    @Override
    public int getItemViewType(int position) {
        Conversation2 item = convProvider.get(position);
        // top fan conversations get their own item layout
        if (item.convInfo.userType == -5) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types must match those from getItemViewType. Type 2 maps to the anchor layout.
        if (viewType == 0) {
            // attachToRoot is false because RecyclerView attaches item views itself. Passing
            // parent still supplies the layout params.
            return new NormalViewHolder(inflater.inflate(com.joyinme.cheezlive.R.layout.item_whisper_normal_conv, parent, false));
        } else if (viewType == 1) {
            return new TopFanViewHolder(inflater.inflate(com.joyinme.cheezlive.R.layout.item_whisper_top_fan_conv, parent, false));
        } else if (viewType == 2) {
            return new AnchorViewHolder(inflater.inflate(com.joyinme.cheezlive.R.layout.item_whisper_anchor_conv, parent, false));
        }
        // Unknown view types fail at once rather than binding a mismatched holder.
        throw new IllegalArgumentException("view type error");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding goes by holder class, so each holder is filled by the method that matches the
        // layout it was created from.
        Conversation2 conv = convProvider.get(position);
        if (holder instanceof NormalViewHolder) {
            ((NormalViewHolder) holder).prepareNormalConvItem(conv);
        } else if (holder instanceof AnchorViewHolder) {
            ((AnchorViewHolder) holder).prepareAnchorConvItem(conv);
        } else if (holder instanceof TopFanViewHolder) {
            ((TopFanViewHolder) holder).prepareTopFanConvItem(conv);
        }
    }

    /**
     * Runs on every bind and replaces the previous listener, so a recycled row always opens the
     * conversation it currently shows.
     */
    public final void setItemClickListener(View view, final Conversation2 conversation) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be a WhisperMainFra.ConvListener, and the selection goes to
                // its WhisperMainFra. Tracking below still runs when no listener is set.
                if (listener != null) {
                    ((WhisperMainFra.ConvListener) listener).mainFra.onPeerSelected(source, conversation.convInfo);
                }
                //Track
                if (source == WhisperContracts.SOURCE.WHISPER) {
                    AlgDataReporter.postLmFunction(171303);
                } else if (source == WhisperContracts.SOURCE.GREET) {
                    AlgDataReporter.postLmFunction(171304);
                }
            }
        });
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public RoundImageView avatarView;
        public TextView nameText;
        public TextView msgText;
        public TextView timeText;
        public RedDotView redDot;

        public NormalViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            avatarView = (RoundImageView) itemView.findViewById(com.joyinme.cheezlive.R.id.img_avatar);
            nameText = (TextView) itemView.findViewById(com.joyinme.cheezlive.R.id.txt_name);
            msgText = (TextView) itemView.findViewById(com.joyinme.cheezlive.R.id.txt_msg_content);
            timeText = (TextView) itemView.findViewById(com.joyinme.cheezlive.R.id.txt_time);
            redDot = (RedDotView) itemView.findViewById(com.joyinme.cheezlive.R.id.view_red_dot);
        }

        public void prepareNormalConvItem(Conversation2 msg) {
            CommonStrings.newBuilder(" prepareNormalConvItem viewHolder = ").
                    append(hashCode()).append(" msg.getAvatar() = ").append(msg.convInfo.icon).toString();
            // Background, text colour and time are set in every branch, because a recycled holder
            // keeps whatever the previous row left.
            rootView.setBackgroundColor(Color.WHITE);
            avatarView.loadImageSized(msg.convInfo.icon, R.drawable.default_icon);
            avatarView.setVirefiedImg(msg.convInfo.wornBadge);
            nameText.setText(msg.convInfo.userNickName);
            msgText.setText(msg.convInfo.lastMsg);
            // The highlight colour applies only while the message has this type and is unread.
            // Once unReadNum is 0 it goes back to the default colour.
            if (msg.convInfo.lastMsgType == 24 && msg.convInfo.unReadNum != 0) {
                msgText.setTextColor(Color.parseColor("#FFFF43FF"));
            } else {
                msgText.setTextColor(Color.parseColor("#99333333"));
            }
            setItemClickListener(rootView, msg);
            updateRedDot(redDot, msg);
            long time = msg.convInfo.lastMsgTime;
            // findViewById returns null when the layout has no txt_time, so the time view is
            // treated as optional.
            if (timeText != null) {
                // A zero timestamp shows no time. The text is cleared so a recycled row does not
                // keep an old time.
                if (time != 0) {
                    Date currentDate = new Date(System.currentTimeMillis());
                    Date date = new Date(time);
                    // Formatted against the time of binding, so the label stays the same until the
                    // row is bound again.
                    timeText.setText(ChatDateFormats.formatRelativeDay(date, currentDate));
                } else {
                    timeText.setText("");
                }
            }
        }
    }

    public class AnchorViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public RoundImageView avatarView;
        public TextView nameText;
        public TextView msgText;
        public RedDotView redDot;

        public AnchorViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            avatarView = (RoundImageView) itemView.findViewById(com.joyinme.cheezlive.R.id.img_avatar);
            nameText = (TextView) itemView.findViewById(com.joyinme.cheezlive.R.id.txt_name);
            msgText = (TextView) itemView.findViewById(com.joyinme.cheezlive.R.id.txt_msg_content);
            TextView chatText = (TextView) itemView.findViewById(com.joyinme.cheezlive.R.id.txt_chat);
            redDot = (RedDotView) itemView.findViewById(com.joyinme.cheezlive.R.id.view_red_dot);
        }

        public void prepareAnchorConvItem(Conversation2 msg) {
            CommonStrings.newBuilder(" prepareAnchorConvItem viewHolder = ").
                    append(hashCode()).append(" msg.getAvatar() = ").append(msg.convInfo.icon).toString();
            // Anchor rows use their own background. Setting it on every bind keeps recycled rows
            // consistent.
            rootView.setBackgroundColor(Color.parseColor("#FFF9F5"));
            avatarView.loadImageSized(msg.convInfo.icon, R.drawable.default_icon);
            avatarView.setVirefiedImg(msg.convInfo.wornBadge);
            nameText.setText(msg.convInfo.userNickName);
            msgText.setText(msg.convInfo.lastMsg);
            if (msg.convInfo.lastMsgType == 24 && msg.convInfo.unReadNum != 0) {
                msgText.setTextColor(Color.parseColor("#FFFF43FF"));
            } else {
                msgText.setTextColor(Color.parseColor("#99333333"));
            }
            setItemClickListener(rootView, msg);
            updateRedDot(redDot, msg);
        }
    }

    public class TopFanViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public RoundImageView avatarView;
        public TextView nameText;
        public TextView msgText;
        public RedDotView redDot;

        public TopFanViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            avatarView = (RoundImageView) itemView.findViewById(com.joyinme.cheezlive.R.id.img_avatar);
            nameText = (TextView) itemView.findViewById(com.joyinme.cheezlive.R.id.txt_name);
            msgText = (TextView) itemView.findViewById(com.joyinme.cheezlive.R.id.txt_msg_content);
            TextView greetText = (TextView) itemView.findViewById(com.joyinme.cheezlive.R.id.txt_greet);
            redDot = (RedDotView) itemView.findViewById(com.joyinme.cheezlive.R.id.view_red_dot);
        }

        public void prepareTopFanConvItem(Conversation2 msg) {
            CommonStrings.newBuilder("prepareTopFanConvItem viewHolder = ").
                    append(hashCode()).append(" msg.getAvatar() = ").append(msg.convInfo.icon).toString();
            rootView.setBackgroundColor(Color.WHITE);
            avatarView.loadImageSized(msg.convInfo.icon, R.drawable.default_icon);
            avatarView.setVirefiedImg(msg.convInfo.wornBadge);
            nameText.setText(msg.convInfo.userNickName);
            // Unlike the other two row types, top-fan rows never set the message text colour.
            msgText.setText(msg.convInfo.lastMsg);
            setItemClickListener(rootView, msg);
            updateRedDot(redDot, msg);
        }
    }

}
