/*
 * Lists family members in one of three modes that share one row layout. Modes 2 and 1 show when
 * and by whom a member was restricted; any other value shows a remove button and a super-admin
 * badge. Each bind fills the avatar, name and level, then sets the action text and the time,
 * operator and badge lines for the mode. It also wires the button to onUnblockClicked with the
 * member's uid and reports an event tagged with trackingTag. Items arrive through addItems or
 * setItems and leave through removeItemByName, and each of these redraws the whole list.
 */
package com.app.letter.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.context.AppState;
import app.family.model.FamilyMember;
import app.net.callback.ScreenUtils2;
import app.recharge2.ParamEncoder;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;
import com.app.view.LowMemImageView;

import java.util.ArrayList;
import java.util.List;

public class BannedAdapter extends RecyclerView.Adapter {
    public List<FamilyMember> items = new ArrayList<>();
    public LayoutInflater inflater;
    public BannedActionListener listener;
    public int mode;
    public String trackingTag;

    /**
     * mode picks the branch in onBindViewHolder and also feeds the report code; trackingTag is
     * passed unchanged to every report.
     */
    public BannedAdapter(Context context, String trackingTag, int mode, BannedActionListener listener) {
        this.mode = mode;
        this.trackingTag = trackingTag;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends only members not already present according to FamilyMember.equals, keeping the
     * existing order and the first copy.
     */
    public void addItems(List<FamilyMember> members) {
        for (int i = 0; i < members.size(); i++) {
            if (!items.contains(members.get(i))) {
                items.add(members.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list without the duplicate check that addItems applies.
     */
    public void setItems(List<FamilyMember> members) {
        items.clear();
        items.addAll(members);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BannedViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    public BannedViewHolder createHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_user_banned, parent, false);
        return new BannedViewHolder(view);
    }

    public void onBindViewHolder(BannedViewHolder holder, int position) {
        final FamilyMember member = items.get(position);
        holder.avatar.loadImageSized(member.face, R.drawable.default_icon);
        holder.nameText.setText(member.nickname);
        // A level of zero or below hides the icon; otherwise the icon and level go to
        // UserUtils.hideImageView.
        if (member.level <= 0) {
            holder.levelIcon.setVisibility(View.GONE);
        } else {
            holder.levelIcon.setVisibility(View.VISIBLE);
            UserUtils.hideImageView(holder.levelIcon, member.level);
        }
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the uid rather than the member, so callers identify the row by uid, the
                // same key removeItemByName matches on.
                listener.onUnblockClicked(member.uid);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked();
                }
            }
        });
        // Every branch sets the visibility of the time, operator and badge views it touches,
        // because a recycled row may have been bound in a different state.
        if (mode == 2) { //黑名单
            holder.actionButton.setText(R.string.blacklist_unblock);
            holder.superIcon.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(member.gagTime);
            // An empty operator uid hides the line; the signed-in user's uid shows the "me" string
            // as operator, and any other uid shows gagName.
            if (TextUtils.isEmpty(member.gagUid)) {
                holder.operatorText.setVisibility(View.GONE);
            } else if (UserSession.instance.getUid().equals(member.gagUid)) {
                holder.operatorText.setVisibility(View.VISIBLE);
                holder.operatorText.setText(AppState.application.getString(R.string.block_operator, AppState.application.getString(R.string.qr_title_me)));
            } else {
                holder.operatorText.setVisibility(View.VISIBLE);
                holder.operatorText.setText(AppState.application.getString(R.string.block_operator, member.gagName));
            }
        } else if (mode == 1) { //被禁言
            holder.actionButton.setText(R.string.banner_btn);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(member.gagTime);
            holder.superIcon.setVisibility(View.GONE);
            if (TextUtils.isEmpty(member.gagUid)) {
                holder.operatorText.setVisibility(View.GONE);
            } else if (UserSession.instance.getUid().equals(member.gagUid)) {
                holder.operatorText.setVisibility(View.VISIBLE);
                holder.operatorText.setText(AppState.application.getString(R.string.block_operator, AppState.application.getString(R.string.qr_title_me)));
            } else {
                holder.operatorText.setVisibility(View.VISIBLE);
                holder.operatorText.setText(AppState.application.getString(R.string.block_operator, member.gagName));
            }
            // Only this mode caps the operator width, at screen width minus 200dp, the same cap
            // the holder puts on the name.
            holder.operatorText.setMaxWidth(ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(200.0F));
        } else {
            holder.actionButton.setText(R.string.admin_confirm_dialog_remove);
            holder.timeText.setVisibility(View.GONE);
            holder.operatorText.setVisibility(View.GONE);
            holder.superIcon.setVisibility(member.isSuper ? View.VISIBLE : View.GONE);
        }

        // Runs on every bind, including rebinds after scrolling or notifyDataSetChanged; the
        // second argument is mode + 8, for example 10 in mode 2.
        ParamEncoder.report(trackingTag, mode + 8, 2, member.uid);
    }

    /**
     * Removes the first member whose uid equals userId. The break leaves the for-each loop right
     * after the removal, because iterating on after removing from an ArrayList throws
     * ConcurrentModificationException. The list is redrawn even when nothing matched.
     */
    public void removeItemByName(String userId) {
        for (FamilyMember member : items) {
            if (member.uid.equals(userId)) {
                items.remove(member);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public interface BannedActionListener {
        void onItemClicked();

        void onUnblockClicked(String userId);
    }

    public static class BannedViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView avatar;
        public TextView actionButton;
        public TextView nameText;
        public TextView timeText;
        public TextView operatorText;
        public LowMemImageView superIcon;
        public ImageView levelIcon;

        public BannedViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.img_head);
            actionButton = itemView.findViewById(R.id.txt_release);
            nameText = itemView.findViewById(R.id.txt_name);
            timeText = itemView.findViewById(R.id.txt_time);
            operatorText = itemView.findViewById(R.id.txt_user);
            // The name width cap is screen width minus 200dp, computed once when the holder is
            // created.
            nameText.setMaxWidth(ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(200.0F));

            superIcon = itemView.findViewById(R.id.issuper_img);
            levelIcon = itemView.findViewById(R.id.img_level);
        }

    }
}
