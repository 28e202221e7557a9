/*
 * Shows invite candidates in a RecyclerView whose rows can be ticked. setUsers replaces the list
 * and addUsers appends to it, and both skip entries whose uid is already present. Both then mark
 * rows whose uid is in InviteDialogManager.pendingUids as already invited. In mode 1, setUsers
 * ends the list with a null entry that binds as a footer text row. Tapping a row reports onSelect
 * or onDeselect to the dialog's InviteCallback and then flips its selected flag, and toggleUser
 * flips a row by uid from outside.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;
import app.context.AppState;
import app.vcall.invite.InviteDialogManager;

import com.app.LiveMeCommonFlavor;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VcallInviteAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    /**
     * May end with one null entry, the footer marker that onBindViewHolder renders as the text
     * layout.
     */
    public List<InviteUser> users = new ArrayList<>();

    /**
     * Holds the from value given to the constructor: 1 adds the footer in setUsers, and 2 lets the
     * friend icon show in onBindViewHolder.
     */
    public int mode;
    public VcallInviteDialog.InviteCallback callback;

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns VcallInviteHolder, so this cast holds for every
        // row.
        onBindViewHolder((VcallInviteHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newHolder();
    }

    public VcallInviteAdapter(Context context, int from, VcallInviteDialog.InviteCallback callback) {
        this.mode = from;
        inflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    public void addUsers(List<InviteUser> lists) {
        // List.contains calls the incoming user's equals, which compares uids. A uid already
        // present therefore keeps its existing object and selected flag, and the incoming copy is
        // dropped.
        for (int i =0; i<lists.size();i++) {
            if(!users.contains(lists.get(i)))
            this.users.add(lists.get(i));
        }
        // Refreshed before notifying so the rebound rows read the current invited state.
        refreshSelectedState();
        notifyDataSetChanged();
    }

    public void setUsers(List<InviteUser> lists) {
        // After the clear, the contains check only removes repeats within lists itself; for
        // example, uids a, b, a give two rows.
        this.users.clear();
        for (int i =0; i<lists.size();i++) {
            if(!users.contains(lists.get(i)))
            this.users.add(lists.get(i));
        }

        // 末尾追加 null 项，绑定时显示底部文字布局.
        if (mode == 1 && users.size() > 0 && users.get(users.size() - 1) != null) {
            // An empty list gets no footer, and a list that already ends in null does not get a
            // second one.
            users.add(null);
        }

        refreshSelectedState();
        notifyDataSetChanged();
    }

    public static class InviteUser {

        public String uid;
        public String avatarUrl;
        public String nickname;
        public boolean selected;
        public boolean alreadyInvited;
        public int role;
        public int userLevel;
        public int anchorLevel;

        /**
         * Maps one JSON object to an InviteUser. A null input gives null, and absent string keys
         * give empty strings.
         */
        public static InviteUser fromJson(JSONObject obj) {
            if (obj == null) {
                return null;
            }

            InviteUser u = new InviteUser();
            u.uid = obj.optString("uid");
            u.avatarUrl = obj.optString("face");
            u.nickname = obj.optString("nickname");
            // A role of 1 becomes 50008 and any other role becomes 50003. Without a role key,
            // followStatus is copied as it is, defaulting to 50008 when that key is missing too.
            if (obj.has("role")) {
                u.role = obj.optInt("role") == 1 ? 50008 : 50003;
            } else { // 兼容 followStatus.
                u.role = obj.optInt("followStatus", 50008);
            }
            u.userLevel = obj.optInt("userlevel");
            u.anchorLevel = obj.optInt("anchorlevel");

            return u;
        }

        @Override
        public boolean equals(Object o) {
            // Besides another InviteUser, a String argument that equals this uid also counts as
            // equal.
            if(!(o instanceof InviteUser))
            {
                if(o instanceof String)
                {
                    String uid1 = (String)o;
                    return uid1.equals(uid);
                }
                return false;
            }
            InviteUser other = (InviteUser) o;
            return other.uid.equals(this.uid);
        }
    }

    public static class VcallInviteHolder extends RecyclerView.ViewHolder {

        public RoundImageView avatarView;
        public View contentLayout;
        public View textLayout;
        public TextView nameView;
        public TextView inviteView;
        public ImageView selectIcon;
        public ImageView friendIcon;
        public ImageView levelIcon;
        public View anchorLevelLayout;
        public TextView anchorLevelText;
        public ImageView anchorLevelIcon;

        public VcallInviteHolder(View itemView) {
            super(itemView);
            avatarView = (RoundImageView)itemView.findViewById(R.id.img_user);
            nameView = (TextView)itemView.findViewById(R.id.txt_name);
            inviteView = (TextView)itemView.findViewById(R.id.txt_invite);
            friendIcon = (ImageView)itemView.findViewById(R.id.img_friend);
            selectIcon = (ImageView)itemView.findViewById(R.id.img_select);
            contentLayout = itemView.findViewById(R.id.layout_content);
            textLayout = itemView.findViewById(R.id.layout_txt);

            levelIcon = (ImageView)itemView.findViewById(R.id.img_level);
            anchorLevelLayout = itemView.findViewById(R.id.layout_anchorlevel);
            anchorLevelText = (TextView)itemView.findViewById(R.id.txt_anchorlevel);
            anchorLevelIcon = (ImageView)itemView.findViewById(R.id.img_anchorlevel);

            // Caps the name at the screen width less 200dp in pixels; with a 1080 px screen where
            // 200dp is 600 px, the cap is 480 px.
            final int DEFAULT_MAX_LETTER_WIDTH = ScreenUtils2.getScreenWidth() - ScreenUtils2.dpToPx(200.0F);
            nameView.setMaxWidth(DEFAULT_MAX_LETTER_WIDTH);
        }
    }

    public VcallInviteHolder newHolder() {
        // With a null parent, the item layout's root layout params are not applied.
        View itemView = inflater.inflate(R.layout.item_vcall_invite_user, null);
        return new VcallInviteHolder(itemView);
    }

    public final void refreshSelectedState() {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i) != null) {
                users.get(i).alreadyInvited = InviteDialogManager.pendingUids.contains(users.get(i).uid);
            }
        }
    }

    public void onBindViewHolder(final VcallInviteHolder holder, int position) {
        // The null footer entry shows only the text layout and gets no click handling.
        final InviteUser user = users.get(position);
        if (user == null) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.textLayout.setVisibility(View.VISIBLE);
            return;
        }

        holder.textLayout.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.VISIBLE);

        LiveMeCommonFlavor.isRestricted();
        holder.anchorLevelLayout.setVisibility(View.GONE);

        // 用户等级
        UserUtils.hideImageView(holder.levelIcon, user.userLevel);

        holder.avatarView.loadImage(user.avatarUrl, R.drawable.default_icon);
        holder.nameView.setText(user.nickname);

        // 处理选中状态.
        if (user.alreadyInvited) {
            // An already-invited row shows the disabled tick icon and the invited label, and its
            // name gets a different color.
            holder.selectIcon.setImageResource(R.drawable.icon_select_unable);
            holder.contentLayout.setClickable(false);
            holder.inviteView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(AppState.context.getResources().getColor(R.color.topic_tab_text_color_normal));
        } else if (user.selected) {
            holder.selectIcon.setImageResource(R.drawable.group_select);
            holder.nameView.setTextColor(AppState.context.getResources().getColor(R.color.feature_card_reserve_time_text_color_normal));
            holder.inviteView.setVisibility(View.GONE);
            holder.contentLayout.setClickable(true);
        } else {
            holder.selectIcon.setImageResource(R.drawable.live_shot_post_unsave_icn);
            holder.nameView.setTextColor(AppState.context.getResources().getColor(R.color.feature_card_reserve_time_text_color_normal));
            holder.inviteView.setVisibility(View.GONE);
            holder.contentLayout.setClickable(true);
        }
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnClickListener makes the view clickable again, so this check is what stops
                // invited rows from toggling.
                if(user.alreadyInvited)
                {
                    return;
                }
                // The callback sees the pre-tap state: an unselected row reports onSelect, then
                // the flag flips, and the full refresh redraws every row.
                if (user.selected) {
                    callback.onDeselect(user);
                } else {
                    callback.onSelect(user);
                }
                user.selected = !user.selected;
                notifyDataSetChanged();
            }
        });
        // The friend icon appears only in mode 2, and only for roles that
        // AccountInfo.isBannedCodeC accepts.
        if(mode == 2 && AccountInfo.isBannedCodeC(user.role))
        {
            holder.friendIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.friendIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Flips only the first row with that uid, skips the footer, redraws just that row and calls no
     * callback. An unknown uid changes nothing.
     */
    public void toggleUser(String uid) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i) == null) {
                continue;
            }

            if (users.get(i).uid.equals(uid)) {
                users.get(i).selected = !users.get(i).selected;
                notifyItemChanged(i);
                return;
            }
        }
    }
}
