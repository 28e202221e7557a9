/*
 * Binds notice rows in a list through ItemBinder. createViewHolder inflates the row.
 * bindViewHolder casts the item to DynamicNoticeInfo and fills the text, avatar, sender name and
 * relative time. Taps on the notice text go from the holder to listener, together with the
 * holder's adapter position.
 */
package com.app.follow.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.follow.notice.adapter.ItemBinder;
import app.follow.notice.adapter.ItemClickListener;

import com.app.follow.bean.DynamicNoticeInfo;
import com.app.homepage.R;
import com.app.user.view.RoundImageView;

import app.image.AppUtils;

public class NoticeProvider extends ItemBinder {

    /**
     * Must be set before a notice text is tapped; it receives the tapped view and its position.
     */
    public ItemClickListener listener;

    @Override
    public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        NoticeProvider.ViewHolder viewHolder = (NoticeProvider.ViewHolder) holder;
        DynamicNoticeInfo info = (DynamicNoticeInfo)item;
        Object obj = viewHolder.itemView.getTag();
        if (obj == null || !(obj instanceof NoticeProvider.ViewHolder)) {
            return;
        }
        NoticeProvider.ViewHolder view = (NoticeProvider.ViewHolder)viewHolder.itemView.getTag();
        // Content, avatar and name are filled only when there is a sender and cleared otherwise.
        // The time is set on every bind.
        if(info.getSender() != null){
            // The text is set as spannable so spans can be applied to the stored text afterwards.
            view.content.setText(info.getText(), TextView.BufferType.SPANNABLE);
            view.avatar.setVisibility(View.VISIBLE);
            view.avatar.loadImage(info.getSender().face);
            view.name.setText(info.getSender().nickname);
        } else {
            view.content.setText("");
            // INVISIBLE rather than GONE keeps the avatar's space, so the row layout does not
            // shift between notices with and without a sender.
            view.avatar.setVisibility(View.INVISIBLE);
            view.name.setText("");
        }
        view.time.setText(AppUtils.timeAgoShort(info.getCreated_at()));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.dynamic_notice_item, parent,false);
        return new NoticeProvider.ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView   time,content;
        public RoundImageView avatar;
        public TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.follow_notice_time);
            content = itemView.findViewById(R.id.follow_notice_content);
            avatar = itemView.findViewById(R.id.riv_avatar_notification);
            name = itemView.findViewById(R.id.follow_notice_name);
            // Only the text view is registered as a click target, and the check in onClick ignores
            // any other view.
            content.setOnClickListener(this);
            itemView.setTag(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no
            // adapter position, and that value is passed on as is.
            int position = getAdapterPosition();
            if (view == content){
                listener.onItemClick(view, position);
            }

        }
    }


}
